/*
 * Every ten minutes, on its own scheduler thread, posts each .log file of the directory whose name
 * does not start with today's date to the upload endpoint, deleting it when the server answers
 * 200. start() and stop() are synchronized and repeat calls do nothing; stop() tries to interrupt
 * a running upload.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the log files of past days to the log server every ten minutes, deleting each one the
 * server took; today's files are still being written and wait.
 */
public class LogUploader {
    private static final String UPLOAD_URL = "http://log.service.example/api/v2/tv/cloud/log/upload.json";

    private final String dir;
    private ScheduledExecutorService scheduler;

    public LogUploader(String dir) {
        this.dir = dir;
    }

    public synchronized void start() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // The first run comes ten minutes after start(), and each next one ten minutes after
            // the previous run ends, so runs never overlap.
            scheduler.scheduleWithFixedDelay(this::uploadPastDays, 10, 10, TimeUnit.MINUTES);
        }
    }

    public synchronized void stop() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    void uploadPastDays() {
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
        // Today's files are told apart only by the yyyy.MM.dd prefix of their names, taken in the
        // device's time zone; listFiles gives null when the directory is missing or unreadable.
        File[] files = new File(dir).listFiles((d, name) -> name.endsWith(".log") && !name.startsWith(today));
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL + "?name=" + file.getName()).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        Files.copy(file.toPath(), out);
                    }
                    if (connection.getResponseCode() == 200) {
                        file.delete();
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // The first I/O failure ends this run, leaving this and the remaining files for
                // the next run ten minutes later.
                return;
            }
        }
    }
}
