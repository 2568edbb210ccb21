package com.cloud.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Result of one request made through {@link UrlHttpUtil}; RequestUtil calls it on the main thread.
 */
public abstract class CallBackUtil<T> {

    public static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Upload progress in percent, with the total size in bytes. */
    public void onProgress(float progress, long total) {
    }

    public abstract void onFailure(int code, String errorMessage);

    public abstract void onResponse(T response);

    /** Takes the response body as text. */
    public abstract static class CallBackString extends CallBackUtil<String> {
    }
}
