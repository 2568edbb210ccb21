/*
 * Shows a bottom-anchored dialog of thirteen toggle buttons, each tagged with an integer code,
 * from which the user builds one virtual control. Each toggle tap goes through btnOnClick. It asks
 * checkChangeState whether the selection may grow, then keeps btnMaps and checkBtnNum in step with
 * the backgrounds chosen by getBtnImg. The add button turns the selected codes into a
 * CloudVirDevViewBean with a width and bitmap type, hands it to the AddListener set through
 * setAddBtnListener, and clears the selection with resetState. show() sizes and anchors the window
 * after showing it and hides the system bars.
 */
package com.caltetix.remote.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cybersdk.R;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;
import com.caltetix.utils.CloudDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudAddStickDialog extends Dialog {


    private String TAG = "CloudDeviceInfo";

    /**
     * Selection state per toggle button. resetState puts all thirteen buttons in with false, and
     * btnOnClick and checkChangeState rely on that because they unbox get() results without a null
     * check.
     */
    private HashMap<TextView, Boolean> btnMaps;

    private TextView btn_A, btn_B, btn_X, btn_Y, btn_RRocker, btn_R, btn_RT, btn_RB, btn_DIRECTION, btn_L, btn_LRocker,
            btn_LT, btn_LB, btn_add;

    /**
     * Count of buttons currently marked true in btnMaps, kept between 0 and 3 by checkChangeState
     * and by the clamp in btnOnClick.
     */
    private int checkBtnNum = 0;


    /**
     * Receives the built bean; while it is null, pressing add with a selection does nothing and
     * the selection stays.
     */
    private AddListener mAddListener;

    private View view;

    public CloudAddStickDialog(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.cyber_stick_add, null, false);
        btn_add = view.findViewById(R.id.btn_add);
        btnMaps = new HashMap<>();
        btn_A = view.findViewById(R.id.btn_A);
        // Tags are the codes copied into the bean on add and matched by getBtnImg and by the width
        // table below; for example, LT carries 7 and RB carries 6.
        btn_A.setTag(1);
        // btnOnClick is a field initializer, so it is already set here: instance initializers run
        // right after super(context), before the rest of this constructor body.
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
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        // Must run before any click can arrive, since it is what first fills btnMaps for every
        // toggle.
        resetState();
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast asking the user to choose keys; no bean is
                // built.
                if (checkBtnNum <= 0) {
                    CloudDialogUtils.showToast("请选则要添加的按键");
                } else {
                    if (mAddListener != null) {
                        CloudVirDevViewBean gameBean = new CloudVirDevViewBean();
                        ArrayList<Integer> list = new ArrayList<>();
                        // HashMap iteration order is unspecified, so the order of codes in the
                        // array need not follow the order in which the buttons were tapped.
                        for (HashMap.Entry<TextView,
                                Boolean> entry : btnMaps.entrySet()) {
                            if (entry.getValue()) {
                                list.add((int) entry.getKey().getTag());
                            }
                        }
                        gameBean.setOrigin(5);
                        int[] arr = new int[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            arr[i] = list.get(i);
                        }
                        gameBean.setCodes(arr);
                        // Any combination gets the same 49 dp style with bitmap type 0. A single
                        // code picks size and type by code: code 16 gives type 2 at 145 dp, while
                        // code 17 gets the same type at 95 dp.
                        if (arr.length > 1) {
                            gameBean.setWidth(CloudVirtualDeviceUtil.dp2px(49));
                            gameBean.setBitmapType(0);
                        } else {
                            if (arr[0] <= 4 && arr[0] >= 1) {
                                gameBean.setBitmapType(0);
                                gameBean.setWidth(CloudVirtualDeviceUtil.dp2px(49));
                            } else if (arr[0] == 18 || arr[0] == 19) {
                                gameBean.setBitmapType(0);
                                gameBean.setWidth(CloudVirtualDeviceUtil.dp2px(98f / 3));
                            } else if (arr[0] == 11) {//十字摇杆
                                gameBean.setBitmapType(3);
                                gameBean.setWidth(CloudVirtualDeviceUtil.dp2px(95));
                            } else if (arr[0] == 16) {//左滚轴
                                gameBean.setBitmapType(2);
                                gameBean.setWidth(CloudVirtualDeviceUtil.dp2px(145));
                            } else if (arr[0] == 17) {//右滚轴
                                gameBean.setBitmapType(2);
                                gameBean.setWidth(CloudVirtualDeviceUtil.dp2px(95));
                            } else if (arr[0] == 7) {
                                gameBean.setBitmapType(4);
                                gameBean.setWidth(CloudVirtualDeviceUtil.dp2px(65));
                            } else if (arr[0] == 8) {
                                gameBean.setBitmapType(5);
                                gameBean.setWidth(CloudVirtualDeviceUtil.dp2px(65));
                            } else if (arr[0] == 5) {
                                gameBean.setBitmapType(6);
                                gameBean.setWidth(CloudVirtualDeviceUtil.dp2px(54));
                            } else if (arr[0] == 6) {
                                gameBean.setBitmapType(7);
                                gameBean.setWidth(CloudVirtualDeviceUtil.dp2px(54));
                            } else {
                                // An unknown single code is only logged, and width and bitmap type
                                // are not set here.
                                CloudLogUtil.e(TAG, "no this code :" + arr[0]);
                            }

                        }
                        mAddListener.addBtn(gameBean);
                        // Clearing after delivery lets the still-open dialog start a fresh
                        // selection.
                        resetState();
                    }
                }

            }
        });
    }

    /**
     * Decides whether v may join the selection; deselection never calls this. While the right
     * rocker, left rocker or direction button is selected, nothing else may be added. One of these
     * three is accepted only when the selection is empty. For example, with A and B selected,
     * tapping DIRECTION is refused.
     */
    private boolean checkChangeState(View v) {
        if (!btnMaps.get(btn_RRocker) && !btnMaps.get(btn_DIRECTION) && !btnMaps.get(btn_LRocker)) {
            if ((v == btn_RRocker || v == btn_DIRECTION || v == btn_LRocker) && checkBtnNum > 0) {
                CloudDialogUtils.showToast("左右滚轴以及方向盘不支持组合键");
                return false;
            }
        } else {
            CloudDialogUtils.showToast("左右滚轴以及方向盘不支持组合键");
            return false;
        }
        // Three is the cap, so a fourth tap on an unselected button is refused even when the
        // exclusive rule passes.
        if (checkBtnNum >= 3) {
            CloudDialogUtils.showToast("最多支持三个按键的组合键");
            return false;
        }
        return true;
    }


    /**
     * Target window height in pixels for show(), computed once when the dialog is constructed.
     */
    private int window_height = CloudVirtualDeviceUtil.dp2px(184);


    public void setAddBtnListener(AddListener addListener) {
        this.mAddListener = addListener;
    }

    /**
     * On API levels above 19, sets immersive full-screen flags so the navigation bar stays hidden
     * over the dialog. On API 28 and later, it also lets the window extend into short-edge display
     * cutouts.
     */
    public void hideBottomNavigation() {
        if (Build.VERSION.SDK_INT > 19) {
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(getWindow().getAttributes());
        }
    }

    @Override
    public void show() {
        super.show();
        // These parameters are applied after super.show(); the runnable posted below may still
        // enlarge the height once layout is known.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = window_height;
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);
        hideBottomNavigation();
        // Runs after layout. If the inflated content turned out shorter than window_height, the
        // window grows by the difference. For example, with window_height 552 px and a view height
        // of 500 px, the height becomes 604 px. The field keeps its starting value, so later
        // show() calls start from the same height.
        view.post(new Runnable() {
            @Override
            public void run() {
                int di = window_height - view.getHeight();
                if (di > 0) {
                    int height = window_height + di;
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.height = height;
                    getWindow().setAttributes(params);

                }

            }
        });
    }

    private View.OnClickListener btnOnClick = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            // The pair is looked up before the branch so both paths use it: index 0 is the
            // selected background and index 1 the unselected one.
            int[] imgs = getBtnImg((int) v.getTag());

            // An unselected button joins only if checkChangeState agrees; a refused tap leaves the
            // map, counter and background unchanged.
            if (!btnMaps.get(v)) {
                if (checkChangeState(v)) {
                    btnMaps.put((TextView) v, true);
                    checkBtnNum++;
                    v.setBackgroundResource(imgs[0]);
                }
            } else {
                v.setBackgroundResource(imgs[1]);
                btnMaps.put((TextView) v, false);
                checkBtnNum--;
                // Guards the counter against drifting below zero if it ever gets out of step with
                // the map; the error is logged and the count reset to 0.
                if (checkBtnNum < 0) {
                    CloudLogUtil.e(TAG, "checkBtnNum < 0 error");
                    checkBtnNum = 0;
                }
            }


        }
    };


    /**
     * Callback that receives the bean built from the selected codes when the add button is pressed
     * with a non-empty selection.
     */
    public interface AddListener {
        void addBtn(CloudVirDevViewBean gameBean);
    }

    /**
     * Returns a two-element drawable pair for a code, selected first and unselected second, as
     * btnOnClick reads it. Codes 1 to 4, 18 and 19 share the circle pair, and any unknown code is
     * logged and falls back to that same pair.
     */
    private int[] getBtnImg(int code) {
        if ((code >= 1 && code <= 4) || code == 18 || code == 19) {
            return CloudVirtualDeviceManager.circleImgs;
        } else if (code == 11) {//十字摇杆
            return new int[]{R.drawable.cloud_stick_direction_down, R.drawable.cloud_stick_direction_up};
        } else if (code == 16 || code == 17) {
            return new int[]{R.drawable.cloud_rocker_select, R.drawable.cloud_rocker_unselect};
        } else if (code == 7) {
            return CloudVirtualDeviceManager.ltImgs;
        } else if (code == 5) {
            return CloudVirtualDeviceManager.lbImgs;
        } else if (code == 8) {
            return CloudVirtualDeviceManager.rtImgs;
        } else if (code == 6) {
            return CloudVirtualDeviceManager.rbImgs;
        } else {
            CloudLogUtil.e(TAG, "edit virtualstick getBtnType error :" + code);
        }
        return CloudVirtualDeviceManager.circleImgs;
    }

    /**
     * Marks all thirteen toggles unselected, restores their unselected backgrounds and zeroes the
     * counter, so the map and counter agree again after each add.
     */
    private void resetState() {
        btnMaps.put(btn_A, false);
        btn_A.setBackgroundResource(R.drawable.cloud_stick_circle_up);
        btnMaps.put(btn_B, false);
        btn_B.setBackgroundResource(R.drawable.cloud_stick_circle_up);
        btnMaps.put(btn_X, false);
        btn_X.setBackgroundResource(R.drawable.cloud_stick_circle_up);
        btnMaps.put(btn_Y, false);
        btn_Y.setBackgroundResource(R.drawable.cloud_stick_circle_up);
        btnMaps.put(btn_RRocker, false);
        btn_RRocker.setBackgroundResource(R.drawable.cloud_rocker_unselect);
        btnMaps.put(btn_R, false);
        btn_R.setBackgroundResource(R.drawable.cloud_stick_circle_up);
        btnMaps.put(btn_RT, false);
        btn_RT.setBackgroundResource(R.drawable.cloud_stick_rt_up);
        btnMaps.put(btn_RB, false);
        btn_RB.setBackgroundResource(R.drawable.cloud_stick_rb_up);
        btnMaps.put(btn_DIRECTION, false);
        btn_DIRECTION.setBackgroundResource(R.drawable.cloud_stick_direction_up);
        btnMaps.put(btn_LRocker, false);
        btn_LRocker.setBackgroundResource(R.drawable.cloud_rocker_unselect);
        btnMaps.put(btn_LT, false);
        btn_LT.setBackgroundResource(R.drawable.cloud_stick_lt_up);
        btnMaps.put(btn_LB, false);
        btn_LB.setBackgroundResource(R.drawable.cloud_stick_lb_up);
        btnMaps.put(btn_L, false);
        btn_L.setBackgroundResource(R.drawable.cloud_stick_circle_up);
        checkBtnNum = 0;
    }
}
