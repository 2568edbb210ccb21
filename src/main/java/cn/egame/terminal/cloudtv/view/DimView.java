/*
 * Lays a half-transparent black overlay over its children and hides it while the layout is
 * activated; the overlay gets FrameLayout's default match-parent size.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DimView extends FrameLayout {
    private View overlay;

    public DimView(Context context) {
        this(context, null);
    }

    public DimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        overlay = new View(context);
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        addView(overlay);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated children are added after the overlay, so it is moved back on top; children
        // added later at runtime would sit above it.
        overlay.bringToFront();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // Visibility is set from isActivated() after super runs, so it matches the state the view
        // actually holds.
        overlay.setVisibility(isActivated() ? View.INVISIBLE : View.VISIBLE);
    }
}
