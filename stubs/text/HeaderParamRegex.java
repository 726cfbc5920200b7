// Stand-in for kotlin's Regex holding the key=value parameter pattern of SDP fmtp and Digest headers.
package text;

import java.util.regex.Pattern;

public final class HeaderParamRegex {
    // 1 = key, 2 = raw value, 3 = the text inside quotes. A comma stays in a token unless a
    // "key=value" follows it, so "sprop-parameter-sets=SPS,PPS" keeps both (base64 '=' is padding).
    public final Pattern pattern = Pattern.compile(
            "([A-Za-z0-9_-]+)\\s*=\\s*(\"([^\"]*)\"|[^,\\s\"]*(?:,(?!\\s*[A-Za-z0-9_-]+\\s*=\\s*[^\\s=,])[^,\\s\"]+)*)");
}
