/*
 * Shows a dialog anchored to the bottom of the screen, where the user picks one to three keys and
 * adds them as a single stick view. Each of the thirteen key buttons carries an Integer tag.
 * btnOnClick toggles a button in btnMaps and checkBtnNum, asking checkChangeState before any
 * selection, and getBtnImg supplies its selected and unselected drawables. The add button turns
 * the selected tags into a CyberStickViewBean, hands it to the AddListener and then calls
 * resetState.
 */
package com.caltetix.remote.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cybersdk.R;
import com.caltetix.remote.CyberVirtualStickManager;
import com.caltetix.remote.bean.CyberStickViewBean;
import com.caltetix.remote.util.CyberVirtualStickUtil;
import com.caltetix.utils.CyberDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CyberAddStickDialog extends Dialog {
    private Button btn_A;
    private Button btn_B;
    /**
     * Maps each key button to whether it is selected. The click handlers unbox these values, so
     * every button needs an entry from resetState, or its lookup throws NullPointerException.
     */
    private HashMap<Button, Boolean> btnMaps;
    private View view;
    private Button btn_X;
    private Button btn_Y;
    private Button btn_RRocker;
    private Button btn_R;
    private Button btn_RT;
    private Button btn_RB;
    private Button btn_DIRECTION;
    private Button btn_L;
    private Button btn_LRocker;
    private Button btn_LT;
    private Button btn_LB;
    private Button btn_add;
    private AddListener mAddListener;
    private String TAG = "CyberDeviceInfo";
    /**
     * Count of true entries in btnMaps; each toggle updates both together.
     */
    private int checkBtnNum = 0;
    private View.OnClickListener btnOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Every key button gets an Integer tag in the constructor, so this cast holds. Index 0
            // of the returned pair is the selected drawable and index 1 the unselected one.
            int[] codes = getBtnImg(((Integer) view.getTag()));
            if (!btnMaps.get(view)) {
                if (checkChangeState(view)) {
                    btnMaps.put((Button) view, true);
                    checkBtnNum++;
                    view.setBackgroundResource(codes[0]);
                }
            } else {
                view.setBackgroundResource(codes[1]);
                btnMaps.put((Button) view, false);
                checkBtnNum--;

                // Keeps the count from going below zero if it ever drifts from the map, resetting
                // it to 0 and logging.
                if (checkBtnNum < 0) {
                    CyberLogUtil.e(TAG, "checkBtnNum < 0 error");
                    checkBtnNum = 0;
                }

            }
        }
    };
    /**
     * Starts as 184 dp converted to pixels. Because it is a field, show() may raise it, and the
     * raised value is used on every later show().
     */
    private int window_height = CyberVirtualStickUtil.dp2px(184);

    public CyberAddStickDialog(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.cyber_stick_add, null, false);
        btn_add = view.findViewById(R.id.btn_add);
        btnMaps = new HashMap<>();
        btn_A = view.findViewById(R.id.btn_A);
        // These tags become the bean's codes: A to Y are 1 to 4, LB 5, RB 6, LT 7, RT 8, direction
        // 11, the left and right rockers 16 and 17, L 18 and R 19.
        btn_A.setTag(1);
        btn_A.setOnClickListener(btnOnClick);

        btn_B = view.findViewById(R.id.btn_B);
        btn_B.setTag(2);
        btn_B.setOnClickListener(btnOnClick);


        btn_X = view.findViewById(R.id.btn_X);
        btn_X.setTag(3);
        btn_X.setOnClickListener(btnOnClick);

        btn_Y = view.findViewById(R.id.btn_Y);
        btn_Y.setTag(4);
        btn_Y.setOnClickListener(btnOnClick);

        btn_RRocker = view.findViewById(R.id.btn_RRocker);
        btn_RRocker.setOnClickListener(btnOnClick);
        btn_RRocker.setTag(17);
        btn_R = view.findViewById(R.id.btn_R);
        btn_R.setTag(19);
        btn_R.setOnClickListener(btnOnClick);
        btn_RT = view.findViewById(R.id.btn_RT);
        btn_RT.setTag(8);
        btn_RT.setOnClickListener(btnOnClick);
        btn_RB = view.findViewById(R.id.btn_RB);
        btn_RB.setTag(6);
        btn_RB.setOnClickListener(btnOnClick);
        btn_DIRECTION = view.findViewById(R.id.btn_DIRECTION);
        btn_DIRECTION.setTag(11);
        btn_DIRECTION.setOnClickListener(btnOnClick);
        btn_L = view.findViewById(R.id.btn_L);
        btn_L.setTag(18);
        btn_L.setOnClickListener(btnOnClick);
        btn_LRocker = view.findViewById(R.id.btn_LRocker);
        btn_LRocker.setTag(16);
        btn_LRocker.setOnClickListener(btnOnClick);
        btn_LT = view.findViewById(R.id.btn_LT);
        btn_LT.setTag(7);
        btn_LT.setOnClickListener(btnOnClick);
        btn_LB = view.findViewById(R.id.btn_LB);
        btn_LB.setTag(5);
        btn_LB.setOnClickListener(btnOnClick);


        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setCanceledOnTouchOutside(true);

        // Runs after every listener is set but before any click can arrive, giving each button a
        // false map entry and its unselected image.
        resetState();

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the add is refused and the current state is kept.
                if (checkBtnNum <= 0) {
                    CyberDialogUtils.showToast("请选则要添加的按键");
                    return;
                }
                // Without a listener the click does nothing and the selection is not cleared.
                if (null != mAddListener) {
                    CyberStickViewBean cyberStickViewBean = new CyberStickViewBean();
                    List<Integer> codeslists = new ArrayList<>();
                    // Codes follow HashMap iteration order, not click order. Choosing X (tag 3)
                    // and then A (tag 1) gives the two codes in whatever order the map yields
                    // them.
                    for (HashMap.Entry<Button, Boolean> entry : btnMaps.entrySet()) {
                        if (entry.getValue()) {
                            codeslists.add((Integer) entry.getKey().getTag());
                        }
                    }
                    cyberStickViewBean.setOrigin(5);
                    int[] codes = new int[codeslists.size()];
                    for (int i = 0; i < codeslists.size(); i++) {
                        codes[i] = codeslists.get(i);
                    }
                    cyberStickViewBean.setCodes(codes);
                    // checkChangeState lets only two or three keys be combined, and never a rocker
                    // or the direction key. So every combination becomes a 49 dp view of bitmap
                    // type 0 with a fixed label.
                    if (codes.length > 1) {
                        cyberStickViewBean.setText("组合");
                        cyberStickViewBean.setWidth(CyberVirtualStickUtil.dp2px(49));
                        cyberStickViewBean.setBitmapType(0);
                    } else {
                        // checkBtnNum > 0 means at least one map entry was true, so codes has at
                        // least one element here.
                        int keyCode = codes[0];
                        if (keyCode >= 1 && keyCode <= 4) {
                            cyberStickViewBean.setBitmapType(0);
                            cyberStickViewBean.setWidth(CyberVirtualStickUtil.dp2px(49));
                        } else if (keyCode == 18 || keyCode == 19) {
                            cyberStickViewBean.setBitmapType(0);
                            // The float cast keeps the fraction. As ints, 98 / 3 would be 32,
                            // while this passes about 32.67 dp to dp2px.
                            cyberStickViewBean.setWidth(CyberVirtualStickUtil.dp2px((float) 98 / 3));
                        } else if (keyCode == 11) {
                            cyberStickViewBean.setBitmapType(3);
                            cyberStickViewBean.setWidth(CyberVirtualStickUtil.dp2px(95));
                        } else if (keyCode == 16) {
                            cyberStickViewBean.setBitmapType(2);
                            cyberStickViewBean.setWidth(CyberVirtualStickUtil.dp2px(145));
                        } else if (keyCode == 17) {
                            cyberStickViewBean.setBitmapType(2);
                            cyberStickViewBean.setWidth(CyberVirtualStickUtil.dp2px(95));
                        } else if (keyCode == 7) {
                            cyberStickViewBean.setBitmapType(4);
                            cyberStickViewBean.setWidth(CyberVirtualStickUtil.dp2px(65));
                        } else if (keyCode == 8) {
                            cyberStickViewBean.setBitmapType(5);
                            cyberStickViewBean.setWidth(CyberVirtualStickUtil.dp2px(65));
                        } else if (keyCode == 5) {
                            cyberStickViewBean.setBitmapType(6);
                            cyberStickViewBean.setWidth(CyberVirtualStickUtil.dp2px(54));
                        } else if (keyCode == 6) {
                            cyberStickViewBean.setBitmapType(7);
                            cyberStickViewBean.setWidth(CyberVirtualStickUtil.dp2px(54));
                        } else {
                            CyberLogUtil.e(TAG, "no this code :" + keyCode);
                        }

                    }
                    mAddListener.addBtn(cyberStickViewBean);
                    resetState();
                }

            }
        });

    }

    /**
     * Decides whether v may be selected now. A selected rocker or direction key blocks any further
     * selection, and one of those three cannot join keys already chosen. At most three keys may be
     * held: with A, B and X selected, checkBtnNum is 3, so selecting Y is refused. Each refusal
     * shows a toast and returns false.
     */
    private boolean checkChangeState(View v) {
        if (btnMaps.get(btn_RRocker) || btnMaps.get(btn_DIRECTION) || btnMaps.get(btn_LRocker)) {
            CyberDialogUtils.showToast("左右滚轴以及方向盘不支持组合键");
            return false;
        } else if ((v == btn_RRocker || v == btn_DIRECTION || v == btn_LRocker) && checkBtnNum > 0) {
            CyberDialogUtils.showToast("左右滚轴以及方向盘不支持组合键");
            return false;
        }
        if (checkBtnNum >= 3) {
            CyberDialogUtils.showToast("最多支持三个按键的组合键");
            return false;
        }
        return true;
    }

    /**
     * Returns a two-element pair of drawable ids, selected first. A tag not listed is logged and
     * falls back to the circle pair.
     */
    private int[] getBtnImg(int type) {
        if ((type >= 1 && type <= 4)
                || type == 18 || type == 19) {
            return CyberVirtualStickManager.circleImgs;
        } else if (type == 11) {
            return new int[]{R.drawable.cyber_stick_direction_down, R.drawable.cyber_stick_direction_up};
        } else if (type == 16 || type == 17) {
            return new int[]{R.drawable.cyber_rocker_select, R.drawable.cyber_rocker_unselect};
        } else if (type == 7) {
            return CyberVirtualStickManager.ltImgs;
        } else if (type == 5) {
            return CyberVirtualStickManager.lbImgs;
        } else if (type == 8) {
            return CyberVirtualStickManager.rtImgs;
        } else if (type == 6) {
            return CyberVirtualStickManager.rbImgs;
        } else {
            CyberLogUtil.e(TAG, "edit virtualstick getBtnType error :" + type);
            return CyberVirtualStickManager.circleImgs;
        }
    }

    /**
     * Clears every selection and restores the unselected drawables for all thirteen key buttons.
     * It runs at construction and after each successful add. A new key button needs its own entry
     * here.
     */
    private void resetState() {
        btnMaps.put(btn_A, false);
        btn_A.setBackgroundResource(R.drawable.cyber_stick_circle_up);

        btnMaps.put(btn_B, false);
        btn_B.setBackgroundResource(R.drawable.cyber_stick_circle_up);

        btnMaps.put(btn_X, false);
        btn_X.setBackgroundResource(R.drawable.cyber_stick_circle_up);

        btnMaps.put(btn_Y, false);
        btn_Y.setBackgroundResource(R.drawable.cyber_stick_circle_up);

        btnMaps.put(btn_RRocker, false);
        btn_RRocker.setBackgroundResource(R.drawable.cyber_rocker_unselect);

        btnMaps.put(btn_R, false);
        btn_R.setBackgroundResource(R.drawable.cyber_stick_circle_up);

        btnMaps.put(btn_RT, false);
        btn_RT.setBackgroundResource(R.drawable.cyber_stick_rt_up);

        btnMaps.put(btn_RB, false);
        btn_RB.setBackgroundResource(R.drawable.cyber_stick_rb_up);

        btnMaps.put(btn_DIRECTION, false);
        btn_DIRECTION.setBackgroundResource(R.drawable.cyber_stick_direction_up);

        btnMaps.put(btn_LRocker, false);
        btn_LRocker.setBackgroundResource(R.drawable.cyber_rocker_unselect);

        btnMaps.put(btn_LT, false);
        btn_LT.setBackgroundResource(R.drawable.cyber_stick_lt_up);

        btnMaps.put(btn_LB, false);
        btn_LB.setBackgroundResource(R.drawable.cyber_stick_lb_up);

        btnMaps.put(btn_L, false);
        btn_L.setBackgroundResource(R.drawable.cyber_stick_circle_up);

        checkBtnNum = 0;
    }


    /**
     * Above API 19, hides the navigation and status bars in immersive mode. From API 28, also lets
     * the window extend into a display cutout on the short edges.
     */
    public void hideBottomNavigation() {
        if (Build.VERSION.SDK_INT > 19) {//避免底部虚拟按键干扰
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Setting the attributes object back on the window is what applies the changed cutout
            // mode.
            getWindow().setAttributes(getWindow().getAttributes());
        }
    }


    /**
     * Stores a single listener; a later call replaces it.
     */
    public void setAddBtnListener(AddListener addListener) {
        this.mAddListener = addListener;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = window_height;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        hideBottomNavigation();
        //下面是为了弹窗的高度自适应
        view.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, once the view has a measured height. If the window is taller
                // than the view, the gap is added once more: a 500 px window with a 460 px view
                // becomes 540 px. A view as tall as the window or taller leaves the height
                // unchanged.
                if (window_height - view.getHeight() > 0) {
                    window_height = window_height + (window_height - view.getHeight());
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.height = window_height;
                    getWindow().setAttributes(params);
                }
            }
        });
    }

    /**
     * Receives one new bean per successful add, built from the keys selected at that moment.
     */
    public interface AddListener {
        void addBtn(CyberStickViewBean bean);
    }
}
