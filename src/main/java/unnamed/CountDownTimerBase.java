package unnamed;

import android.os.CountDownTimer;

/**
 * 倒计时（验证码重发等）：即 Android 的 CountDownTimer，子类实现 onTick(剩余毫秒, 第几次) / onFinish。
 */
public abstract class CountDownTimerBase extends CountDownTimer {
    public CountDownTimerBase(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    private int tickCount;

    @Override
    public final void onTick(long millisUntilFinished) {
        onTick(millisUntilFinished, ++tickCount);
    }

    /** Each tick with the time left and how many ticks came so far (1, 2, ...). */
    public abstract void onTick(long millisUntilFinished, int tickCount);

    /** Starts (or restarts) the countdown with the tick count back at 0. */
    public void startCountDown() {
        tickCount = 0;
        start();
    }
}
