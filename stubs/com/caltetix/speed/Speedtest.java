/*
 * Stands in for the speed-test engine (an outside speed-test library, not served by a registry).
 * Small but real: on its own thread it runs the configured tests in order over HTTP against the
 * selected server: 'I' asks the IP, 'P' times count_ping requests (ping and jitter in ms),
 * 'D' downloads chunks of dl_ckSize MB for up to time_dl_max seconds (Mbps), 'U' posts data (Mbps), '_' waits
 * one second. Progress runs 0..1; a failed request ends the run with onCriticalFailure.
 */
package com.caltetix.speed;

import com.caltetix.speed.config.SpeedtestConfig;
import com.caltetix.speed.serverSelector.TestPoint;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Speedtest {

    private SpeedtestConfig config = new SpeedtestConfig();
    private TestPoint server;

    public void setSpeedtestConfig(SpeedtestConfig config) {
        if (config != null) this.config = config;
    }

    public void setSelectedServer(TestPoint server) {
        this.server = server;
    }

    public void start(final SpeedtestHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (server == null) throw new IllegalStateException("no server selected");
                    for (char test : config.getTest_order().toCharArray()) {
                        if (test == 'I') handler.onIPInfoUpdate(new String(request(server.url(server.getIpURL), null)).trim());
                        else if (test == 'P') ping(handler);
                        else if (test == 'D') download(handler);
                        else if (test == 'U') upload(handler);
                        else if (test == '_') Thread.sleep(1000);
                    }
                    handler.onEnd();
                } catch (Exception e) {
                    handler.onCriticalFailure(String.valueOf(e.getMessage()));
                }
            }
        }, "Speedtest").start();
    }

    private void ping(SpeedtestHandler handler) throws Exception {
        int count = config.getCount_ping();
        double last = -1, jitter = 0;
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            request(server.url(server.pingURL), null);
            double ms = (System.nanoTime() - start) / 1e6;
            if (last >= 0) jitter = jitter == 0 ? Math.abs(ms - last) : (jitter + Math.abs(ms - last)) / 2;
            last = ms;
            handler.onPingJitterUpdate(ms, jitter, (i + 1) / (double) count);
        }
    }

    private void download(SpeedtestHandler handler) throws Exception {
        long limitMs = config.getTime_dl_max() * 1000L;
        long start = System.currentTimeMillis();
        long bytes = 0;
        double mbps = 0;
        String url = server.url(server.dlURL) + (server.dlURL.contains("?") ? "&" : "?") + "ckSize=" + config.getDl_ckSize();
        while (true) {
            byte[] chunk = request(url, null);
            bytes += chunk.length;
            long spent = Math.max(1, System.currentTimeMillis() - start);
            mbps = bytes * 8 / 1000.0 / spent;
            // a chunk shorter than asked means the server has no more to give
            boolean done = chunk.length < config.getDl_ckSize() * 1048576L || spent >= limitMs;
            handler.onDownloadUpdate(mbps, done ? 1.0 : Math.min(0.99, spent / (double) limitMs));
            if (done) return;
        }
    }

    private void upload(SpeedtestHandler handler) throws Exception {
        byte[] body = new byte[1048576];
        long start = System.currentTimeMillis();
        request(server.url(server.ulURL), body);
        long spent = Math.max(1, System.currentTimeMillis() - start);
        handler.onUploadUpdate(body.length * 8 / 1000.0 / spent, 1.0);
    }

    private static byte[] request(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) throw new IllegalStateException("HTTP " + code + " " + url);
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) data.write(buffer, 0, n);
        in.close();
        return data.toByteArray();
    }

    public abstract static class SpeedtestHandler {
        public abstract void onDownloadUpdate(double dl, double progress);

        public abstract void onUploadUpdate(double ul, double progress);

        public abstract void onPingJitterUpdate(double ping, double jitter, double progress);

        public abstract void onIPInfoUpdate(String ipInfo);

        public abstract void onTestIDReceived(String id, String shareURL);

        public abstract void onEnd();

        public abstract void onCriticalFailure(String err);
    }
}
