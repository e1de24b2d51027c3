// Stand-in for the media engine's network sniffer (not served by a registry): while started, times a
// request to the api url now and then; the engine logs the round trip.
package org.boom.webrtc.sdk;

import com.baijiayun.Logging;

import java.net.HttpURLConnection;
import java.net.URL;

public class VloudSniffer {
    private final String url;
    private volatile Thread thread;

    public VloudSniffer(String url) {
        this.url = url;
    }

    public void Start() {
        Thread probe = new Thread(() -> {
            while (thread == Thread.currentThread()) {
                long start = System.nanoTime();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("HEAD");
                    connection.getResponseCode();
                    connection.disconnect();
                    Logging.log(Logging.Severity.LS_INFO, "VloudSniffer", "rtt " + (System.nanoTime() - start) / 1000000 + " ms");
                    Thread.sleep(5000);
                } catch (Exception e) {
                    return;
                }
            }
        }, "vloud-sniffer");
        probe.setDaemon(true);
        thread = probe;
        probe.start();
    }

    public void Stop() {
        Thread probe = thread;
        thread = null;
        if (probe != null) probe.interrupt();
    }
}
