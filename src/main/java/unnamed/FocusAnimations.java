package unnamed;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Zoom of a focused view: grows a little on focus and shrinks back when focus leaves.
 */
public class FocusAnimations {

    private static final float SCALE = 1.1f;
    private static final long DURATION = 200;

    public static Animation focusInAnimation() {
        return scale(1f, SCALE);
    }

    public static Animation focusOutAnimation() {
        return scale(SCALE, 1f);
    }

    private static Animation scale(float from, float to) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
