package unnamed;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * okhttp's listener of one call's events, named for the log; with log on, the start, end and
 * failure of the call are logged with the time since it started.
 */
public abstract class CallEventListener extends EventListener {
    private static final String TAG = "CallEvent";
    private final String name;
    private final boolean log;
    private long startMillis;

    public CallEventListener(String name, boolean log) {
        this.name = name;
        this.log = log;
    }

    @Override
    public void callStart(Call call) {
        startMillis = System.currentTimeMillis();
        if (log) {
            Log.d(TAG, name + " start " + call.request().url());
        }
    }

    @Override
    public void callEnd(Call call) {
        if (log) {
            Log.d(TAG, name + " end after " + (System.currentTimeMillis() - startMillis) + "ms");
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (log) {
            Log.d(TAG, name + " failed after " + (System.currentTimeMillis() - startMillis) + "ms: " + ioe.getMessage());
        }
    }
}
