package com.selnolix.logincenter.launch;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.selnolix.logincenter.launch.login.ChooseLoginWayView;

/**
 * The login centre's screen (action "com.selnolix.logincenter.login"): its views (login QR code,
 * register, forgot password) take turns in one root, the back key returns through them.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        ViewFactory factory = ViewFactory.init(this);
        factory.setRoot(root);
        factory.setCurrentView(ChooseLoginWayView.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ViewFactory factory = ViewFactory.getInstance();
        if (factory != null && factory.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        ViewFactory factory = ViewFactory.getInstance();
        if (factory != null) {
            factory.destroy();
        }
        super.onDestroy();
    }
}
