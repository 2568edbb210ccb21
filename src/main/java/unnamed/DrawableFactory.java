/*
 * Builds state-list backgrounds for focusable views. selector pairs a shape in the theme color for
 * the focused, pressed and selected states with a normal shape. The public methods only choose the
 * corner radius, the normal fill and the border, and many of them return the same kind of
 * drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 焦点背景：获得焦点、按下或选中时填充主题焦点色（PreferenceUtil.getFocusColor），平时为半透明底色；
 * 按钮、输入框、列表项、标签只在圆角与底色上不同。
 */
public class DrawableFactory {
    /**
     * ARGB white at low alpha: 0x33 for the normal fill, 0x1A for the input fill, and 0x66 for the
     * input border.
     */
    private static final int NORMAL_FILL = 0x33FFFFFF;
    private static final int INPUT_FILL = 0x1AFFFFFF;
    private static final int INPUT_STROKE = 0x66FFFFFF;

    private static GradientDrawable shape(Context context, float cornerDp, int fill, int strokeColor) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is given in dp and scaled by screen density, e.g. 6 dp at density 2 is
        // 12 px.
        d.setCornerRadius(cornerDp * density);
        d.setColor(fill);
        // A stroke color of 0 means no border, so a fully transparent border cannot be requested.
        if (strokeColor != 0) {
            // Border width is the density rounded, but at least 1 px: density 0.75 gives 1 and 1.5
            // gives 2.
            d.setStroke(Math.max(1, Math.round(density)), strokeColor);
        }
        return d;
    }

    static Drawable selector(Context context, float cornerDp, int normalFill, int normalStroke) {
        // A null context falls back to the application context, which create() and getDefault()
        // rely on.
        Context ctx = context != null ? context : AppContextProvider.getContext();
        // The focus color is read once here, so drawables made earlier keep the old color if it
        // changes later.
        int focus = PreferenceUtil.getFocusColor();
        StateListDrawable s = new StateListDrawable();
        s.addState(new int[]{android.R.attr.state_focused}, shape(ctx, cornerDp, focus, 0));
        s.addState(new int[]{android.R.attr.state_pressed}, shape(ctx, cornerDp, focus, 0));
        s.addState(new int[]{android.R.attr.state_selected}, shape(ctx, cornerDp, focus, 0));
        // The empty state set must be added last: StateListDrawable uses the first entry that
        // matches, and an empty set matches every state.
        s.addState(new int[]{}, shape(ctx, cornerDp, normalFill, normalStroke));
        return s;
    }

    // ---- 列表项 / 卡片 ----

    public static Drawable create(Context context) {
        return selector(context, 6, NORMAL_FILL, 0);
    }

    public static Drawable create() {
        return create(null);
    }

    public static Drawable getDefault() {
        return create(null);
    }

    public static Drawable createItemBackground(Context context) {
        return create(context);
    }

    public static Drawable getItemDrawable(Context context) {
        return create(context);
    }

    public static Drawable getContentDrawable(Context context) {
        return create(context);
    }

    public static Drawable createBackground(Context context) {
        return create(context);
    }

    public static Drawable getDetailBackground(Context context) {
        return create(context);
    }

    public static Drawable getSearchTabBackground(Context context) {
        // Transparent when idle, so only focus, press or selection shows a 30 dp rounded fill.
        return selector(context, 30, 0x00000000, 0);
    }

    public static Drawable getTextItemBackground(Context context) {
        return selector(context, 30, 0x00000000, 0);
    }

    // ---- 按钮 ----

    public static Drawable createButtonBackground(Context context) {
        return selector(context, 30, NORMAL_FILL, 0);
    }

    public static Drawable getButtonBackground(Context context) {
        return createButtonBackground(context);
    }

    public static Drawable getLoginButtonBackground(Context context) {
        return createButtonBackground(context);
    }

    public static Drawable getPlayBackground(Context context) {
        return createButtonBackground(context);
    }

    public static Drawable createRefreshBackground(Context context) {
        return createButtonBackground(context);
    }

    public static Drawable getQrBackground(Context context) {
        return createButtonBackground(context);
    }

    // ---- 输入框 ----

    public static Drawable createInputBackground(Context context) {
        return selector(context, 6, INPUT_FILL, INPUT_STROKE);
    }

    public static Drawable getInputBackground(Context context) {
        return createInputBackground(context);
    }
}
