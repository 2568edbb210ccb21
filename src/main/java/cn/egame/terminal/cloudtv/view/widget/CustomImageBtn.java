/*
 * Button built in code: a LinearLayout with a rounded background that is dark normally and gray
 * while pressed, holding one white TextView label. Both constructors store the context and then
 * run initView, which needs that context for the dp conversion and for the child view.
 */
package cn.egame.terminal.cloudtv.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DensityUtils;

public class CustomImageBtn extends LinearLayout {
    private Context context;

    public CustomImageBtn(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomImageBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setCornerRadius(8);
        normalDrawable.setColor(Color.parseColor("#333333"));

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setCornerRadius(8);
        pressedDrawable.setColor(Color.GRAY);

        StateListDrawable listDrawable = new StateListDrawable();
        // Order matters here: StateListDrawable uses the first entry whose states match, and the
        // empty state set matches everything, so the pressed entry must be added first.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        listDrawable.addState(new int[]{}, normalDrawable);
        setBackgroundDrawable(listDrawable);

        // Uses 10 dp left and right and 5 dp top and bottom, converted to pixels for the current
        // screen density.
        setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 5));
        TextView textView = new TextView(context);
        // The label text is fixed here; nothing in this class changes it afterwards.
        textView.setText("测试");
        textView.setTextColor(Color.parseColor("#ffffff"));
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(textView, textLayoutParams);
    }
}
