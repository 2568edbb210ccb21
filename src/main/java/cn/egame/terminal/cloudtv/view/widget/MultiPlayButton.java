/*
 * Compound button that inflates a layout holding an icon, a badge, a title and a bottom hint. When
 * built from XML it fills them from layout attributes and exposes setters to change text, icon and
 * visibility later. The attribute constructor must inflate before binding, since binding writes
 * into the child views found during inflation.
 */
package cn.egame.terminal.cloudtv.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;

import unnamed.AppResources;

public class MultiPlayButton extends RelativeLayout {

    private ImageView ivLeftIcon;
    private TextView tvVip;
    /**
     * 标题
     */
    private TextView tvHintName;
    private TextView tvBottom;

    private String titleText = "";

    private String hintButtonText = "";


    private Drawable leftIconDrawable;


    /**
     * Inflates nothing, so every child view stays null and only the null-checked setters are
     * usable on such an instance.
     */
    public MultiPlayButton(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    public MultiPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        parseAttributes(context, attrs);
        bindData();
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        // Styleable indexes 0, 1 and 2 read the hint, the title and the icon. An absent attribute
        // returns null, which replaces the empty-string defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.MultiButton);
        titleText = typedArray.getString(1);
        hintButtonText = typedArray.getString(0);
        leftIconDrawable = typedArray.getDrawable(2);
        typedArray.recycle();
    }

    private void bindData() {
        if (leftIconDrawable != null) {
            ivLeftIcon.setBackground(leftIconDrawable);
        }
        tvHintName.setText(titleText);
        tvBottom.setText(hintButtonText);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the layout to this view, so the returned root is this
        // button itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_egame_button, this);
        ivLeftIcon = rootView.findViewById(R.id.iv_left_icon);
        tvVip = rootView.findViewById(R.id.tv_egame_vip);
        tvHintName = rootView.findViewById(R.id.tv_egame_hintName);
        tvBottom = rootView.findViewById(R.id.tv_egame_bottom);
    }

    /**
     * 设置是否显示底部提示
     */
    public void setBottomStatus(boolean show) {
        if (tvBottom != null) {
            if (show) {
                tvBottom.setVisibility(View.VISIBLE);
            } else {
                tvBottom.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置底部文字提示
     */
    public void setHintButtom(String hintText) {
        // Stops any animation running on the button before the hint is shown again.
        clearAnimation();
        tvBottom.setVisibility(View.VISIBLE);
        tvBottom.setText(hintText);
    }


    /**
     * 设置名称
     */
    public void setHintName(String name) {
        tvHintName.setText(name);
    }

    /**
     * 设置左边icon
     */
    public void setIvLeftIcon(int id) {
        ivLeftIcon.setBackgroundResource(id);
    }

    public void setIvLeftIconStatus(boolean isShow) {
        if (ivLeftIcon != null) {
            if (isShow) {
                // Skips the call when the icon is already visible.
                if (ivLeftIcon.getVisibility() != VISIBLE) {
                    ivLeftIcon.setVisibility(VISIBLE);
                }
            } else {
                ivLeftIcon.setVisibility(GONE);
            }
        }
    }


    public void setVip(int vip_status) {
        if (tvVip != null) {
            // Only status 1 shows the badge, and any other value hides it.
            if (vip_status == 1) {
                tvVip.setVisibility(VISIBLE);
            } else {
                tvVip.setVisibility(GONE);
            }
        }
    }
}
