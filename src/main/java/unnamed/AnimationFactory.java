/*
 * Builds a fresh animation on each call: a slow scale between 100% and 110% for background images,
 * and a short fade for views.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 常用动画：背景图缓慢放大 / 缩回（广告页），控件淡入 / 淡出。
 */
public class AnimationFactory {
    private static Animation scale(float from, float to) {
        // Scales both axes around the view's centre. fillAfter keeps the end state, so
        // createZoomIn leaves the view 10% larger until createZoomOut runs.
        ScaleAnimation a = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(800);
        a.setFillAfter(true);
        return a;
    }

    public static Animation createZoomIn() {
        return scale(1.0f, 1.1f);
    }

    public static Animation createZoomOut() {
        return scale(1.1f, 1.0f);
    }

    private static Animation alpha(float from, float to) {
        AlphaAnimation a = new AlphaAnimation(from, to);
        // Fades take 300 ms against 800 ms for the zooms, and they also hold their end alpha.
        a.setDuration(300);
        a.setFillAfter(true);
        return a;
    }

    public static Animation getShowAnimation() {
        return alpha(0f, 1f);
    }

    public static Animation getHideAnimation() {
        return alpha(1f, 0f);
    }
}
