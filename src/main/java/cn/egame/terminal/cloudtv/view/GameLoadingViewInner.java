/*
 * Shows an inner loading panel with an icon, a title, a Lottie animation and a fixed hint line
 * whose key names are drawn larger and in blue. The constructor inflates and styles the panel. A
 * later updateState(true) switches the icon, title text and title style to the loaded look.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;

import com.airbnb.lottie.LottieAnimationView;

import unnamed.Logger3;
import unnamed.LottieHelper;

public class GameLoadingViewInner extends RelativeLayout {

    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView hintView;

    /**
     * The span offsets in setupHintText index into this text, so any change to it means recounting
     * them. Text shorter than 25 characters makes setSpan throw.
     */
    private String hintText = "按手柄「START+X」、遥控器「菜单键」或「#」键可弹出全局菜单";

    public GameLoadingViewInner(Context context) {
        this(context, null);
    }

    public GameLoadingViewInner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameLoadingViewInner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger3.debug("GameLoadingViewInner构造方法");
        initViews();
        setupHintText();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading2_inner, this);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_loading_hint);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
    }

    private void setupHintText() {
        LottieAnimationView lottieAnimationView = (LottieAnimationView) rootView.findViewById(R.id.lottie_view);
        LottieHelper.loadAnimation(lottieAnimationView, "game_loading.json");

        SpannableString spannableString = new SpannableString(hintText);
        // Offsets 3..12 cover 「START+X」 with its brackets, enlarged 1.3 times and colored. 16..21
        // and 22..25 cover the next two bracketed keys in the same color only. End offsets are
        // exclusive.
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 3, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF27A4FB")), 3, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF27A4FB")), 16, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF27A4FB")), 22, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(spannableString);
    }

    public void updateState(boolean loaded) {
        // Passing false, or a view missing from the layout, leaves the panel unchanged; nothing
        // switches it back.
        if (iconView != null && titleView != null && loaded) {
            iconView.setImageResource(R.drawable.pgc_loading4);
            titleView.setText(R.string.tips_loading2);
            titleView.setTextAppearance(getContext(), R.style.LoadingTitle2);
        }
    }

}
