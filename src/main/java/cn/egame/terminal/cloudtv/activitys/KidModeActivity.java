/*
 * Lets the user choose between kid mode and player mode with two focusable tiles. onCreate reads
 * the mode the caller passed in, and gives that tile initial focus and its enlarged look. It then
 * attaches one shared focus listener and one shared click listener to both tiles. A click stores
 * the chosen mode in DeviceInfo and calls switchMode. switchMode announces a change over EventBus
 * and reopens MainActivity only when the mode differs from the starting one, then closes this
 * screen.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.event.ModeSwitchEvent;
import cn.egame.terminal.cloudtv.view.SupperLayout;

import unnamed.DeviceInfo;
import unnamed.Logger3;
import org.greenrobot.eventbus.EventBus;

/**
 * 儿童模式与玩家模式切换界面
 */
public class KidModeActivity extends BaseActivity {

    private static final String logTag = "KidModeActivity";
    @Bind(R.id.kid_mode_focus_bg)
    SupperLayout mKidModeFocusBg;
    @Bind(R.id.play_mode_focus_bg)
    SupperLayout mPlayerModeFocusBg;
    @Bind(R.id.kid_mode_bg)
    ImageView mKidModeBg;
    @Bind(R.id.play_mode_bg)
    ImageView mPlayerModeBg;
    @Bind(R.id.tv_kid_mode)
    TextView mKidModeBtn;
    @Bind(R.id.tv_player_mode)
    TextView mPlayerModeBtn;
    /**
     * Mode the screen was opened with. onCreate treats 1 as kid mode and anything else as player
     * mode, and switchMode compares it with the newly stored mode.
     */
    private int lastMode = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kid_mode);
        ButterKnife.bind(this);
        // Defaults to 0, player mode, when the caller sets no current_mode extra.
        lastMode = getIntent().getIntExtra("current_mode", 0);
        Logger3.log(logTag, "onCreate mLastMode = " + lastMode);
        if (lastMode == 1) {
            // The scale and selected background are set by hand because the focus listener is
            // attached only further down, so this requestFocus does not trigger it.
            mKidModeFocusBg.setFocusable(true);
            mKidModeFocusBg.setFocusableInTouchMode(true);
            mKidModeFocusBg.requestFocus();
            mKidModeFocusBg.setScaleX(1.12f);
            mKidModeFocusBg.setScaleY(1.12f);
            mKidModeBtn.setBackgroundResource(R.mipmap.selected_big_bg);
            mKidModeBtn.setText(R.string.goto_kid_mode);
            mPlayerModeBtn.setText(R.string.goto_player_mode);
        } else {
            mPlayerModeFocusBg.setFocusable(true);
            mPlayerModeFocusBg.setFocusableInTouchMode(true);
            mPlayerModeFocusBg.requestFocus();
            mPlayerModeFocusBg.setScaleX(1.12f);
            mPlayerModeFocusBg.setScaleY(1.12f);
            mPlayerModeBtn.setBackgroundResource(R.mipmap.select_small_bg);
            mPlayerModeBtn.setText(R.string.goto_kid_mode);
            mKidModeBtn.setText(R.string.goto_player_mode);
        }

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean focused) {
                // Gaining focus enlarges the tile by 12% and gives its label the selected
                // background, while losing focus restores scale 1.0 and the default background.
                // The identity checks pick which label belongs to the tile.
                if (focused) {
                    view.setScaleX(1.12f);
                    view.setScaleY(1.12f);
                    if (view == mKidModeFocusBg) {
                        mKidModeBtn.setBackgroundResource(R.mipmap.selected_big_bg);
                    } else if (view == mPlayerModeFocusBg) {
                        mPlayerModeBtn.setBackgroundResource(R.mipmap.select_small_bg);
                    }
                } else {
                    view.setScaleX(1.00f);
                    view.setScaleY(1.00f);
                    if (view == mKidModeFocusBg) {
                        mKidModeBtn.setBackgroundResource(R.mipmap.default_big_bg2);
                    } else if (view == mPlayerModeFocusBg) {
                        mPlayerModeBtn.setBackgroundResource(R.mipmap.default_small_bg);
                    }
                }
            }

        };

        mKidModeFocusBg.setOnFocusChangeListener(focusChangeListener);
        mPlayerModeFocusBg.setOnFocusChangeListener(focusChangeListener);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == mKidModeFocusBg) {
                    // Both branches reset the saved index to -1 even when the chosen mode equals
                    // the current one.
                    DeviceInfo.setMode(1);
                    DeviceInfo.setSavedIndex(-1);
                    switchMode();
                } else if (view == mPlayerModeFocusBg) {
                    DeviceInfo.setMode(0);
                    DeviceInfo.setSavedIndex(-1);
                    switchMode();
                }
            }
        };

        mKidModeFocusBg.setOnClickListener(onClickListener);
        mPlayerModeFocusBg.setOnClickListener(onClickListener);
    }

    /**
     * 切换模式
     */
    private void switchMode() {
        //模式是否要切换
        if (lastMode != DeviceInfo.getMode()) {
            //通知模式已切换
            EventBus.getDefault().post(new ModeSwitchEvent());
            //跳到 MainActivity 界面
            Intent intent = new Intent(KidModeActivity.this, MainActivity.class);
            // Example: opened with current_mode 0, choosing the kid tile stores 1, so the event is
            // posted and MainActivity is started. Choosing the player tile stores 0, and the
            // screen only finishes.
            startActivity(intent);
        }
        //结束当前界面(KidModeActivity)
        finish();

    }

}
