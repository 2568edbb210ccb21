package unnamed;

import android.view.View;

/**
 * The stream's render view (VRTCRenderView or StreamView).
 */
public interface VideoView {
    void setupFocus();

    View getDecorView();

    void updateLayoutForFullScreen(boolean full, int videoWidth, int videoHeight);

    void setDesiredAspectRatio(double aspectRatio);

    void setInputCallbacks(InputCallbacks inputCallbacks);

    void setTouchEventDispatcher(TouchEventListener listener);

    /**
     * Readies the view before the stream starts; focus is taken.
     */
    default void prepare() {
        setupFocus();
    }

    /**
     * Fits the view into the container: keeping the aspect ratio, or filling it.
     */
    default void updateSize(boolean keepAspect, int containerWidth, int containerHeight) {
        if (!keepAspect && containerHeight > 0) {
            setDesiredAspectRatio(containerWidth / (double) containerHeight);
        }
        getDecorView().requestLayout();
    }
}
