/*
 * Full-screen dialog that tells the player a controller or motion device is needed or missing, and
 * routes its buttons and the back key to listeners supplied by the caller. Construction only
 * stores the reminder type and the connection flag. onCreate inflates the layout, binds the views
 * through ButterKnife, and then initView picks the title, the visible buttons, their click
 * handlers and the initial focus. The back key and the "我知道了" button call the exit listener with
 * true, the continue button calls the continue listener, and the handle button calls the handle
 * listener, so the matching setters should run before the user can press them.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

import unnamed.AppInfo;
import unnamed.PreferenceUtil;
import unnamed.ShapeDrawables;
import unnamed.SkinManager;

public class FriendlyReminderDialog extends Dialog {

    /**
     * Reminder types read by initView. With handleConnected true, type 1 shows the handle button
     * and type 2 hides it; any other value leaves the title and the handle button's visibility as
     * the layout defines them.
     */
    public static final int TYPE_NEED_HANDLE = 1;
    public static final int TYPE_DEVICE_DISCONNECTED = 2;

    private Context context;
    private int reminderType;
    /**
     * When false, initView uses the "connect a handle" title and hides the handle button whatever
     * the type.
     */
    private boolean handleConnected;
    private ContinueGameListener continueListener;
    private ExitGameListener exitListener;
    private HandleClickListener handleListener;

    @BindView(R.id.tv_continue_game)
    public TextView tvContinueGame;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_handle)
    public TextView tvHandle;
    @BindView(R.id.tv_link)
    public TextView tvLink;
    @BindView(R.id.img_hand_bg)
    public ImageView mImgHandBg;

    /**
     * handSwitch is stored as handleConnected. No exit listener is set here, so setExitListener
     * has to be called before the back key or "我知道了" can be handled.
     */
    public FriendlyReminderDialog(@NonNull Context context, int type, boolean handSwitch) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.handleConnected = handSwitch;
        this.reminderType = type;
    }

    /** The reminder of a game page: back or "我知道了" closes it. */
    public FriendlyReminderDialog(@NonNull Context context, int type) {
        // Delegates with handleConnected true, then installs an exit listener that just dismisses
        // the dialog, ignoring the flag.
        this(context, type, true);
        this.exitListener = isExit -> dismiss();
    }

    public interface OnPlayListener {
        void onPlay();
    }

    public interface OnReconnectListener {
        void onReconnect();
    }

    /** Play without the device (the continue button). */
    public void setOnPlayListener(OnPlayListener listener) {
        // Adapts the simpler callback onto the continue slot through a method reference, replacing
        // any earlier continue listener.
        setContinueListener(listener::onPlay);
    }

    /** The device was connected again (the handle button). */
    public void setOnReconnectListener(OnReconnectListener listener) {
        setHandleListener(listener::onReconnect);
    }

    public interface ContinueGameListener {
        void onContinue();
    }

    public interface ExitGameListener {
        void onExitGame(boolean isExit);
    }

    public interface HandleClickListener {
        void onHandle();
    }

    private void initView() {

        if (handleConnected) {
            if (reminderType == TYPE_NEED_HANDLE) {
                tvTitle.setText("当前游戏需要手柄才可体验");
                tvHandle.setVisibility(View.VISIBLE);
            } else if (reminderType == TYPE_DEVICE_DISCONNECTED) {
                tvTitle.setText("未连接体感设备是否继续游戏");
                tvHandle.setVisibility(View.GONE);
            }
        } else {
            tvTitle.setText("请连接手柄继续游戏");
            tvHandle.setVisibility(View.GONE);
        }

        // The channel is read up front because it decides both whether the link button shows and
        // which button takes focus below.
        String channel = AppInfo.getChannel();

        // Default click handlers; the "我知道了" branches below may overwrite the continue button's
        // handler.
        tvHandle.setOnClickListener(this::onHandleClick);
        tvLink.setOnClickListener(this::openBluetoothSettings);
        tvContinueGame.setOnClickListener(this::onContinueClick);

        // The background image depends on the reminder type as well as on the title.
        SkinManager.getInstance().loadTiganImage(mImgHandBg, reminderType);

        ViewCompat.setBackground(tvContinueGame, ShapeDrawables.createCircleTintSelector(context));
        ViewCompat.setBackground(tvHandle, ShapeDrawables.createCircleTintSelector(context));
        ViewCompat.setBackground(tvLink, ShapeDrawables.createCircleTintSelector(context));

        // 此渠道显示连接手柄按钮
        if ("70000080".equals(channel)) {
            tvLink.setVisibility(View.VISIBLE);
            tvLink.requestFocus();
            if (PreferenceUtil.isHandleSwitch() || !handleConnected) {
                tvContinueGame.setText("我知道了");
                tvContinueGame.setOnClickListener(this::onKnowExitClick);
            }
        } else {
            // Other channels hide the link button. Focus goes to the continue button when it has
            // become "我知道了", and otherwise to the handle button.
            tvLink.setVisibility(View.GONE);
            if (PreferenceUtil.isHandleSwitch() || !handleConnected) {
                tvContinueGame.setText("我知道了");
                tvContinueGame.setOnClickListener(this::onKnowClick);
                tvContinueGame.requestFocus();
            } else
                tvHandle.requestFocus();
        }

    }

    private void onHandleClick(View view) {
        handleListener.onHandle();
    }

    /**
     * Fires a device-specific Bluetooth settings action in a new, cleared task. If no activity
     * answers it, the exception is only printed and the dialog stays open.
     */
    private void openBluetoothSettings(View view) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.hisense.bluetoothsettings_devices");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onContinueClick(View view) {
        continueListener.onContinue();
    }

    private void onKnowExitClick(View view) {
        exitListener.onExitGame(true);
    }

    private void onKnowClick(View view) {
        exitListener.onExitGame(true);
    }


    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only the key-down of back is consumed and turned into an exit request; the key-up and
        // all other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitListener.onExitGame(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setHandleListener(HandleClickListener onBuyHandle) {
        this.handleListener = onBuyHandle;
    }

    public void setContinueListener(ContinueGameListener onContinueGame) {
        this.continueListener = onContinueGame;
    }

    public void setExitListener(ExitGameListener onExitGame) {
        this.exitListener = onExitGame;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_handler);
        // Views must be inflated before binding and bound before initView touches them, hence this
        // order.
        ButterKnife.bind(this);
        initView();
    }

}
