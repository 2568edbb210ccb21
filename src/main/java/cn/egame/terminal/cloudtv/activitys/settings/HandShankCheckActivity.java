/*
 * Shows the gamepads reported by GamepadUtil in two panels, each with a model label and a
 * device-number label, and opens CheckStickActivity for a panel's pad when it is clicked. A
 * background thread wakes every 3 seconds and posts message 6 to a main-thread handler. The
 * handler re-reads the pad list and, when the count has changed, refreshes the panels through
 * updateOnAndResultVisibility and then bindDeviceViews. A broadcast with action
 * "action_save_serinum_success" also reruns bindDeviceViews, so a newly saved serial number
 * appears. The devices list, deviceCount and the two InputDevice fields are shared between the
 * handler, the receiver and the click listener, all on the main thread. onDestroy unregisters the
 * receiver and sets destroyed, which ends the polling loop.
 */
package cn.egame.terminal.cloudtv.activitys.settings;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.activitys.CheckStickActivity;
import cn.egame.terminal.cloudtv.bean.HandShankBean;

import java.util.ArrayList;

import unnamed.GamepadUtil;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import unnamed.PreferenceUtil;

public class HandShankCheckActivity extends BaseActivity {


    private static final String LOG_TAG = "HandShankCheckActivity";

    /**
     * These view fields are filled by HandShankCheckActivity_ViewBinding during ButterKnife.bind
     * in onCreate. They cannot be private because the binding assigns them directly. mHandResultOn
     * is the panel shown when no pad is present, and mHandResultResult is the container shown when
     * there is at least one.
     */
    @BindView(R.id.hand_result_on)
    public TextView mHandResultOn;

    @BindView(R.id.hand_result_result)
    public LinearLayout mHandResultResult;

    @BindView(R.id.hand_result_one)
    public LinearLayout mHandResultOne;

    @BindView(R.id.hand_result_two)
    public LinearLayout mHandResultTwo;

    @BindView(R.id.hand_result_unconnect)
    public TextView mHandResultUnconnect;

    @BindView(R.id.hand_result_model)
    public TextView mHandResultModel;

    @BindView(R.id.hand_result_device_num)
    public TextView mHandResultDeviceNum;

    @BindView(R.id.hand_result_unconnect_two)
    public TextView mHandResultUnconnectTwo;

    @BindView(R.id.hand_result_model_two)
    public TextView mHandResultModelTwo;

    @BindView(R.id.hand_result_device_num_two)
    public TextView mHandResultDeviceNumTwo;

    /**
     * Set from the first list entry by bindDeviceViews and read by clickListener to pass that
     * pad's product and vendor ids.
     */
    private InputDevice firstInputDevice;

    /**
     * Set only in the two-or-more branch, from the second list entry.
     */
    private InputDevice secondInputDevice;

    /**
     * Created and registered in onCreate. The null check in onDestroy keeps unregisterReceiver
     * from being called when it was never created.
     */
    private SerinumReceiver receiver;

    /**
     * Taken once when the activity is constructed. After that, only the handler replaces it, and
     * only when the pad count changes.
     */
    private ArrayList<HandShankBean> devices = GamepadUtil.getHandShankList();

    //标记activity是否已经关闭
    private boolean destroyed = false;

    /**
     * Initialised from devices, so it must stay declared after devices. Field initialisers run in
     * order, and devices would still be null otherwise.
     */
    private int deviceCount = devices.size();

    //焦点变化时切换手柄布局的背景
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        // Swaps each panel between its selected and normal drawable. Panel two has its own pair of
        // drawables. Views with any other id are ignored.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                if (v.getId() == R.id.hand_result_one){
                    mHandResultOne.setBackgroundResource(R.drawable.hand_result_selected_bg);
                } else if (v.getId() == R.id.hand_result_two) {
                    mHandResultTwo.setBackgroundResource(R.drawable.hand_result_selected_bg_two);
                }
            }else{
                if (v.getId() == R.id.hand_result_one){
                    mHandResultOne.setBackgroundResource(R.drawable.hand_result_normal_bg);
                } else if (v.getId() == R.id.hand_result_two) {
                    mHandResultTwo.setBackgroundResource(R.drawable.hand_result_normal_bg_two);
                }
            }

        }
    };

    /**
     * The private constructor still lets the enclosing activity create it, but no other class can.
     */
    public class SerinumReceiver extends BroadcastReceiver{
        private SerinumReceiver() {}

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string must match the one added to the IntentFilter in onCreate, or this
            // branch never runs.
            if (null!=intent && intent.getAction().equals("action_save_serinum_success")){
                bindDeviceViews();
            }
        }
    }

    //点击手柄布局时，打开CheckStickActivity
    public View.OnClickListener clickListener = new View.OnClickListener() {
        // The ids go to CheckStickActivity.start as product id first, then vendor id, for
        // whichever panel was clicked.
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.hand_result_one){
                CheckStickActivity.start(HandShankCheckActivity.this, firstInputDevice.getProductId(),firstInputDevice.getVendorId());
            } else if(v.getId() == R.id.hand_result_two){
                CheckStickActivity.start(HandShankCheckActivity.this, secondInputDevice.getProductId(),secondInputDevice.getVendorId());
            }
        }
    };

    //轮询线程获取设备的数量，判断是否需要更新界面
    private Runnable pollingRunnable = new Runnable() {
        // destroyed is read only between sleeps, so the thread can still post one more message up
        // to 3 seconds after onDestroy.
        @Override
        public void run() {
            while (!destroyed){ //检测到Activity未销毁的时候就循环检查device数量
                try {
                    Thread.sleep(3000); //休眠3s
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Message code 6 is the only code the handler acts on, so the code here and in
                // handleMessage must stay the same.
                Message msg = handler.obtainMessage();
                msg.what=6;
                handler.sendMessage(msg);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 6){
                // Only the count is compared. Swapping one pad for another leaves the screen as it
                // is; a count change toggles the two top panels and rebuilds the rows.
                if (deviceCount != GamepadUtil.getHandShankList().size() ){
                    // Both fields are replaced together so a later poll compares against the new
                    // count. For example, going from 2 pads to 1 sets deviceCount to 1 and takes
                    // the one-pad path in bindDeviceViews.
                    devices = GamepadUtil.getHandShankList();
                    deviceCount = GamepadUtil.getHandShankList().size();
                    //手柄数量发生变化，需要刷新界面
                    updateOnAndResultVisibility();
                    bindDeviceViews();
                }
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind must come before
        // bindDeviceViews, which touches the bound views. The polling thread posts its first
        // message only after its first 3-second sleep.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hand_result_fragment);
        new Thread(pollingRunnable).start();
        ButterKnife.bind(this);

        //注册广播
        receiver = new SerinumReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_save_serinum_success");
        // Registered before the first bindDeviceViews, so a save broadcast that arrives from here
        // on causes a rebind.
        registerReceiver(receiver,filter);

        bindDeviceViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void bindDeviceViews() {
        int size = devices.size();
        // The branches cover 0, 1 and 2 pads. With three or more, the first two are shown.
        if (size == 1){
            mHandResultResult.setVisibility(View.VISIBLE);
            // One pad: the second panel shows its not-connected label and hides its model and
            // device-number labels.
            mHandResultOn.setVisibility(View.GONE);
            mHandResultUnconnect.setVisibility(View.GONE);
            mHandResultModel.setVisibility(View.VISIBLE);
            mHandResultDeviceNum.setVisibility(View.VISIBLE);

            mHandResultOne.setFocusable(true);
            mHandResultOne.setFocusableInTouchMode(true);
            mHandResultOne.requestFocus();

            mHandResultUnconnectTwo.setVisibility(View.VISIBLE);
            mHandResultModelTwo.setVisibility(View.GONE);
            mHandResultDeviceNumTwo.setVisibility(View.GONE);
            // Removes panel two's click handling so a secondInputDevice left over from an earlier
            // two-pad state cannot be opened.
            mHandResultTwo.setOnClickListener(null);

            // With size 1, this loop runs exactly once. Its return statements also skip the focus
            // and click listener setup after the loop.
            for (int i = 0; i < devices.size(); i++) {
                mHandResultModel.setText("型号：" + devices.get(i).getHandShankMode());
                firstInputDevice = devices.get(i).getInputDevice();

                if (firstInputDevice == null) return;

                // For these two vendor/product pairs the method stops here, so the device-number
                // label keeps whatever text it had before.
                if ((firstInputDevice.getVendorId() == 0x416 && firstInputDevice.getProductId() == 0x300) ||
                        ((firstInputDevice.getVendorId() == 0x5d && firstInputDevice.getProductId() == 0x71))) return;
                LogUtil.log("ProductId","pid="+firstInputDevice.getProductId()+"   vid="+firstInputDevice.getVendorId());
                //这几种手柄显示已保存的设备号
                if ((firstInputDevice.getProductId() == 6172 && firstInputDevice.getVendorId() == 121) || (firstInputDevice.getProductId() == 20533 && firstInputDevice.getVendorId() == 8380) || (firstInputDevice.getProductId() == 20531 && firstInputDevice.getVendorId() == 8380)){
                    String seriNum = PreferenceUtil.getStickSerinum();
                    LogUtil.log("seriNum","seriNum="+seriNum + " pid=" + firstInputDevice.getProductId()+"   vid="+firstInputDevice.getVendorId());
                    if (!TextUtils.isEmpty(seriNum))
                    mHandResultDeviceNum.setText("设备号：" + seriNum);
                }else{
                    mHandResultDeviceNum.setText("设备号：空");
                }
            }
            //第一次获取焦点
            if (mHandResultOne.hasFocus())
                mHandResultOne.setBackgroundResource(R.drawable.hand_result_selected_bg);
            mHandResultOne.setOnFocusChangeListener(focusChangeListener);
            mHandResultTwo.setOnFocusChangeListener(focusChangeListener);

            //点击进入CheckStickActivity
            mHandResultOne.setOnClickListener(clickListener);

        } else if (devices.size() >= 2){
            // Two or more pads: the loop fills panel one at index 0 and panel two at index 1, and
            // ignores any further pads.
            mHandResultUnconnect.setVisibility(View.GONE);
            mHandResultOn.setVisibility(View.GONE);
            mHandResultResult.setVisibility(View.VISIBLE);

            mHandResultModel.setVisibility(View.VISIBLE);
            mHandResultDeviceNum.setVisibility(View.VISIBLE);

            mHandResultOne.setFocusable(true);
            mHandResultOne.setFocusableInTouchMode(true);
            mHandResultOne.requestFocus();

            for (int i = 0; i < devices.size(); i++) {
                if (i == 0){
                    mHandResultModel.setText("型号：" + devices.get(i).getHandShankMode());
                    firstInputDevice = devices.get(i).getInputDevice();
                    if (firstInputDevice == null) return;

                    if ((firstInputDevice.getVendorId() == 0x416 && firstInputDevice.getProductId() == 0x300) ||
                            ((firstInputDevice.getVendorId() == 0x5d && firstInputDevice.getProductId() == 0x71))) return;

                    //这几种手柄显示已保存的设备号
                    if ((firstInputDevice.getProductId() == 6172 && firstInputDevice.getVendorId() == 121) || (firstInputDevice.getProductId() == 20533 && firstInputDevice.getVendorId() == 8380) || (firstInputDevice.getProductId() == 20531 && firstInputDevice.getVendorId() == 8380)){
                        // getStickSerinum takes no pad argument, so both panels show the same
                        // saved serial when both pads match the listed pairs.
                        String seriNum = PreferenceUtil.getStickSerinum();
                        if (!TextUtils.isEmpty(seriNum))
                            mHandResultDeviceNum.setText("设备号：" + seriNum);
                    }else{
                        mHandResultDeviceNum.setText("设备号：空");
                    }
                } else if (i == 1){
                    mHandResultModelTwo.setText("型号：" + devices.get(i).getHandShankMode());
                    secondInputDevice = devices.get(i).getInputDevice();

                    if (secondInputDevice == null) return;

                    if ((secondInputDevice.getVendorId() == 0x416 && secondInputDevice.getProductId() == 0x300) ||
                            ((secondInputDevice.getVendorId() == 0x5d && secondInputDevice.getProductId() == 0x71))) return;

                    //这几种手柄显示已保存的设备号
                    if ((secondInputDevice.getProductId() == 6172 && secondInputDevice.getVendorId() == 121) || (secondInputDevice.getProductId() == 20533 && secondInputDevice.getVendorId() == 8380) || (secondInputDevice.getProductId() == 20531 && secondInputDevice.getVendorId() == 8380)){
                        String seriNum = PreferenceUtil.getStickSerinum();
                        if (!TextUtils.isEmpty(seriNum))
                            mHandResultDeviceNumTwo.setText("设备号：" + seriNum);
                    }else{
                        mHandResultDeviceNumTwo.setText("设备号：空");
                    }
                }
            }
            // Panel two's labels are switched on after the loop. An early return inside the loop
            // leaves them as the previous bind set them.
            mHandResultUnconnectTwo.setVisibility(View.GONE);
            mHandResultModelTwo.setVisibility(View.VISIBLE);
            mHandResultDeviceNumTwo.setVisibility(View.VISIBLE);


            //第一次获取焦点
            if (mHandResultOne.hasFocus())
                mHandResultOne.setBackgroundResource(R.drawable.hand_result_selected_bg);
            //焦点变化监听
            mHandResultOne.setOnFocusChangeListener(focusChangeListener);
            mHandResultTwo.setOnFocusChangeListener(focusChangeListener);

            //点击进入CheckStickActivity
            mHandResultOne.setOnClickListener(clickListener);
            // Both panels are clickable only in this branch.
            mHandResultTwo.setOnClickListener(clickListener);

        } else if (devices.size() == 0){
            // No pads: only the top two panels are toggled, and the labels inside the result panel
            // keep their old text.
            mHandResultResult.setVisibility(View.GONE);
            mHandResultOn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only switches between the no-pad panel and the result panel. The handler calls it before
     * bindDeviceViews.
     */
    private void updateOnAndResultVisibility(){
        if (devices.size() == 0){
            mHandResultOn.setVisibility(View.VISIBLE);
            mHandResultResult.setVisibility(View.GONE);
        }else{
            mHandResultOn.setVisibility(View.GONE);
            mHandResultResult.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy. Setting destroyed afterwards lets
        // the polling loop exit at its next check.
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
