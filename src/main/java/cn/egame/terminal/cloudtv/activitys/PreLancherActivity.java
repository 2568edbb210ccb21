/*
 * Posts openMain on the main looper, which starts MainActivity and finishes this screen once
 * LOADING_MILLIS has passed. If the screen is destroyed before then, the pending start is
 * cancelled.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.baselibrary.view.horizontalview.HorizontalView;

/**
 * The launcher: shows the loading screen for a moment, then opens the main screen.
 */
public class PreLancherActivity extends BaseActivity {

    /**
     * In milliseconds: 1500 keeps the loading layout up for one and a half seconds before openMain
     * runs.
     */
    private static final long LOADING_MILLIS = 1500;

    public ImageView loading_bg;
    public HorizontalView mGuideHv;
    public RelativeLayout mUserGuideRl;
    public LinearLayout loadLinear;
    public ImageView loadImage;
    public TextView loadText;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so onDestroy can remove the very Runnable that was posted; a new lambda
     * there would not match it.
     */
    private final Runnable openMain = () -> {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    };
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_lancher);
        unbinder = ButterKnife.bind(this);
        handler.postDelayed(openMain, LOADING_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback stops a screen that closed within the 1.5 s from still
        // opening the main screen.
        handler.removeCallbacks(openMain);
        unbinder.unbind();
        super.onDestroy();
    }
}
