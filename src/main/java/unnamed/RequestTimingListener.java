/*
 * Measures an image request by stamping wall-clock time on submit and again when its final image
 * is set, passing the difference to the optional callback.
 */
package unnamed;

import android.graphics.drawable.Animatable;

import javax.annotation.Nullable;

public class RequestTimingListener extends BaseControllerListener {

    private long startTimeMs = -1;
    private long endTimeMs = -1;
    @Nullable
    private LoadTimeCallback listener;

    public RequestTimingListener(@Nullable LoadTimeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        this.endTimeMs = System.currentTimeMillis();
        if (listener != null) {
            // If no submit was seen, start is still -1, so the reported time is the end time plus
            // 1.
            this.listener.onLoadTime(endTimeMs - startTimeMs);
        }
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        this.startTimeMs = System.currentTimeMillis();
    }
}
