/*
 * Counts down a given number of milliseconds in one-second steps on the IntentService worker
 * thread, broadcasting the remaining time on ACTION_TIME_OVER after each step. A newer startTimer
 * call ends the running countdown, so only the latest one keeps ticking.
 */
package cn.egame.terminal.cloudtv.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

import unnamed.Logger3;

public class TickerService extends IntentService {
    private static final String EXTRA_TIME = "cn.egame.terminal.cloudtv.services.extra.time";
    public static final String ACTION_TIME_OVER = "cn.egame.terminal.cloudtv.services.extra.time_over";
    long remainingTime;
    private Timer timer;
    /** The intent of the last start; a countdown started by an older one ends at its next tick. */
    private volatile Intent latest;

    public TickerService() {
        super("TickerService");
        Logger3.debug("egame_start", "TickerService construction");
    }

    public static void startTimer(Context context, long leftTimeMs) {
        Intent intent = new Intent(context, TickerService.class);
        intent.putExtra(EXTRA_TIME, leftTimeMs);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread as soon as the start arrives, before queued intents are handled,
        // so the running loop can notice a newer request.
        latest = intent;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger3.debug("egame_start", "onHandleIntent:" + intent.getLongExtra(EXTRA_TIME, 0));
        remainingTime = intent.getLongExtra(EXTRA_TIME, 0);
        try {
            // For example, 3000 ms broadcasts 2000, 1000 and 0; 2500 ends below zero with 1500,
            // 500 and -500. A time of 0 or less broadcasts nothing.
            while (remainingTime > 0) {
                Thread.sleep(1000);
                // Checked after each sleep, so a superseded countdown may take up to one second to
                // return and let the queued intent start.
                if (latest != null && latest != intent) {
                    return;
                }
                remainingTime -= 1000;
                Intent timer = new Intent(ACTION_TIME_OVER);
                timer.putExtra("time", remainingTime);
                sendBroadcast(timer);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            try {
                timer.cancel();
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
