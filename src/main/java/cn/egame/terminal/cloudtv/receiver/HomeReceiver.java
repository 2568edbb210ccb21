package cn.egame.terminal.cloudtv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import cn.egame.terminal.cloudtv.event.ExitGameEvent;

/**
 * Registered for ACTION_CLOSE_SYSTEM_DIALOGS while a game plays: the HOME key (reason "homekey")
 * leaves the game, so an ExitGameEvent is posted.
 */
public class HomeReceiver extends BroadcastReceiver {

    public static final String REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && REASON_HOME_KEY.equals(intent.getStringExtra("reason"))) {
            EventBus.getDefault().post(new ExitGameEvent());
        }
    }
}
