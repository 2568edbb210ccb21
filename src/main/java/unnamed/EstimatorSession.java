/*
 * One speed-test run: the container and listener are set before start(activity), and stop() ends
 * the run.
 */
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 一次测速：放进容器后开始，结束时停止
 */
public interface EstimatorSession {
    void setContainer(FrameLayout container);

    void setListener(EstimatorListener listener);

    void start(Activity activity);

    void stop();
}
