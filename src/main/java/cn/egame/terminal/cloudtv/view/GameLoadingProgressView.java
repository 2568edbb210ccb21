/*
 * Drives a loading progress bar in two separate ways: a 50-second ValueAnimator that sets the bar
 * directly and reports completion through ProgressCallback, and a background thread that counts
 * steps 1 to 100 and posts each step to a caller-supplied Handler. The thread is steered by two
 * volatile flags set from other threads. interrupt stops the loop at its next step. beginFinish
 * switches it to a fast tail that spends about half a second on the remaining steps, then posts a
 * finish message and a GamePlayAnimateFinishEvent.
 */
package cn.egame.terminal.cloudtv.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.event.GamePlayAnimateFinishEvent;

import java.math.BigDecimal;

import unnamed.EventDispatcher;
import com.kw.keyboard.util.LogUtils;

/**
 * 游戏加载进度条
 */
public class GameLoadingProgressView extends LinearLayout {

    /**
     * Called from the animator path when the computed percent passes 100, with forceEnd false.
     */
    public interface ProgressCallback {
        /**
         * 播放完成回调
         */
        void onFinish(boolean forceEnd);
    }

    private static final String TAG = "GameLoadingLottieView";

    private static final Long PLAY_DURATION = 50000L;
    private static final Long SLOW_DELAY = 500L;

    private int savedProgress = 0;
    private ProgressBar progressBar;
    private ValueAnimator animator;

    /**
     * Volatile because setters write these from the caller's thread while runProgressLoop reads
     * them on its own thread.
     */
    private volatile boolean interrupted;
    private volatile boolean receiveFinishNotice;
    /**
     * Percent recorded by beginFinish; it sets the per-step delay of the finishing tail.
     */
    private int startProgress;

    public GameLoadingProgressView(Context context) {
        this(context, null);
    }

    public GameLoadingProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameLoadingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_launch_tip, this);
        progressBar = root.findViewById(R.id.progressBar);
    }


    /**
     * Maps the animated fraction to a bar value by multiplying by 100 and truncating, e.g. 0.42
     * gives 42.
     */
    private void updateProgress( final ProgressCallback callback, ValueAnimator animation) {

        float animatedProgress = (float) animation.getAnimatedValue();
        LogUtils.error(TAG, "animatedProgress" + animatedProgress);
        progressBar.setProgress((int) (animatedProgress * 100));
        int precent = (int) (animatedProgress * 100);

        LogUtils.error(TAG, "precent:" + precent);
        //当动画播放进度大于临界值，自动播放完毕
        if (precent > 100) {
            // Cancelling before the callback stops later frames from calling onFinish again.
            cancelAnimator();
            callback.onFinish(false);
        }
    }

    /**
     * Steps before 100 send code 10000 with the step number as obj, each after its sleep. With no
     * finish notice, steps 1 to 89 wait 11 ms each (about one second) and steps 90 to 99 wait 9900
     * ms each (about 99 seconds), then step 100 sends 10002.
     */
    private void runProgressLoop(Handler handler) {
      for(int i = 1;i<101;i++)  {
          try {
              // Checked only between steps, so an interrupt takes effect after the current sleep;
              // both flags are cleared so a later run starts fresh.
              if (interrupted) {
                  i = 1;
                  interrupted = false;
                  receiveFinishNotice = false;
                  LogUtils.debug(TAG,"直接结束");
                  return;
              }
              if(!receiveFinishNotice) {
                  LogUtils.verbose("palyThread====="+(i));
                  if(i<90) {
                      Message message = handler.obtainMessage();
                      Thread.sleep(11);
                      message.what = 10000;
                      message.obj = i;
                      handler.sendMessage(message);
                  }else if( i<100 ){
                      Message message = handler.obtainMessage();
                      Thread.sleep(9900);
                      message.what = 10000;
                      message.obj = i;
                      handler.sendMessage(message);
                  }else {
                      Message message = handler.obtainMessage();
                      message.what = 10002;
                      message.obj = i;
                      handler.sendMessage(message);
                  }


              }else {
                  // With the notice, step 100 sends 10001 and posts the finish event instead of
                  // 10002.
                  if(i==100){
                      Message message = handler.obtainMessage();
                      message.what = 10001;
                      message.obj = i;
                      handler.sendMessage(message);
                      EventDispatcher.getDefault().post(new GamePlayAnimateFinishEvent());
                  }else {
                      // Spreads about 500 ms over the steps left, rounded to two decimals:
                      // startProgress 60 gives 500/40 = 12.50, slept as 12 ms; the counter keeps
                      // its current value and does not jump to startProgress.
                      double sleepNum = new BigDecimal(500).divide(new BigDecimal(100-startProgress),2,5).doubleValue();
                      Thread.sleep((long)sleepNum);
                      Message message = handler.obtainMessage();
                      message.what = 10000;
                      message.obj = i;
                      handler.sendMessage(message);

                  }

              }
          }  catch (InterruptedException e) {
              // An interrupted sleep is logged and the loop moves on to the next step.
              e.printStackTrace();
          }
      }
    }
    public void interrupt(){
        interrupted = true;
    }

    public void cancelAnimator() {
        if (animator == null) {
            return;
        }
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Only records state; the running loop takes up the switch at its next step.
     */
    public void beginFinish(int curProgress){
        startProgress = curProgress;
        receiveFinishNotice = true;
    }
    public void startProgressThread(Handler handler){
        // Each call starts a new thread; nothing here stops an earlier one.
        new Thread(()->runProgressLoop(handler)).start();
    }
    public void startProgress(final ProgressCallback callback) {
        // The saved value is only logged; the animator always starts again from 0.
        savedProgress = progressBar.getProgress();
        LogUtils.error(TAG, "play progress " + savedProgress);
        // A running animation is left alone, so repeated calls do not restart it.
        if(animator != null && animator.isRunning()){
            return;
        }

        animator = ValueAnimator.ofFloat(0.0F, 1.01F);
        if (animator == null) {
            return;
        }

        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(PLAY_DURATION);

        animator.addUpdateListener(animation -> updateProgress(callback, animation));
        animator.start();

    }


    public void setAnimationProgress(int progress) {
        progressBar.setProgress(progress);
    }


    /**
     * Passing true has the same effect as interrupt; false clears a pending interrupt before the
     * loop sees it.
     */
    public void setInterrupt(boolean isReceiveInterrupt) {
        interrupted = isReceiveInterrupt;
    }

    public void setRecieveFinishNotice(boolean isRecieveFinishNotice) {
        this.receiveFinishNotice = isRecieveFinishNotice;
    }
}
