/*
 * Shows a gamepad test screen that lights up images for buttons, the hat directions and the
 * triggers while one particular controller sends input. The controller is chosen by the product
 * and vendor ids passed through start(); onCreate reads them into fields, and both dispatch
 * overrides react only to events from a device with exactly those ids. Key presses and releases
 * show and hide each button's "selected" image. Axis events drive the hat and trigger images and
 * the two MyRocherView sticks. Holding START and pressing B closes the screen, while the back key
 * is always consumed so it never closes it.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.MyRocherView;

import unnamed.Logger7;

public class CheckStickActivity extends BaseActivity {
    /**
     * Set on START down and cleared on START or BACK up, so B closes the screen only while START
     * is held.
     */
    private boolean startPressed = false;
    @BindView(R.id.iv_handle_shank)
    public ImageView ivHandleShank;//手柄轮廓
    @BindView(R.id.iv_a_nomal)
    public ImageView ivANomal;//A_normal
    @BindView(R.id.iv_b_nomal)
    public ImageView ivBNomal;//B_normal
    @BindView(R.id.iv_x_nomal)
    public ImageView ivXNomal;//X_normal
    @BindView(R.id.iv_y_nomal)
    public ImageView ivYNomal;//Y_normal
    @BindView(R.id.iv_lb_nomal)
    public ImageView ivLbNomal;//LB_normal
    @BindView(R.id.iv_lt_nomal)
    public ImageView ivLtNomal;//LT_normal
    @BindView(R.id.iv_rb_nomal)
    public ImageView ivRbNomal;//RB_normal
    @BindView(R.id.iv_rt_nramal)
    public ImageView ivRtNormal;//RT_normal
    @BindView(R.id.iv_select_normal)
    public ImageView ivSelectNormal;//SELECT_normal
    @BindView(R.id.iv_start_normal)
    public ImageView ivStartNormal;//START_normal
    @BindView(R.id.iv_a_select)
    public ImageView ivASelect;//A_selected
    @BindView(R.id.iv_b_select)
    public ImageView ivBSelect;//B_selected
    @BindView(R.id.iv_x_select)
    public ImageView ivXSelect;//X_selected
    @BindView(R.id.iv_y_select)
    public ImageView ivYSelect;//Y_selected
    @BindView(R.id.iv_select_select)
    public ImageView ivSelectSelect;//SELECT_selected
    @BindView(R.id.iv_start_select)
    public ImageView ivStartSelect;//START_selected
    @BindView(R.id.iv_rb_select)
    public ImageView ivRbSelect;//RB_selected
    @BindView(R.id.iv_rt_select)
    public ImageView ivRtSelect;//RT_selected
    @BindView(R.id.iv_lb_select)
    public ImageView ivLbSelect;//LB_selected
    @BindView(R.id.iv_lt_select)
    public ImageView ivLtSelect;//LT_selected
    @BindView(R.id.iv_wasd_left_select)
    public ImageView ivWasdLeftSelect;//  wsad left
    @BindView(R.id.iv_wasd_down_select)
    public ImageView ivWasdDownSelect;// wsad down
    @BindView(R.id.iv_wasd_right_select)
    public ImageView ivWasdRightSelect;// wsad right
    @BindView(R.id.iv_wasd_up_select)
    public ImageView ivWasdUpSelect;//wsad up
    @BindView(R.id.rv_wsad)
    public MyRocherView rvWasd; //摇杆 左摇杆
    @BindView(R.id.rv_corner)
    public MyRocherView rvCorner; //摇杆 右摇杆
    /**
     * An id of 0 means no target device; when both ids are 0, input gets the default handling and
     * nothing lights up.
     */
    private static final int defaultDevice = 0;// 默认设备
    private int devicePid = defaultDevice;
    private int deviceVid = defaultDevice;


    /**
     * Missing extras read as 0, which leaves the screen in that inactive state.
     */
    private void readDeviceIds() {
        Intent intent = getIntent();
        devicePid = intent.getIntExtra("device_pid", 0);
        deviceVid = intent.getIntExtra("device_vid", 0);
    }

    /**
     * x and y are the hat axes, x2 is the right trigger and y2 the left trigger. Any non-zero
     * trigger value shows its image. Positive x shows right and negative x shows left, while
     * positive y shows down and negative y shows up. For example, hatX = -1 and hatY = 0 show only
     * the left image. The L2/R2 key events in dispatchKeyEvent toggle the same two trigger images.
     */
    private void updateStickState(float x, float y, float x2, float y2) {
        if (x == 0 && y == 0 && x2 == 0 && y2 == 0) {
            ivRtSelect.setVisibility(View.GONE);
            ivLtSelect.setVisibility(View.GONE);
            ivWasdLeftSelect.setVisibility(View.GONE);
            ivWasdUpSelect.setVisibility(View.GONE);
            ivWasdRightSelect.setVisibility(View.GONE);
            ivWasdDownSelect.setVisibility(View.GONE);
        } else {
            if (x2 == 0) {
                ivRtSelect.setVisibility(View.GONE);
            } else {
                ivRtSelect.setVisibility(View.VISIBLE);
            }
            if (y2 == 0) {
                ivLtSelect.setVisibility(View.GONE);
            } else {
                ivLtSelect.setVisibility(View.VISIBLE);
            }
            if (x > 0) {
                ivWasdLeftSelect.setVisibility(View.GONE);
                ivWasdRightSelect.setVisibility(View.VISIBLE);
            } else if (x < 0) {
                ivWasdLeftSelect.setVisibility(View.VISIBLE);
                ivWasdRightSelect.setVisibility(View.GONE);
            } else {
                ivWasdLeftSelect.setVisibility(View.GONE);
                ivWasdRightSelect.setVisibility(View.GONE);
            }
            if (y > 0) {
                ivWasdUpSelect.setVisibility(View.GONE);
                ivWasdDownSelect.setVisibility(View.VISIBLE);
            } else if (y < 0) {
                ivWasdUpSelect.setVisibility(View.VISIBLE);
                ivWasdDownSelect.setVisibility(View.GONE);
            } else {
                ivWasdUpSelect.setVisibility(View.GONE);
                ivWasdDownSelect.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Only logs the key; BACK never reaches here because dispatchKeyEvent consumes it first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger7.elog("onKeyDown KeyCode :" + keyCode);
        return super.onKeyDown(keyCode, event);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();//这是获取按键的键值代码
        int productId = 0;
        int vendorId = 0;
        // Events with no device keep ids of 0, which cannot match a non-default target.
        if (event.getDevice() != null) {
            productId = event.getDevice().getProductId();
            vendorId = event.getDevice().getVendorId();
        }

        // Events pass to default handling when no target is set or the event comes from another
        // device, but BACK is still swallowed here.
        if ((devicePid == defaultDevice && deviceVid == defaultDevice)
                || (devicePid != productId || deviceVid != vendorId)) {// 这里进行需进行过滤的设备
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        Logger7.elog("dispatch KeyCode :" + keyCode);
        // DOWN shows a button's selected image and UP hides it; other actions change no images.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BUTTON_START:
                    ivStartSelect.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    ivSelectSelect.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_A:
                    ivASelect.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_B:
                    ivBSelect.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_X:
                    ivXSelect.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    ivYSelect.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_R1:
                    ivRbSelect.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_L1:
                    ivLbSelect.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_L2:
                    ivLtSelect.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_R2:
                    ivRtSelect.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START) {
                startPressed = true;
            }
            // START must already be held when B goes down; the event is consumed and the activity
            // finishes.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B && startPressed) {
                Logger7.log("dispatchKeyEvent", "退出手柄");
                finish();
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BUTTON_START:
                    ivStartSelect.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    ivSelectSelect.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_A:
                    ivASelect.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_B:
                    ivBSelect.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_X:
                    ivXSelect.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    ivYSelect.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_L1:
                    ivLbSelect.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_R1:
                    ivRbSelect.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_L2:
                    ivLtSelect.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_R2:
                    ivRtSelect.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // BACK up also resets the flag, so an interrupted START press does not linger.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                startPressed = false;
            }
        }
        // BACK from the target device is consumed too, after its UP has cleared startPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        int productId = 0;
        int vendorId = 0;
        if (ev.getDevice() != null) {
            productId = ev.getDevice().getProductId();
            vendorId = ev.getDevice().getVendorId();
        }
        if (devicePid == defaultDevice && deviceVid == defaultDevice) {
            return super.dispatchGenericMotionEvent(ev);
        }
        if (devicePid != productId || deviceVid != vendorId) {
            return super.dispatchGenericMotionEvent(ev);
        }
        float hatX = ev.getAxisValue(MotionEvent.AXIS_HAT_X);
        float hatY = ev.getAxisValue(MotionEvent.AXIS_HAT_Y);
        float rightTrigger = ev.getAxisValue(MotionEvent.AXIS_RTRIGGER);
        float leftTrigger = ev.getAxisValue(MotionEvent.AXIS_LTRIGGER);
        // The right trigger goes in as x2 and the left as y2, matching the RT and LT images in
        // updateStickState.
        updateStickState(hatX, hatY, rightTrigger, leftTrigger);
        // Both stick views get the same event and differ only in the first argument.
        rvWasd.handleMotionEvent(1, ev);//左摇杆
        rvCorner.handleMotionEvent(2, ev);//右摇杆
        return true;
    }

    /**
     * Passing 0 for both ids makes the screen ignore all controller input.
     */
    public static void start(Context context, int devicePid, int deviceVid) {
        Intent intent = new Intent(context, CheckStickActivity.class);
        intent.putExtra("device_pid", devicePid);
        intent.putExtra("device_vid", deviceVid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_stick);
        // Views are bound before any input can arrive, since the dispatch overrides use them as
        // soon as the target ids are set.
        ButterKnife.bind(this);
        readDeviceIds();
    }

}
