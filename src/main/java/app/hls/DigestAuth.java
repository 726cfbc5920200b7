package app.hls;

/** Authorization state of an RTSP session: Digest challenge values, or Basic when digest is false. */
public final class DigestAuth {
    public final String realm;
    public final String nonce;
    public final boolean digest;
    public final boolean qopAuth;
    public final String opaque;
    public int nonceCount;

    public DigestAuth(String realm, String nonce, boolean digest, boolean qopAuth, String opaque) {
        this.realm = realm;
        this.nonce = nonce;
        this.digest = digest;
        this.qopAuth = qopAuth;
        this.opaque = opaque;
    }
}
