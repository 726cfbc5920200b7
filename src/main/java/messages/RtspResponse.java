package messages;

import java.util.List;
import java.util.Map;

/** An RTSP response: status code, headers under lower-case names, and body. */
public class RtspResponse {
    public int status;
    public Map<String, List<String>> headers;
    public String body;

    public String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
