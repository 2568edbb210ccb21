/*
 * Shows either a full-screen background or, when a title extra is given, an AccountDialog with
 * that title. Without a title, the channel decides which of two background images the root layout
 * gets. Pressing Back ends the whole app. It posts an ExitAppEvent, runs the application's exitApp
 * if the application is available, then kills the process.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.app.EgameApplication;
import cn.egame.terminal.cloudtv.event.ExitAppEvent;

import unnamed.AppConfig;
import org.greenrobot.eventbus.EventBus;
import unnamed.AccountDialog;

public class EmptyAccountActivity extends BaseActivity {
    LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427364);
        String tips = getIntent().getStringExtra("title");
        rootLayout = (LinearLayout) findViewById(R.id.rl_root);
        if (TextUtils.isEmpty(tips))
            rootLayout.setBackgroundResource(AppConfig.getChannelBridge().useAlternateBackground() ? 2131493007 : 2131493009);
        else
            new AccountDialog(this, tips).show();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, so the Back press ends the process as soon as its key-down
        // event arrives.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // 广播通知关闭主界面
            EventBus.getDefault().post(new ExitAppEvent(true));
            EgameApplication app = getEgameApplication();
            if (app != null) {
                app.exitApp();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return true;

        }
        return super.dispatchKeyEvent(event);
    }

}
