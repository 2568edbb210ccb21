/*
 * Shows a loading screen's icon, title, percentage text and hint, all inflated from one layout.
 * The hint is shown or hidden once at construction based on the network type. setTvProgress
 * updates the percentage, and showErrorState switches the icon and title to an error look.
 */
package cn.egame.terminal.cloudtv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.egame.terminal.cloudtv.R;

import unnamed.IpAddressHelper;
import com.kw.keyboard.util.LogUtils;

public class GameProgressLoadingView extends RelativeLayout {

    private View rootView;
    private ImageView iconView;
    private TextView titleText;
    private TextView progressText;
    private TextView hintText;

    public GameProgressLoadingView(Context context) {
        this(context, null);
    }

    public GameProgressLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameProgressLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LogUtils.info("GameLoadingViewInner构造方法");
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.loading_fragment_progress_inner, this);

        iconView = rootView.findViewById(R.id.loading_icon);
        hintText = rootView.findViewById(R.id.loading_text_hint);
        titleText = rootView.findViewById(R.id.loading_text_title);
        progressText = rootView.findViewById(R.id.loading_text_progress);

        // The hint is hidden only for network type 1 and shown for every other value; it is not
        // checked again later.
        if (IpAddressHelper.getNetworkType(rootView.getContext()) == 1) {
            hintText.setVisibility(GONE);
        } else {
            hintText.setVisibility(VISIBLE);
        }
    }

    public void showErrorState(boolean isHandleConnect) {
        // Nothing changes when isHandleConnect is false, and nothing here restores the normal icon
        // and title afterwards.
        if (iconView != null && titleText != null && isHandleConnect) {
            iconView.setImageResource(R.drawable.game_resume_error_icon);
            titleText.setText(R.string.game_resume_error);
            titleText.setTextAppearance(getContext(), R.style.text_53_FF);
        }
    }

    /**
     * 进度回调
     *
     * @param progress 百分比
     */
    @SuppressLint("SetTextI18n")
    public void setTvProgress(int progress) {
        // Appends a percent sign to the raw number, e.g. 45 becomes "45%"; the value is not
        // clamped to 0..100.
        progressText.setText(progress + "%");
    }

}
