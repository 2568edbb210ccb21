/*
 * Shows a game-loading screen: a Lottie animation over a background image, with a percentage text
 * kept in step with the animation. One path is playProgress, a slow 50-second sweep, followed by
 * finishLoading, a 500 ms run from wherever the sweep stands up to full. The other path pushes
 * values through setAnimationProgress, driven by step messages that runLoadingThread posts to a
 * Handler. The animator field is shared: playProgress creates it, finishLoading replaces it and
 * cancelProgress stops whichever one is current.
 */
package cn.egame.terminal.cloudtv.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.util.ImageLoadUtil;

import com.airbnb.lottie.LottieAnimationView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import unnamed.Logger3;

public class GameLoadingLottieView extends LinearLayout {

    private static final String TAG = "GameLoadingLottieView";

    private static final Long PROGRESS_DURATION = 50000L;

    private static final Long FINISH_DURATION = 500L;
    private LottieAnimationView lottieView;
    private TextView progressText;
    private ImageView backgroundView;

    /**
     * Last value read from the Lottie view, in the 0..1 range; setData shows it as a percentage.
     */
    private Float progress = 0.0f;

    private ValueAnimator animator;

    /**
     * Once set it is never cleared, so any later runLoadingThread also ends at its first step.
     */
    private volatile boolean stopped;

    private int targetProgress;

    /**
     * Switches the loader thread from fixed pacing to target-based pacing for the steps it has not
     * yet run.
     */
    private volatile boolean hasTarget;

    public GameLoadingLottieView(Context context) {
        this(context, null);
    }

    public GameLoadingLottieView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameLoadingLottieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_loading2, this);
        lottieView = (LottieAnimationView) root.findViewById(R.id.lottie_view);
        progressText = (TextView) root.findViewById(R.id.tv_progress);
        backgroundView = (ImageView) root.findViewById(R.id.iv_background);
    }

    public GameLoadingLottieView setData(String imgUrl) {
        // Null only when the inflated layout has no lottie_view; in that case a chained caller
        // gets null back.
        if (lottieView == null) {
            return null;
        }
        lottieView.setAnimation("game_loading_c.json");
        String progressString = formatProgress(progress);
        progressText.setText(progressString);
        ImageLoadUtil.getInstance().loadImage(backgroundView.getContext(), imgUrl, backgroundView);
        return this;
    }

    public void playProgress(final ProgressListener listener) {
        // Starts a sweep only when the animation stands at 0, or at 1 or beyond. Midway it does
        // nothing, so a sweep in progress is not restarted.
        progress = lottieView.getProgress();

        Logger3.e(TAG, "play progress " + progress);
        if (progress >= 1.f || progress <= 0.f ) {
            // The end value sits just above 1 so that the last updates can push the percent past
            // 100, and that is what ends the sweep on its own.
            animator = ValueAnimator.ofFloat(0f, 1.01f);
            if (animator == null) {
                return;
            }

            animator.setInterpolator(new LinearInterpolator()); //匀速插值器

            animator.setDuration(PROGRESS_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float animatedProgress = (Float) animation.getAnimatedValue();
                    Logger3.e(TAG, "animatedProgress" + animatedProgress);
                    lottieView.setProgress(animatedProgress);
                    // Truncates, so 0.456 shows as 45%, while formatProgress would round it to
                    // 46%.
                    int precent = (int) (animatedProgress * 100);
                    Logger3.e(TAG, "precent:" + precent);
                    if (precent <=100) {
                        progressText.setText(precent + "%");
                    } else {
                        // Reaching here means the sweep ran out without finishLoading, so the
                        // listener gets false; finishLoading reports true instead.
                        cancelProgress();
                        listener.onComplete(false);
                    }
                }
            });
            animator.start();

        }

    }

    public void finishLoading(final ProgressListener listener) {
        // Without an animator left by an earlier playProgress there is nothing to finish, and the
        // listener is never called.
        if (animator == null) {
            return;
        }

        animator.cancel();

        progress = lottieView.getProgress();

        Logger3.debug("loadFinish" + progress);

        // Starts from where the sweep stopped: 0.4 climbs to 1 in 500 ms, the same time as any
        // other distance left.
        animator = ValueAnimator.ofFloat(progress, 1f);
        animator.setInterpolator(new LinearInterpolator()); //匀速插值器

        animator.setDuration(FINISH_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedProgress = (Float) animation.getAnimatedValue();

                Logger3.debug("loadFinish animatedProgress " + animatedProgress);

                lottieView.setProgress(animatedProgress);
                String progressString = formatProgress(animatedProgress);
                progressText.setText(progressString);

                // ValueAnimator's last update gives exactly the end value 1, so on that final
                // update this branch hides the view and reports true.
                if (animatedProgress >= 1f) {
                    setVisibility(View.GONE);
                    listener.onComplete(true);
                }
            }
        });
        animator.start();
    }

    public void cancelProgress() {
        if (animator == null) {
            return;
        }

        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setAnimationProgress(float value) {
        lottieView.setProgress(value);
        String progressString = formatProgress(value);
        progressText.setText(progressString);
    }



    private String formatProgress(float progress) {
        // The #% pattern multiplies by 100 and rounds to a whole number: 0.456 gives "46%" and 0
        // gives "0%".
        DecimalFormat decimalFormat = new DecimalFormat("#%");
        return decimalFormat.format(progress);
    }

    public void setTargetProgress(int targetProgress) {
        hasTarget = true;
        this.targetProgress = targetProgress;
    }

    public void markStopped() {
        stopped = true;
    }

    /**
     * On a new thread, posts one message for each step i = 1..100 with obj set to i, checking
     * stopped before each step. Without a target, steps below 50 wait 100 ms and steps 50..99 wait
     * 1900 ms, about 100 s in all, and step 100 goes at once with what 10002. With a target, each
     * step below 100 waits 500 / (100 - targetProgress) ms, and step 100 goes with what 10001.
     */
    public void runLoadingThread(final Handler uiHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i < 101; i++) {
                    try {

                        /*
                        如果markStopped先被调用，那么此处的stopped为true，loading流程会直接结束
                         */
                        if (stopped) {
                            Logger3.debug(TAG, "直接结束");
                            return;
                        }

                        Message message;
                        if (!hasTarget) {
                            // 未设置目标进度
                            if (i < 50) {
                                message = uiHandler.obtainMessage();
                                Thread.sleep(100);
                                message.what = 10000;
                                message.obj = i;
                            } else
                                if (i < 100) {
                                    message = uiHandler.obtainMessage();
                                    Thread.sleep(1900);
                                    message.what = 10000;
                                    message.obj = i;
                                } else {
                                    message = uiHandler.obtainMessage();
                                    message.what = 10002;
                                    message.obj = i;
                                }
                        } else {
                            if (i == 100) {
                                message = uiHandler.obtainMessage();
                                message.what = 10001;
                                message.obj = i;
                            } else {
                                // The quotient is rounded half-down to two decimals and then
                                // truncated to whole milliseconds: target 70 gives 16.67, so the
                                // step waits 16 ms.
                                long delay = (long) new BigDecimal(500).divide(new BigDecimal(100 - targetProgress), 2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                                Thread.sleep(delay);
                                message = uiHandler.obtainMessage();
                                message.what = 10000;
                                message.obj = i;
                            }
                        }
                        // 把消息发出去
                        uiHandler.sendMessage(message);

                    } catch (InterruptedException e) {
                        // An interrupt skips sending this step's message, and the loop moves on to
                        // the next step.
                        e.printStackTrace();
                    }
                }
            }

        }).start();
    }

    /**
     * Told when loading ends: true from finishLoading, false when the sweep runs out on its own.
     */
    public interface ProgressListener {
        void onComplete(boolean manual);
    }
}
