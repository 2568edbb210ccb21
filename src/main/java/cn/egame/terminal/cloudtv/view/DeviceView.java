/*
 * A LinearLayout subclass with no behavior of its own; the shorter constructors chain to the
 * three-argument one with null attributes and default style 0.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DeviceView extends LinearLayout {
    public DeviceView(Context context) {
        this(context, null);
    }

    public DeviceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
