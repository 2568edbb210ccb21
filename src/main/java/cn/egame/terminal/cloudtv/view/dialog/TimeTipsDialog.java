/*
 * Shows a full-screen, non-cancelable prompt with order, continue and watch-ad buttons, and hands
 * each button press and Back press to one TimeTipsListener. onCreate inflates the layout and binds
 * the three buttons through ButterKnife. setupViews then sizes the window, focuses the order
 * button and wires the clicks. It shows the ad button only when the stored watch-video flag is 1
 * and a time-lack id is stored. eventFrom and moduleId are only held for the caller to read back,
 * and the listener must be set before the dialog receives input.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cloud.cybersdk.R;
import com.cloud.cybersdk.R2;

import unnamed.PreferenceUtil;

/**
 * 时间不足提示框
 */
public class TimeTipsDialog extends Dialog implements View.OnClickListener {

    @BindView(R2.id.btn_order)
    public Button mBtnOrder;
    @BindView(R2.id.btn_continue_test)
    public Button mBtnContinue;
    @BindView(R2.id.btn_watch_ad)
    public Button mBtnWatchVideo;

    public int tipType;

    private int eventFrom;
    private TimeTipsListener listener;
    private String moduleId;

    private Context context;

    public TimeTipsDialog(Context context) {
        this(context, R.style.egame_cloud_dialog_style);
        this.context = context;
    }

    public TimeTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public int getEventFrom() {
        return eventFrom;
    }

    public String getModuleId() {
        return moduleId;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only a Back key press is consumed, and it goes to the listener as onBackKey(true) with
        // no null check, so a listener must already be set. The Back release and all other keys
        // take the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                listener.onBackKey(true);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setEventFrom(int eventFrom) {
        this.eventFrom = eventFrom;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * [订购游戏]按钮重新获得焦点
     */
    public void ensureOrderFocus() {
        // Requests focus only when the order button lacks it, so callers can restore the default
        // selection after focus has moved to another button.
        if (!mBtnOrder.hasFocus()) {
            mBtnOrder.requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        listener.onViewClick(view);
    }

    public void setListener(TimeTipsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the three buttons up in it.
        // Binding must come before setupViews, which uses them.
        setContentView(R.layout.layout_time_tips_dialog);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // Not cancelable, so the default Back handling cannot close the dialog; Back is reported
        // through dispatchKeyEvent instead.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // MATCH_PARENT in both directions plus zero decor padding makes the window fill the screen
        // edge to edge.
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        window.getDecorView().setPadding(0, 0, 0, 0);


        // The order button is the default focus when the dialog opens.
        mBtnOrder.requestFocus();

        // All three buttons forward the pressed view to the same onViewClick, so the listener must
        // tell them apart from the view it receives.
        mBtnOrder.setOnClickListener(view -> {
            onOrderClick(view);
        });
        mBtnContinue.setOnClickListener(view -> {
            onContinueClick(view);
        });
        mBtnWatchVideo.setOnClickListener(view -> {
            onWatchVideoClick(view);
        });

        // Example: flag 1 with a non-empty time-lack id shows the ad button. Flag 0, or flag 1
        // with an empty or null id, removes it from the layout with GONE.
        if (PreferenceUtil.getWatchVideoFlag() == 1 && !TextUtils.isEmpty(PreferenceUtil.getGameInnerTimeLackId())) {
            //能看的到时
            mBtnWatchVideo.setVisibility(View.VISIBLE);
        } else {
            mBtnWatchVideo.setVisibility(View.GONE);
        }
    }

    private void onOrderClick(View view) {
        listener.onViewClick(view);
    }

    private void onContinueClick(View view) {
        listener.onViewClick(view);
    }

    private void onWatchVideoClick(View view) {
        listener.onViewClick(view);
    }

    /**
     * Callback contract: onViewClick receives whichever button was pressed, and onBackKey is
     * called with true on a Back key press.
     */
    public interface TimeTipsListener {
        void onViewClick(View v);

        void onBackKey(boolean isKeyCode);
    }
}
