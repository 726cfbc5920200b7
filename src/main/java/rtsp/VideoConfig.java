package rtsp;

import java.util.List;

/** The camera's video stream as the SDP describes it: RTP payload type, codec and parameter sets. */
public class VideoConfig {
    public int payloadType;
    public boolean hevc;
    public List<byte[]> paramSets;
}
