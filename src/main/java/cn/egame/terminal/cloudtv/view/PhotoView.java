/*
 * Zoom state is read back from the view's own scaleX, so no separate flag is kept. init() resets
 * the scale to 1 and makes the view focusable, so that key presses reach onKeyDown.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * 查看大图的 ImageView：init() 后可获得焦点，按确认键在原大和放大两倍之间切换。
 */
public class PhotoView extends ImageView {

    private static final float ZOOM = 2f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setFocusable(true);
        setAdjustViewBounds(true);
        setScaleX(1f);
        setScaleY(1f);
    }

    private boolean isZoomed() {
        return getScaleX() > 1f;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // A scale above 1 returns to 1; any other scale goes to 2.
            float scale = isZoomed() ? 1f : ZOOM;
            setScaleX(scale);
            setScaleY(scale);
            return true;
        }
        // Other keys, such as D-pad moves, go to the default handling so focus can still leave the
        // view.
        return super.onKeyDown(keyCode, event);
    }
}
