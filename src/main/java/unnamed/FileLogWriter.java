package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Appends log entries to "yyyy.MM.dd_N.log" files in the configured folder, one line each,
 * starting file N + 1 when the current one passes 1 MiB. Logger2 clears old files by these names.
 */
public class FileLogWriter implements LogListener {
    private static final long MAX_FILE_BYTES = 1024 * 1024;

    private final File dir;
    private final String day = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
    private File file;
    private Writer out;

    public FileLogWriter(LogConfig config) {
        dir = new File(config.dir);
    }

    @Override
    public synchronized void onLog(int level, int line, String log, Map<String, String> params) {
        try {
            if (out == null || file.length() > MAX_FILE_BYTES) {
                open();
            }
            out.write(params.get("Time") + " " + level + " " + params.get("Tag")
                    + (line > 0 ? ":" + line : "") + " " + log + "\n");
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    private void open() throws IOException {
        close();
        dir.mkdirs();
        int index = 0;
        while (new File(dir, day + "_" + (index + 1) + ".log").exists()) {
            index++;
        }
        file = new File(dir, day + "_" + index + ".log");
        if (file.length() > MAX_FILE_BYTES) {
            file = new File(dir, day + "_" + (index + 1) + ".log");
        }
        out = new FileWriter(file, true);
    }

    public synchronized void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // The file is given up either way.
            }
            out = null;
        }
    }
}
