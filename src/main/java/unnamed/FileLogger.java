package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A log line that is also appended to the app's "egame_file.log" (in its files folder), for
 * checks that run in the background (e.g. the play-time watch of NeedleService).
 */
public class FileLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return;
        }
        try (Writer out = new FileWriter(new File(context.getFilesDir(), "egame_file.log"), true)) {
            out.write(System.currentTimeMillis() + " " + tag + " " + message + "\n");
        } catch (IOException e) {
            Log.w(tag, "log file not written: " + e.getMessage());
        }
    }
}
