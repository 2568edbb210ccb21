/*
 * Drives a trial-play dialog through two states. Before the trial, updateTrialInfo fills in the
 * remaining trial count, the minutes and an optional QR code, or a used-up message when no trials
 * are left. After it, finishTrial switches to an ended message and a 20-second exit countdown. The
 * countdown runs on a java.util.Timer thread and posts each tick to CountdownHandler, which
 * updates the exit label and at the end sets timeUp and calls onExit. finished and timeUp gate the
 * Back key, and dismiss stops the timer and drops pending messages.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.cloud.cybersdk.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.EventTracker;
import unnamed.PreferenceUtil;
import unnamed.QrCodeEncoder;
import unnamed.ShapeDrawables;

/**
 * 试玩提示弹窗
 */
public class TrialDialog extends Dialog {
    // 消息处理
    private CountdownHandler handler;
    // 倒计时定时器
    private Timer countdownTimer;

    /**
     * Set by finishTrial(true); together with timeUp it decides in onBackPressed whether Back is
     * honored.
     */
    public Boolean finished = false;
    /**
     * Set by the handler when the countdown ends, which lets Back work again.
     */
    public boolean timeUp = false;

    private Context context;

    private TrialListener listener;
    private LinearLayout imageLayout;
    private ImageView qrImage;
    private LinearLayout infoLayout;
    private TextView durationText;
    private TextView remainingText;
    private TextView titleText;
    private TextView messageText;
    private TextView continueButton;
    private TextView exitButton;

    /**
     * Both constructors store context, which onCreate, the QR size lookup and event reporting
     * read.
     */
    public TrialDialog(Context context) {
        this(context, R.style.LoadingDialog);
        this.context = context;
    }

    public TrialDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Assumes onCreate has run, since the title, message and both buttons are used without null
     * checks. The exit label starts at 20s, matching the countdown's start, and the continue
     * button is hidden so exiting is the only choice left.
     */
    private void showTrialEnded(String qrUrl) {
        titleText.setText("本次试玩时间已到");
        String messageContent = PreferenceUtil.getExperienceMsg();

        messageText.setText(messageContent);
        exitButton.setText("退出游戏（" + 20 + "s）");
        continueButton.setVisibility(View.GONE);
        // 显示二维码
        if (qrImage != null && !TextUtils.isEmpty(qrUrl)) {
            imageLayout.setVisibility(View.VISIBLE);
            int qrSize = (int) context.getResources().getDimension(R.dimen.size_150);
            int margin = (int) context.getResources().getDimension(R.dimen.corner_12);
            // Square bitmap sized from the size_150 dimension, with the corner_12 dimension passed
            // as the margin argument.
            Bitmap qrImage = QrCodeEncoder.createQrBitmap(qrUrl, qrSize, qrSize, margin);
            this.qrImage.setImageBitmap(qrImage);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        startCountdown();
    }

    private void onExitClick(View view) {
        listener.onExit();
    }

    private void onContinueClick(View view) {
        listener.onContinue();
    }

    /**
     * 退出游戏：20s
     */
    private void startCountdown() {
        // The handler is created on the calling thread, so that thread needs a Looper and it
        // receives every tick. Calling from the UI thread keeps the label updates there.
        handler = new CountdownHandler(new WeakReference<>(this));
        countdownTimer = new Timer();
        // Trace: the first run is immediate and each later run comes one second apart.
        // remainingSeconds goes from 20 to 19 on the first run, so the label shows 19s at once and
        // 1s after 18 seconds. On the run at 19 seconds it reaches 0, cancels both the task and
        // the timer, and sends 1000.
        countdownTimer.schedule(new TimerTask() {
            public int remainingSeconds = 20;

            @Override
            public void run() {
                remainingSeconds--;
                if (remainingSeconds <= 0) {
                    this.cancel();
                    countdownTimer.cancel();
                    // 1000 is the end signal. Tick messages carry the seconds left, 1 to 19, so
                    // the two never collide.
                    getHandler(TrialDialog.this).sendEmptyMessage(1000);
                } else {
                    getHandler(TrialDialog.this).sendEmptyMessage(remainingSeconds);
                }
            }
        }, 0, 1_000);
    }

    private void setExitCountdown(int remainingSeconds) {
        exitButton.setText("退出游戏（" + remainingSeconds + "s）");
    }

    public class CountdownHandler extends Handler {
        /**
         * Read from the weak reference when the handler is built. Tick updates go to this dialog,
         * while timeUp and onExit go to the enclosing instance.
         */
        public TrialDialog dialog;

        public CountdownHandler(WeakReference<TrialDialog> dialogWeakReference) {
            this.dialog = dialogWeakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatch by what: 1000, or any value of 0 or below, ends the countdown; any other
            // positive value is the seconds left to show.
            if (msg.what > 0) {
                if (msg.what == 1000) {
                    TrialDialog.this.timeUp = true;
                    getListener(TrialDialog.this).onExit();
                } else {
                    updateCountdown(dialog, msg.what);
                }
            } else {
                TrialDialog.this.timeUp = true;
                getListener(TrialDialog.this).onExit();
            }

        }
    }

    /**
     * Static accessors through which the timer task and handler reach the dialog's private
     * handler, listener and label setter.
     */
    public static CountdownHandler getHandler(TrialDialog dialog) {
        return dialog.handler;
    }

    public static TrialListener getListener(TrialDialog dialog) {
        return dialog.listener;
    }

    public static void updateCountdown(TrialDialog dialog, int seconds) {
        dialog.setExitCountdown(seconds);
    }

    public void finishTrial(boolean isTimeUp, String qrUrl) {
        // Only a true flag moves the dialog to the ended state; false leaves everything unchanged.
        if (isTimeUp) {
            finished = true;
            showTrialEnded(qrUrl);
        }
    }

    public void setListener(TrialListener listener) {
        this.listener = listener;
    }

    /***
     @param title 信息
     @param qrUrl 二维码
     @param trialLeft 试玩剩余次数
     @param gameTime 可试玩x分钟
     */
    public void updateTrialInfo(String title, String qrUrl, int trialLeft, int gameTime) {
        // Before onCreate all views are null, so the call changes nothing. Example: trialLeft 3
        // and gameTime 10 show 本次可试玩, 剩余3次 and 10分钟 with the continue button. trialLeft 0 or below
        // reports a test_play event with code 20 and value "0", hides the info panel and continue
        // button, and relabels exit as 确定.
        if (titleText != null) {
            if (trialLeft > 0) {
                continueButton.setFocusable(true);
                continueButton.setVisibility(View.VISIBLE);
                titleText.setText("本次可试玩");
                infoLayout.setVisibility(View.VISIBLE);
                // 试玩剩余次数
                if (remainingText != null) {
                    remainingText.setText("剩余" + trialLeft + "次");
                }
                // 可试玩x分钟
                if (durationText != null) {
                    durationText.setText(gameTime + "分钟");
                }
            } else {
                EventTracker.create(context, "test_play")
                    .setCode(20)
                    .report("0");

                exitButton.setFocusable(true);
                infoLayout.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);
                exitButton.setText("确定");
                titleText.setText("今日试玩次数已用完");
            }
        }

        // The message view shows the title argument in both branches.
        if (messageText != null) {
            messageText.setText(title);
        }

        // Same QR rule as the ended state: drawn only with an image view and a non-empty URL;
        // otherwise the panel is hidden if it exists.
        if (qrImage != null && !TextUtils.isEmpty(qrUrl)) {
            imageLayout.setVisibility(View.VISIBLE);
            int size = (int) context.getResources().getDimension(R.dimen.size_150);
            int corner = (int) context.getResources().getDimension(R.dimen.corner_12);
            Bitmap bmp = QrCodeEncoder.createQrBitmap(qrUrl, size, size, corner);
            qrImage.setImageBitmap(bmp);
        } else if (imageLayout != null) {
            imageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // 试玩结束后，倒计时结束前不响应返回键
        if (!finished || timeUp) {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        // The timer is stopped and queued messages cleared before dismissing. This keeps a pending
        // tick or end signal from touching the label or calling onExit afterwards.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egame_dialog);

        Window window = getWindow();
        window.setBackgroundDrawable(ContextCompat.getDrawable(context, 2131099682));

        // 二维码
        imageLayout = (LinearLayout) findViewById(R.id.qr_panel);
        qrImage = (ImageView) findViewById(R.id.image);
        // 剩余次数,可试玩m分钟面板
        infoLayout = (LinearLayout) findViewById(R.id.info_panel);
        // 可试玩x分钟
        durationText = (TextView) findViewById(R.id.duration);
        // 剩余x次
        remainingText = (TextView) findViewById(R.id.remaining);
        // 标题
        titleText = (TextView) findViewById(R.id.title);
        // 信息
        messageText = (TextView) findViewById(R.id.message);
        // 继续试玩
        continueButton = (TextView) findViewById(R.id.continue_button);
        // 退出游戏 / 确定
        exitButton = (TextView) findViewById(R.id.exit_game_button);

        // Both buttons call the listener with no null check, so setListener must come before any
        // press.
        exitButton.setOnClickListener(view -> {
            onExitClick(view);
        });
        continueButton.setOnClickListener(view -> {
            onContinueClick(view);
        });

        ViewCompat.setBackground(exitButton, ShapeDrawables.createRoundFillSelector(context));
        ViewCompat.setBackground(continueButton, ShapeDrawables.createRoundFillSelector(context));

    }

    public interface TrialListener {
        // 退出游戏
        void onExit();

        // 继续试玩
        void onContinue();
    }
}
