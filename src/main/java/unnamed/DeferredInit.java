/*
 * A Runnable that starts EventUploader with the stored Android Context when it runs.
 */
package unnamed;

import android.content.Context;

public final class DeferredInit implements Runnable {

    public final Context context;

    public DeferredInit(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        EventUploader.start(context);
    }
}
