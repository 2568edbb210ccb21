package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the captured log lines (opened from the advanced settings) to log_record.txt in the
 * app's cache folder; stop() ends the recording.
 */
public class LogRecorder {

    private static FileWriter writer;

    public static synchronized void append(Object line) {
        try {
            if (writer == null) {
                File file = new File(AppContextProvider.getContext().getCacheDir(), "log_record.txt");
                writer = new FileWriter(file, true);
            }
            writer.write(String.valueOf(line));
            writer.write('\n');
            writer.flush();
        } catch (IOException e) {
            stop();
        }
    }

    public static synchronized void stop() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
