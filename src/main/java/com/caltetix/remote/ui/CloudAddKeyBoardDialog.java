package com.caltetix.remote.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.cloud.cybersdk.R;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;
import com.caltetix.remote.view.CloudSdkKeyBoardLayout;
import com.caltetix.utils.CloudDialogUtils;

/**
 * Picks one to four keys on the SDK keyboard and adds them as one keyboard button: four keys make
 * a wheel (bitmap type 2), a single mouse key a round button, other choices a round button.
 */
public class CloudAddKeyBoardDialog extends Dialog {

    private CloudSdkKeyBoardLayout keyBoardLayout;
    private AddListener mAddListener;

    public CloudAddKeyBoardDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundResource(R.drawable.cloud_view_bg_corner_black);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        keyBoardLayout = new CloudSdkKeyBoardLayout(context);
        scrollView.addView(keyBoardLayout);
        root.addView(scrollView);
        Button btnAdd = new Button(context);
        btnAdd.setText("添加按键");
        btnAdd.setTextColor(Color.WHITE);
        btnAdd.setBackgroundResource(R.drawable.cloud_btn_rect_blue);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelected();
            }
        });
        root.addView(btnAdd, new LinearLayout.LayoutParams(CloudVirtualDeviceUtil.dp2px(120), CloudVirtualDeviceUtil.dp2px(36)));
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
    }

    private void addSelected() {
        int[] codes = keyBoardLayout.getSelectCode();
        if (codes.length == 0) {
            CloudDialogUtils.showToast("请选则要添加的按键");
            return;
        }
        if (mAddListener == null) {
            return;
        }
        CloudVirDevViewBean bean = new CloudVirDevViewBean();
        bean.setBtnType(CloudVirtualDeviceManager.BTN_TYPE_KB);
        bean.setOrigin(5);
        bean.setCodes(codes);
        if (codes.length == 4) {
            bean.setBitmapType(2);
            bean.setWidth(CloudVirtualDeviceUtil.dp2px(CloudVirtualDeviceManager.LEFT_ROCKER_WIDTH));
        } else {
            bean.setBitmapType(0);
            bean.setWidth(CloudVirtualDeviceUtil.dp2px(CloudVirtualDeviceManager.CIRCLE_WIDTH));
        }
        mAddListener.addBtn(bean);
        keyBoardLayout.clearSelect();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public void setAddBtnListener(AddListener addListener) {
        this.mAddListener = addListener;
    }

    public interface AddListener {
        void addBtn(CloudVirDevViewBean btn);
    }
}
