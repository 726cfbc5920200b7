/*
 * Opens an RTSP session to a camera over a single TCP socket and then streams the camera's RTP
 * video packets to a callback. openStream connects and runs DESCRIBE, SETUP and PLAY in that
 * order, with one authenticated retry after a 401. It reads the SDP to pick the first video
 * section whose payload type maps to H.264 or H.265, and collects that section's parameter sets.
 * readInterleaved must run only after openStream has succeeded, because it needs the streams,
 * session and keep-alive interval that openStream sets. The methods share the socket, the buffered
 * streams, the CSeq counter, the session id and the cached auth state, and every request goes
 * through sendRequest.
 */
package app.hls;

import android.net.Uri;
import android.util.Base64;

import kotlin.collections.ArraysKt;
import collections.ByteArrays;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import kotlin.text.Charsets;

import common.Failures;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lambdas.ByteFormatter;

import messages.RtspResponse;

import sequences.GeneratedIterator;
import sequences.GeneratedSequence;

import text.FirstMatchFunction;
import text.GroupValues;
import text.HeaderParamRegex;
import text.MatcherResult;
import text.NextMatchFunction;
import text.Strings;

import rtsp.VideoConfig;

/**
 * RTSP + RTP/TCP (interleaved) istemci.
 * Yalnızca H.264/H.265 yayını olan, RTP TCP taşımasını destekleyen kameralar çalışır.
 *
 * Bağlantı: DESCRIBE -> SETUP (TCP interleaved, kanal 0) -> PLAY. Ardından
 * interleaved (`$`) çerçeveler okunur ve kanal 0'daki RTP paketleri iletilir;
 * OPTIONS keep-alive olarak PLAY sonrası da gönderilir.
 */
public final class RtspClient {

    /**
     * Connection coordinates taken from the URI in the constructor; url is the request target
     * rebuilt with an explicit port.
     */
    public final String host;
    public final int port;
    public final String username;
    public final String password;
    public final String url;

    /**
     * Created unconnected here and connected only in openStream.
     */
    public final Socket socket = new Socket();
    /**
     * Null until openStream connects; every read method depends on it.
     */
    public BufferedInputStream input;
    public BufferedOutputStream output;
    /**
     * Incremented once per request in sendRequest; sendAndAwaitResponse uses it to match replies.
     */
    public int cseq = 0;
    /**
     * Set from the SETUP reply and then sent as a Session header on every later request, including
     * keep-alives.
     */
    public String session;
    /**
     * Default 60 s, replaced by the clamped SETUP timeout; readInterleaved sends OPTIONS every
     * half of this value.
     */
    public long timeoutMillis = 60_000L;
    /**
     * Set only after a 401 in sendWithAuth; from then on every request carries an Authorization
     * header built from it.
     */
    public DigestAuth auth;

    public RtspClient(Uri uri) {
        String h = uri.getHost();
        if (h == null) { Failures.invalid("Kamera adresi geçersiz"); throw null; }
        host = h;
        // getPort returns -1 when the URI has no port, so the default RTSP port 554 is used.
        port = uri.getPort() > 0 ? uri.getPort() : 554;
        String ui = uri.getEncodedUserInfo();
        if (ui != null) {
            // User info is split at the first ':' before decoding, so a percent-encoded colon
            // stays inside the name or password. Without any ':' the whole string is the user name
            // and the password is empty.
            int i = ui.indexOf(':');
            username = Uri.decode(i < 0 ? ui : ui.substring(0, i));
            password = i < 0 ? "" : Uri.decode(ui.substring(i + 1));
        } else {
            username = null;
            password = null;
        }
        String p = uri.getEncodedPath();
        if (p == null) p = "";
        // An empty path becomes "/" so the request line always has a path.
        if (p.length() == 0) p = "/";
        String q = uri.getEncodedQuery();
        String pathQuery = p + (q != null ? "?" + q : "");
        url = "rtsp://" + host + ':' + port + pathQuery;
    }

    /** @return video akışının bilgisi; kamera reddederse null */
    public final VideoConfig openStream() {
        try {
            // Connect waits at most 8 s; after that each blocking read fails with a socket timeout
            // after 10 s without data.
            socket.connect(new InetSocketAddress(host, port), 8000);
            socket.setSoTimeout(10_000);
            socket.setTcpNoDelay(true);
            input = new BufferedInputStream(socket.getInputStream(), 64 * 1024);
            output = new BufferedOutputStream(socket.getOutputStream());

            // DESCRIBE (auth 401 ise Digest/Basic ile yeniden dener)
            RtspResponse describe = sendWithAuth("DESCRIBE", url, Collections.singletonMap(
                    "Accept", "application/sdp"
            ));
            if (describe.status != 200) {
                Failures.fail("Kamera DESCRIBE reddetti (" + describe.status + ")");
                return null;
            }
            // Base URL precedence is Content-Base, then Content-Location, then the request url. It
            // later resolves the track control and serves as the PLAY target.
            String base = describe.header("content-base");
            if (base == null) base = describe.header("content-location");
            if (base == null) base = url;

            // SDP'den video medya satırı, codec ve parametre kümeleri
            String sdp = (String) describe.body;
            // Remains -1 unless the current m=video line has a numeric fourth field.
            int payloadType = -1;
            boolean hevc = false;
            boolean codecFound = false;
            boolean video = false;
            String control = null;
            List<byte[]> paramSets = new ArrayList<byte[]>();

            // The loop walks the SDP line by line and tracks which media section it is in.
            // Attribute lines outside video sections are skipped. control is reset at each new m=
            // line.
            for (String rawLine : (List<String>) Strings.lines(sdp)) {
                String line = Strings.trim(rawLine).toString();
                if (line.startsWith("m=")) {
                    // The loop stops at the next media line once a video section has matched a
                    // codec, so control still belongs to that section. Otherwise it moves on to
                    // the next section.
                    if (video && codecFound) break; // ilk uygun video medyası yeterli
                    video = line.startsWith("m=video");
                    control = null;
                    if (video) {
                        List<String> parts = (List<String>) Strings.split(line, new char[]{' '});
                        // Example: "m=video 0 RTP/AVP 96" splits into four parts, so payloadType
                        // is 96. Only the first listed format is considered.
                        String ptStr = (3 < parts.size() ? parts.get(3) : null);
                        // m=video <port> RTP/AVP <pt> ...
                        Integer pt = ptStr == null ? null : Strings.toIntOrNull(ptStr);
                        payloadType = pt != null ? pt : -1;
                    }
                    continue;
                }
                if (!video) continue;
                if (line.startsWith("a=control:")) {
                    // Drops the 10-character "a=control:" prefix.
                    control = Strings.trim(line.substring(10)).toString();
                } else if (line.startsWith("a=rtpmap:")) {
                    // Example: "a=rtpmap:96 H264/90000" gives codec "H264", and the text after the
                    // 9-character prefix, up to the space, gives pt 96.
                    String codec = Strings.substringBefore(Strings.substringAfter(line, ' '), '/').toUpperCase(Locale.ROOT);
                    Integer pt = Strings.toIntOrNull(Strings.substringBefore(line.substring(9), ' '));
                    // rtpmap lines for other payload types, or for codecs other than
                    // H264/H265/HEVC, leave codecFound unchanged.
                    if (pt != null && pt == payloadType) {
                    	if (codec.equals("H264")) {
                    		hevc = false;
                    		codecFound = true;
                    	} else if (codec.equals("H265") || codec.equals("HEVC")) {
                    		hevc = true;
                    		codecFound = true;
                    	} else {
                    		continue;
                    	}
                    }
                } else if (line.startsWith("a=fmtp:")) {
                    // Takes the parameters after the first space and turns ';' into ',' before
                    // handing them to parseParams.
                    String params = Strings.substringAfter(line, ' ').replace(';', ',');
                    HashMap<String, String> kv = parseParams(params);
                    String[] keys = {"sprop-vps", "sprop-sps", "sprop-pps", "sprop-parameter-sets"};
                    // Keys are checked in VPS, SPS, PPS, then parameter-sets order, which decides
                    // the order of paramSets. Each value is split on commas and every non-blank
                    // token is Base64-decoded. Tokens that fail to decode are dropped.
                    for (String key : (List<String>) ArraysKt.asList(keys)) {
                        String v = kv.get(key);
                        if (v != null) {
                            for (String tok : (List<String>) Strings.split(v, new char[]{','})) {
                                if (!Strings.isBlank(tok)) {
                                    try {
                                        paramSets.add(Base64.decode(Strings.trim(tok).toString(), Base64.DEFAULT));
                                    } catch (IllegalArgumentException ignored) { }
                                }
                            }
                        }
                    }
                }
            }
            if (!codecFound) {
                Failures.fail("Kamera H.264/H.265 yayını vermiyor");
                return null;
            }

            // SETUP (TCP interleaved; tek video etiketi = kanal 0)
            String trackUrl;
            String streamControl = control;
            if (streamControl == null) streamControl = "";
            // An empty or "*" control means the aggregate base URL is set up directly.
            if (streamControl.length() == 0 || streamControl.equals("*")) {
                trackUrl = base;
            } else if (Strings.startsWith(streamControl, "rtsp://", true)) {
                trackUrl = streamControl;
            } else {
                // Sondaki ve baştaki tüm '/' karakterleri atılıp tek '/' ile birleştirilir
                int end = base.length();
                while (end > 0 && base.charAt(end - 1) == '/') end--;
                String b = base.substring(0, end);
                int start = 0;
                while (start < streamControl.length() && streamControl.charAt(start) == '/') start++;
                String str = streamControl.substring(start);
                trackUrl = b + '/' + str;
            }
            // interleaved=0-1 asks for RTP on channel 0 and RTCP on channel 1; readInterleaved
            // forwards channel 0 only.
            RtspResponse setup = sendWithAuth("SETUP", trackUrl, Collections.singletonMap(
                    "Transport", "RTP/AVP/TCP;unicast;interleaved=0-1"
            ));
            if (setup.status != 200) {
                Failures.fail("Kamera SETUP reddetti (" + setup.status + ")");
                return null;
            }
            String sessionHeader = setup.header("session");
            if (sessionHeader == null) {
                Failures.fail("Kamera oturum vermedi");
                return null;
            }
            // Example: "12345678;timeout=30" gives session "12345678" and a 30 000 ms timeout.
            session = Strings.trim(Strings.substringBefore(sessionHeader, ';')).toString();
            Matcher tm = Pattern.compile("timeout=(\\d+)").matcher(sessionHeader);
            MatcherResult timeoutMatch = tm.find(0) ? new MatcherResult(tm, sessionHeader) : null;
            if (timeoutMatch != null) {
                long secs = Long.parseLong((String) ((GroupValues) timeoutMatch.groupValues()).get(1));
                // The timeout is clamped to 10..600 s, so "timeout=5" becomes 10 s and
                // "timeout=3600" becomes 600 s.
                secs = Math.min(Math.max(secs, 10L), 600L);
                timeoutMillis = secs * 1000;
            }

            // PLAY (keep-alive için OPTIONS PLAY sonrası da gönderilir)
            String playUrl = base.length() > 0 ? base : url;
            // An open-ended npt range starting at 0.
            RtspResponse play = sendWithAuth("PLAY", playUrl, Collections.singletonMap(
                    "Range", "npt=0.000-"
            ));
            if (play.status != 200) {
                Failures.fail("Kamera PLAY reddetti (" + play.status + ")");
                return null;
            }

            // Hands the payload type, codec flag and decoded parameter sets to the caller.
            VideoConfig stream = new VideoConfig();
            stream.payloadType = payloadType;
            stream.hevc = hevc;
            stream.paramSets = paramSets;
            return stream;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows checked exceptions unchanged, without wrapping them.
            throw sneakyThrow(thrown);
        }
    }

    /** RTP paketlerini (interleaved `$`) okur, kanal 0'dakileri iletir; OPTIONS keep-alive'ı yollar. */
    public final void readInterleaved(Function0 cancelled, DispatchFunction onPacket) {
        try {
            // The keep-alive timer starts when reading starts, so the first OPTIONS goes out after
            // half the timeout.
            long lastKeepalive = System.currentTimeMillis();
            // 65536 bytes holds the largest 16-bit interleaved length, 65535.
            byte[] data = new byte[65536];
            // cancelled is checked only between frames. A silent camera ends the loop through the
            // socket read timeout, rethrown below.
            while (!(Boolean) cancelled.invoke()) {
                long now = System.currentTimeMillis();
                // With the 60 000 ms default, OPTIONS is sent once more than 30 000 ms have
                // passed.
                if (now - lastKeepalive > timeoutMillis / 2) {
                    // Uses sendRequest without waiting, because the reply arrives in the frame
                    // stream and is consumed by the else branch.
                    sendRequest("OPTIONS", url, MapsKt.emptyMap());
                    lastKeepalive = now;
                }
                int b = input.read();
                if (b < 0) { Failures.fail("Kamera bağlantıyı kapattı"); return; }
                if (b == '$') {
                    int channel = readByte();
                    // The two length bytes are big-endian: 0x05, 0xDC gives 1500.
                    int len = (readByte() << 8) | readByte();
                    readFully(data, len);
                    // The copy gives the callback its own array, because data is reused for the
                    // next frame. Channel 1 frames are read and dropped.
                    if (channel == 0) onPacket.invoke(Arrays.copyOf(data, len));
                } else {
                    // Yanıt satırı — başlıkları ve gövdeyi tüket
                    readLine();
                    readResponse();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Komut gönderir ve yanıtı (401 ise Digest/Basic ile yeniden deneyerek) döndürür.
     */
    public final RtspResponse sendWithAuth(String method, String target, Map extraHeaders) {
        // The first attempt uses whatever auth state is already cached.
        RtspResponse response = sendAndAwaitResponse(method, target, extraHeaders);
        // Only one retry is made, and only when the URI supplied a user name.
        if (response.status == 401 && username != null) {
            // readResponse stores header names in lower case, so this finds WWW-Authenticate in
            // any casing.
            List<String> challenges = (List<String>) ((Map) response.headers).get("www-authenticate");
            if (challenges == null) challenges = EmptyList.INSTANCE;
            String digest = null;
            for (String c : challenges) {
                // The first Digest challenge wins. Without one, Basic is used.
                if (Strings.startsWith(Strings.trim(c).toString(), "Digest", true)) {
                    digest = c;
                    break;
                }
            }
            if (digest != null) {
                // substring(6) drops the "Digest" scheme word. nonce may stay null if the
                // challenge lacks it.
                HashMap<String, String> params = parseParams(Strings.trim(digest).toString().substring(6));
                String realm = params.get("realm");
                String nonce = params.get("nonce");
                if (realm == null) realm = "";
                boolean qopAuth = false;
                String qop = params.get("qop");
                if (qop != null) {
                    // Example: qop "auth,auth-int" sets qopAuth because one trimmed entry equals
                    // "auth".
                    for (String q : (List<String>) Strings.split(qop, new char[]{','})) {
                        if (Strings.trim(q).toString().equals("auth")) {
                            qopAuth = true;
                            break;
                        }
                    }
                }
                String opaque = params.get("opaque");
                auth = new DigestAuth(realm, nonce, true, qopAuth, opaque);
            } else {
                // digest=false makes sendRequest send Basic credentials.
                auth = new DigestAuth("", null, false, false, null);
            }
            // The retry is a new request with the next CSeq.
            response = sendAndAwaitResponse(method, target, extraHeaders);
        }
        // A 401 after the retry, or a 401 without credentials, is reported as wrong credentials
        // and returns null.
        if (response.status == 401) {
            Failures.fail("Kamera kullanıcı adı / şifre hatalı");
            return null;
        }
        return response;
    }

    /**
     * Builds the request text, writes it, and returns the CSeq it used so the caller can match the
     * reply.
     */
    public final int sendRequest(String method, String target, Map extraHeaders) {
        try {
            // Pre-increment makes the first request CSeq 1.
            cseq++;
            int seq = cseq;
            StringBuilder sb = new StringBuilder();
            sb.append(method).append(' ').append(target).append(" RTSP/1.0\r\nCSeq: ").append(seq)
                    .append("\r\nUser-Agent: BilardoSkorboard\r\n");
            for (Map.Entry entry : (Set<Map.Entry>) extraHeaders.entrySet()) {
                sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
            }
            if (session != null) sb.append("Session: ").append(session).append("\r\n");

            String authHeader = null;
            DigestAuth cachedAuth = auth;
            if (cachedAuth != null) {
                String realm = cachedAuth.realm;
                String nonce = cachedAuth.nonce;
                String user = username;
                if (user != null) {
                    String pass = password != null ? password : "";
                    // Basic credentials are Base64 of "user:pass" without line wrapping.
                    if (!cachedAuth.digest) {
                        String token = user + ':' + pass;
                        byte[] bytes = token.getBytes(Charsets.UTF_8);
                        String b64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        authHeader = "Basic " + b64;
                    } else {
                        // HA1 covers user, realm and password; HA2 covers method and request
                        // target.
                        String ha1 = digestHex(user + ':' + realm + ':' + pass);
                        String ha2 = digestHex(method + ':' + target);
                        StringBuilder head = new StringBuilder("Digest username=\"")
                                .append(user).append("\", realm=\"").append(realm)
                                .append("\", nonce=\"").append(nonce).append("\", uri=\"").append(target).append('"');
                        if (cachedAuth.qopAuth) {
                            // The nonce count rises with each request sent with this DigestAuth; 1
                            // is formatted as "00000001".
                            int nc = ++cachedAuth.nonceCount;
                            String ncStr = String.format(Locale.ROOT, "%08x", new Object[]{nc});
                            // The client nonce is the first 16 characters of the hash of the
                            // current nanoTime.
                            String cnonce = digestHex(String.valueOf(System.nanoTime())).substring(0, 16);
                            // With qop, the response hashes HA1, nonce, nc, cnonce, "auth" and
                            // HA2, joined by colons.
                            String response = digestHex(
                                    ha1 + ':' + nonce + ':' + ncStr + ':' + cnonce + ":auth:" + ha2
                            );
                            head.append(", qop=auth, nc=").append(ncStr)
                                    .append(", cnonce=\"").append(cnonce).append("\", response=\"").append(response).append('"');
                        } else {
                            // Without qop, the response hashes only HA1, nonce and HA2.
                            String response = digestHex(ha1 + ':' + nonce + ':' + ha2);
                            head.append(", response=\"").append(response).append('"');
                        }
                        String opaque = cachedAuth.opaque;
                        if (opaque != null) head.append(", opaque=\"").append(opaque).append('"');
                        authHeader = head.toString();
                    }
                }
            }
            if (authHeader != null) sb.append("Authorization: ").append(authHeader).append("\r\n");

            sb.append("\r\n");
            // The bytes are written and flushed while holding the instance lock, so a request goes
            // out as one unit with respect to other calls holding the same lock.
            synchronized (this) {
                byte[] out = sb.toString().getBytes(Charsets.UTF_8);
                output.write(out);
                output.flush();
            }
            return seq;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final RtspResponse sendAndAwaitResponse(String method, String target, Map extraHeaders) {
        try {
            // Replies are matched against this CSeq.
            int expectedCseq = sendRequest(method, target, extraHeaders);
            while (true) {
                int b = input.read();
                if (b < 0) { Failures.fail("Kamera bağlantıyı kapattı"); return null; }
                // Interleaved frames arriving before the reply are skipped whatever their channel.
                if (b == '$') {
                    readByte();
                    int len = (readByte() << 8) | readByte();
                    // Araya giren interleaved çerçeveyi atla
                    long remaining = len;
                    InputStream in = input;
                    while (remaining > 0) {
                        // skip may return 0 without reaching end of stream, so a single read is
                        // used to tell a slow stream from a closed one.
                        long skipped = in.skip(remaining);
                        if (skipped <= 0) {
                            if (in.read() < 0) { Failures.fail("Kamera bağlantıyı kapattı"); return null; }
                            remaining--;
                        } else {
                            remaining -= skipped;
                        }
                    }
                    continue;
                }
                // The first byte was already consumed to test for '$', so it is put back in front
                // of the rest of the status line.
                String firstLine = Strings.trim((char) b + readLine()).toString();
                Pair resp = readResponse();
                Map<String, List<String>> headers = (Map<String, List<String>>) resp.getFirst();
                String body = (String) resp.getSecond();
                // The status code is the second space-separated token: "RTSP/1.0 401 Unauthorized"
                // gives 401.
                List<String> statusParts = (List<String>) Strings.split(firstLine, new char[]{' '});
                String codeStr = (1 < statusParts.size() ? statusParts.get(1) : null);
                Integer status = codeStr == null ? null : Strings.toIntOrNull(codeStr);
                if (status == null) { Failures.fail("Kamera cevabı okunamadı"); return null; }
                List<String> cseqList = headers.get("cseq");
                String cseqHeader = (cseqList == null || cseqList.isEmpty() ? null : cseqList.get(0));
                String cseqStr = cseqHeader == null ? null : Strings.trim(cseqHeader).toString();
                Integer responseCseq = cseqStr == null ? null : Strings.toIntOrNull(cseqStr);
                // A reply without a usable CSeq is accepted. One with a different CSeq, such as a
                // late keep-alive reply, is dropped and the loop reads on.
                if (responseCseq == null || responseCseq == expectedCseq) {
                    RtspResponse response = new RtspResponse();
                    response.status = status;
                    response.headers = headers;
                    response.body = body;
                    return response;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads header lines up to the blank line and returns the headers paired with the body string.
     */
    public final Pair readResponse() throws UnsupportedEncodingException {
        HashMap<String, List<String>> headers = new HashMap<String, List<String>>();
        int contentLength = 0;
        while (true) {
            String line = readLine();
            if (line.length() == 0) break;
            int sep = line.indexOf(':', 0);
            // Lines with no ':' or a leading ':' are ignored. Repeated headers add to the same
            // lower-case list.
            if (sep > 0) {
                String name = Strings.trim(line.substring(0, sep)).toString();
                String lower = name.toLowerCase(Locale.ROOT);
                List<String> values = headers.get(lower);
                if (values == null) {
                    values = new ArrayList<String>();
                    headers.put(lower, values);
                }
                values.add(Strings.trim(line.substring(sep + 1)).toString());
            }
        }
        List<String> clList = headers.get("content-length");
        String clHeader = (clList == null || clList.isEmpty() ? null : clList.get(0));
        Integer cl = clHeader == null ? null : Strings.toIntOrNull(clHeader);
        // A missing or non-numeric Content-Length counts as 0, so the body is empty.
        if (cl != null) contentLength = cl;
        // Bodies above 1 000 000 bytes are refused instead of allocated.
        if (contentLength <= 1_000_000) {
            byte[] bodyBytes = new byte[contentLength];
            readFully(bodyBytes, contentLength);
            return new Pair(headers, new String(bodyBytes, Charsets.UTF_8));
        }
        Failures.fail("Kamera cevabı çok uzun");
        return null;
    }

    /**
     * Reads through the next LF and drops CR bytes anywhere in the line. ISO-8859-1 maps each byte
     * to one char.
     */
    public final String readLine() throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            int b = readByte();
            if (b == '\n') break;
            if (b != '\r') out.write(b);
            // Lines longer than 8192 bytes are refused.
            if (out.size() > 8192) { Failures.fail("Kamera cevabı çok uzun"); return null; }
        }
        return out.toString("ISO-8859-1");
    }

    /**
     * Returns the next byte, 0..255. At end of stream it reports the closed connection and returns
     * 0.
     */
    public final int readByte() {
        try {
            int b = input.read();
            if (b < 0) { Failures.fail("Kamera bağlantıyı kapattı"); return 0; }
            return b;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Loops because read may return fewer bytes than asked; len must not exceed buf.length.
     */
    public final void readFully(byte[] buf, int len) {
        try {
            int got = 0;
            while (got < len) {
                int n = input.read(buf, got, len - got);
                if (n < 0) { Failures.fail("Kamera bağlantıyı kapattı"); return; }
                got += n;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Keys are lower-cased and a repeated key keeps its last value.
     */
    public static HashMap<String, String> parseParams(String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        HeaderParamRegex regex = new HeaderParamRegex();
        if (value.length() < 0) {
            throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + value.length());
        }
        // Matches are produced lazily, starting at index 0 and continuing through the whole value.
        FirstMatchFunction firstMatch = new FirstMatchFunction(0, regex, value);
        NextMatchFunction nextMatch = NextMatchFunction.INSTANCE;
        GeneratedSequence matches = new GeneratedSequence(firstMatch);
        GeneratedIterator iterator = new GeneratedIterator(matches);
        while (iterator.hasNext()) {
            MatcherResult m = (MatcherResult) iterator.next();
            String key = ((String) ((GroupValues) m.groupValues()).get(1)).toLowerCase(Locale.ROOT);
            // Group 3 is taken when it is non-empty or when group 2 starts with a double quote, so
            // a quoted empty value gives ""; otherwise group 2 is used.
            String rawValue = (String) ((((CharSequence) ((GroupValues) m.groupValues()).get(3)).length() > 0) ||
                    Strings.startsWith((String) ((GroupValues) m.groupValues()).get(2), "\"", false)
                    ? ((GroupValues) m.groupValues()).get(3) : ((GroupValues) m.groupValues()).get(2));
            params.put(key, rawValue);
        }
        return params;
    }

    /**
     * MD5 of the UTF-8 bytes, each byte formatted by ByteFormatter and joined with no separator;
     * sendRequest takes the first 16 characters of it for the client nonce.
     */
    public static String digestHex(String s) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(s.getBytes(Charsets.UTF_8));
        return ByteArrays.joinToString(digest, "", new ByteFormatter(1), 30);
    }

    // Kontrollü istisnaları bildirmeden olduğu gibi yeniden fırlatır
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, with no
        // ClassCastException. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)" so the compiler sees the method end.
        throw (T) thrown;
    }
}
