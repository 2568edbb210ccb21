/*
 * Page transform that enlarges each page around its centre to 1 + |v| as it moves off centre and
 * fades it to 1 − |v|, hiding pages beyond one page away.
 */
package cn.egame.terminal.cloudtv.util;

import android.view.View;

public class ZoomOutTranformer  extends ABaseTransformer {

    public ZoomOutTranformer() {
    }

    public void applyTransform(View view, float v) {
        float scale = 1.0F + Math.abs(v);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX((float)view.getWidth() * 0.5F);
        view.setPivotY((float)view.getHeight() * 0.5F);
        // For example, v = 0.4 gives scale 1.4 and alpha 0.6, and v = ±1 gives alpha 0.
        view.setAlpha(!(v < -1.0F) && !(v > 1.0F) ? 1.0F - (scale - 1.0F) : 0.0F);
        // At exactly −1 this replaces the base translation of +width with −width.
        if (v == -1.0F) {
            view.setTranslationX((float)(view.getWidth() * -1));
        }

    }
}
