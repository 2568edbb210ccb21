/*
 * Runnable that carries a context, URL, raw header map and three string labels fixed at
 * construction, and on run passes them all unchanged to EventUploader.upload.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public final class ContextCallTask implements Runnable {

    public final Context context;
    public final String url;
    public final Map headers;
    public final String tag;
    public final String source;
    public final String target;

    public ContextCallTask(Context context, String url, Map headers, String tag, String source, String target) {
        this.context = context;
        this.url = url;
        this.headers = headers;
        this.tag = tag;
        this.source = source;
        this.target = target;
    }

    @Override
    public void run() {
        EventUploader.upload(context, url, headers, tag, source, target);
    }
}
