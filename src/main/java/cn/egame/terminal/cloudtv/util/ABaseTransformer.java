/*
 * Template for ViewPager page transforms: transformPage first resets the page to an unrotated,
 * unscaled state pinned in place, then calls the subclass's applyTransform, then the optional
 * applyExtra hook. Subclasses can override isAlphaEnabled and isTranslationFixed to change how the
 * reset treats alpha and translation.
 */
package cn.egame.terminal.cloudtv.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {
    public void applyBaseTransform(View view, float v) {
        float width = (float) view.getWidth();
        view.setRotationX(0.0F);
        view.setRotationY(0.0F);
        view.setRotation(0.0F);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        view.setPivotX(0.0F);
        view.setPivotY(0.0F);
        view.setTranslationY(0.0F);
        // -width * v cancels the pager's own sliding offset so the page stays put; for example, a
        // width of 100 at v 0.5 gives -50.
        view.setTranslationX(this.isTranslationFixed() ? 0.0F : -width * v);
        if (this.isAlphaEnabled()) {
            // Pages one full page or more away from the centre are hidden.
            view.setAlpha(v <= -1.0F || v >= 1.0F ? 0.0F : 1.0F);
        } else {
            view.setAlpha(1.0F);
        }

    }

    public void transformPage(View view, float v) {
        this.applyBaseTransform(view, v);
        this.applyTransform(view, v);
        this.applyExtra(view, v);
    }

    public boolean isAlphaEnabled() {
        return true;
    }

    public boolean isTranslationFixed() {
        return false;
    }

    public void applyExtra(View view, float v) {
    }

    public abstract void applyTransform(View view, float v);

    /**
     * Raises value to min when it is lower; for example, (0.2, 0.5) returns 0.5 and (0.8, 0.5)
     * returns 0.8.
     */
    public static final float clampToMin(float value, float min) {
        return value < min ? min : value;
    }
}
