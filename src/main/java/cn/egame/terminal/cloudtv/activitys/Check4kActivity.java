/*
 * Runs a one-shot bandwidth check that tells the user whether the connection is fast enough for
 * 4K. One button starts the check, and pressing it again closes the screen. Starting the check
 * spins the outer image, and the animation's start callback picks the next step. If a connection
 * was seen, it launches a download speed test on a worker thread; if not, it waits three seconds
 * and shows a timeout message. Each of the three outcomes cancels the spinner, writes a tip text
 * on the UI thread and reports true or false through saveResult.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

import java.text.DecimalFormat;

import unnamed.SpeedTestResult;
import unnamed.SpeedTester;
import unnamed.SpeedTestListener;
import unnamed.ClickReporter;
import unnamed.IpAddressUtil;
import unnamed.Logger3;
import unnamed.DeviceInfo;
import unnamed.TextAutoSizer;
import unnamed.ToastUtil2;

public class Check4kActivity extends BaseActivity {
    @Bind(R.id.tv_check_tip)
    TextView tvCheckTip;
    @Bind(R.id.iv_outer)
    ImageView ivOuter;

    @Bind(R.id.tv_start_check)
    TextView tvStartCheck;
    /**
     * Becomes true on the first click and is never reset. So the button starts at most one check
     * per screen instance, and every later click finishes the activity.
     */
    private Boolean checkStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_4k_check);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because both steps use tvStartCheck, which stays null
        // until binding fills it.
        initStartButton();
        bindStartClick();

    }

    private void initStartButton() {
        TextAutoSizer.getInstance().autoSize(tvStartCheck);
    }

    private void bindStartClick() {
        tvStartCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkStarted) {
                    checkStarted = true;
                    // The label switches to the go-back text before the check runs, matching the
                    // role the button has from now on.
                    tvStartCheck.setText(getResources().getString(R.string.go_back));
                    startCheck();

                } else {
                    finish();
                }

            }
        });
    }

    private void startCheck() {
        // Connectivity is sampled once here. startRotation hands it to the animation callback,
        // which chooses between the speed test and the timeout message.
        startRotation(DeviceInfo.isNetworkConnected());

    }

    /**
     * Reports the outcome as the text "true" or "false" under a fixed event key and page name.
     * Each result path calls it once.
     */
    private void saveResult(Boolean b) {
        ClickReporter.event(this, "g_exchange_px")
                .page("4K检测").reportValue(b + "");

    }

    /**
     * Both the availability check and the speed test start on a separate thread, so UI updates go
     * through runOnUiThread. The second availability check catches a connection that dropped after
     * startCheck sampled it.
     */
    private void runSpeedTest(final Animation animation) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!IpAddressUtil.isNetworkAvailable(Check4kActivity.this)) {
                    animation.cancel();
                    saveResult(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCheckTip.setText(getResources().getString(R.string.network_not_available));
                        }
                    });
                    ToastUtil2.show("当前网络不可用");
                    return;
                }

                SpeedTester netSpeedTestWork = new SpeedTester();
                // onFinished ends the check; onProgress only logs intermediate speeds.
                netSpeedTestWork.start("http://cdn.cloud.play.cn/f/cloud/pkg/hf/000/016/289/f9e601e4hf88f372/1588833350564.apk", 20000, 2000, new SpeedTestListener() {
                    @Override
                    public void onFinished(SpeedTestResult e) {
                        animation.cancel();
                        float speed = e.getSpeed();
                        // bits per second to megabytes per second
                        final String result = new DecimalFormat("0.00").format(speed / 8F / 1024F / 1024F);
                        // The rounded text is parsed back, so the threshold test uses the
                        // two-decimal value. For example, 4.996 formats as "5.00" and passes,
                        // while 4.994 formats as "4.99" and fails.
                        final float speed1 = Float.parseFloat(result);
                        Logger3.log("完成时下载速度：" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a speed of 41943040 gives 41943040 / 8 / 1024 / 1024 =
                                // 5.00, exactly at the threshold, so it counts as supporting 4K.
                                if (speed1 >= 5) {
                                    tvCheckTip.setText(getResources().getString(R.string.support_4k));
                                    saveResult(true);
                                } else {
                                    // The not-supported text is a format string that receives the
                                    // rounded speed, so the user sees the measured figure.
                                    tvCheckTip.setText(String.format(getResources().getString(R.string.not_support_4k), result + ""));
                                    saveResult(false);
                                }

                            }
                        });

                    }

                    @Override
                    public void onProgress(SpeedTestResult e) {
                        Logger3.log("瞬时下载速度：" + e.getSpeed() + "bit/s");
                    }
                });


            }
        }).start();

    }

    private void startRotation(final Boolean isNetAvailable) {

        // The pivot values are absolute pixels at half the image size, so the image spins about
        // its own centre. They are read at click time, when the view already has its laid-out
        // size.
        RotateAnimation animation = new RotateAnimation(0, 360, ivOuter.getWidth() / 2, ivOuter.getHeight() / 2);
        // Each full turn takes three seconds.
        animation.setDuration(3000);
        animation.setInterpolator(new LinearInterpolator());
        // Repeats forever, so the spinner only stops when a result path cancels it.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // onAnimationStart fires once when the spin begins, and later repeats go
                        // to onAnimationRepeat, so the check below starts only once.
                        tvCheckTip.setText(getResources().getString(R.string.checking_4k));
                        if (isNetAvailable) {
                            runSpeedTest(animation);
                        } else {
                            // With no connection, the false result is reported at once, while the
                            // visible timeout text follows three seconds later.
                            saveResult(false);

                            showTimeoutResult(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }
        );
        animation.start();
        // Attaching the animation makes it run on ivOuter. The start callback, and with it the
        // check, fires only once the view draws it.
        ivOuter.startAnimation(animation);

    }

    /**
     * Sleeps on a worker thread so the spinner keeps turning for three seconds, then stops it and
     * shows the try-again text on the UI thread. An interrupt only logs its stack trace, and the
     * message then appears at once.
     */
    private void showTimeoutResult(final Animation animation) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animation.cancel();
                        tvCheckTip.setText(getResources().getString(R.string.timeout_try_again));
                    }
                });
            }
        }).start();
    }

}
