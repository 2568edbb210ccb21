/*
 * Provides static view animation helpers. The fade and slide methods act only when the view's
 * current visibility allows it, and they switch visibility and enabled state alongside the
 * animation. The two scale builders return short pulse sets that keep their final scale. The grow
 * set ends at 1.1 and the shrink set starts from 1.1, so running grow then shrink returns a view
 * to normal size.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    private static final int SHRINK_DURATION_MS = 80;
    private static final int GROW_DURATION_MS = 100;

    public static void fadeIn(final View view) {
        // The view is enabled even when fadeInWithAlpha returned early because the view was
        // already visible.
        fadeInWithAlpha(view, 0, 1, 1000);
        view.setEnabled(true);
    }

    public static void fadeInWithAlpha(final View view,
                                       float fromAlpha,
                                       float toAlpha,
                                       long duration) {
        // Only a view that is not VISIBLE is faded in, so repeated calls do not restart the
        // animation.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Made visible before the animation starts so that the alpha ramp is drawn.
        view.setVisibility(View.VISIBLE);

        AlphaAnimation fadeInAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        fadeInAnimation.setDuration(duration);
        view.startAnimation(fadeInAnimation);
    }

    public static void fadeOut(final View view) {
        // Only a currently VISIBLE view is faded out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.setEnabled(false);
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(1000);
        view.startAnimation(fadeOutAnimation);
        // Visibility switches to GONE in the same call, right after the 1000 ms animation is
        // started, without waiting for it to end.
        view.setVisibility(View.GONE);
    }


    public static AnimationSet createShrinkAnimation() {
        // Scales from 110% down to 100% around the view's centre, since both pivots are 0.5
        // relative to the view itself.
        ScaleAnimation shrink = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(SHRINK_DURATION_MS);

        // Passing false lets each child keep its own interpolator; setFillAfter keeps the end
        // scale applied after the 80 ms run.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(shrink);
        animSet.setFillAfter(true);
        return animSet;
    }

    public static AnimationSet createGrowAnimation() {

        // Mirror of the shrink set: scales 100% to 110% about the centre over 100 ms and holds at
        // 110%.
        ScaleAnimation grow = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(GROW_DURATION_MS);

        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(grow);
        animSet.setFillAfter(true);
        return animSet;
    }

    public static void slideInAndOut(final View view,
                                     final float fromXDelta,
                                     final float toXDelta,
                                     final float fromYDelta,
                                     final float toYDelta,
                                     final long delayBeforeSlidingOut) {

        // Skipped for an already visible view, so a slide already in progress is not restarted.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        view.setVisibility(View.VISIBLE);
        TranslateAnimation slideIn = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        slideIn.setInterpolator(new DecelerateInterpolator());
        slideIn.setDuration(500);
        view.startAnimation(slideIn);
        // The delay counts from the start of the slide-in, so a delay below 500 ms begins the
        // slide-out before the slide-in ends. Example: a 3000 ms delay keeps the view shown for
        // about 3 s.
        view.postDelayed(() -> {

            // Only X runs backwards, from toXDelta to fromXDelta; Y again runs from fromYDelta to
            // toYDelta.
            TranslateAnimation slideOut = new TranslateAnimation(toXDelta, fromXDelta, fromYDelta, toYDelta);
            slideOut.setInterpolator(new AccelerateInterpolator());
            slideOut.setDuration(500);
            view.startAnimation(slideOut);
            view.setVisibility(View.GONE);
        }, delayBeforeSlidingOut);
    }
}
