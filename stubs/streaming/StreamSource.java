// Stand-in for media3's RtspMediaSource: loading it asks the camera for OPTIONS; a live stream has no
// duration (C.TIME_UNSET).
package streaming;

import android.net.Uri;
import media.PlaybackException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import javax.net.SocketFactory;
import media.MediaEntry;

public class StreamSource implements Callable<Long> {
    private final Uri uri;
    private final SocketFactory socketFactory;

    /**
     * The channel factory argument is ignored here; in media3's RtspMediaSource it supplies the
     * RTP data channels for the stream.
     */
    public StreamSource(MediaEntry entry, RtpChannelFactory channels, SocketFactory socketFactory) {
        this.uri = entry.localSource.uri;
        this.socketFactory = socketFactory;
    }

    @Override
    public Long call() throws PlaybackException {
        try (Socket socket = socketFactory.createSocket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 554), 8000);
            socket.setSoTimeout(8000);
            OutputStream out = socket.getOutputStream();
            out.write(("OPTIONS " + uri + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String status = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
            if (status == null || !status.startsWith("RTSP/1.0")) {
                throw new IOException("No RTSP answer: " + status);
            }
        } catch (IOException e) {
            throw new PlaybackException(e.getMessage(), e, "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED");
        }
        return -9223372036854775807L;
    }
}
