// Stand-in for the device check's speed-test server (not part of the app and not served by a
// registry): POST /upload takes and counts a body, GET /download sends DOWNLOAD_BYTES bytes.
// Runs on this machine's loopback; the app finds it through the devicetesting.speed_url setting.
package speedtest;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class SpeedTestServer {
    public static final int DOWNLOAD_BYTES = 4 * 1024 * 1024;
    private final HttpServer server;
    private volatile long uploadedBytes;

    public SpeedTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.createContext("/upload", exchange -> {
            long count = 0;
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[64 * 1024];
                for (int read; (read = in.read(buffer)) != -1; ) count += read;
            }
            uploadedBytes = count;
            byte[] answer = String.valueOf(count).getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/download", exchange -> {
            exchange.sendResponseHeaders(200, DOWNLOAD_BYTES);
            try (OutputStream out = exchange.getResponseBody()) {
                byte[] chunk = new byte[64 * 1024];
                for (int sent = 0; sent < DOWNLOAD_BYTES; sent += chunk.length) out.write(chunk);
            }
        });
    }

    /**
     * Starts the server and points the app's setting at it.
     */
    public SpeedTestServer start() {
        server.start();
        System.setProperty("devicetesting.speed_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return this;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("devicetesting.speed_url");
    }
}
