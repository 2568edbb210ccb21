/*
 * Shows which game controllers are connected, in up to two slots, and opens a stick check for the
 * one chosen. The list is read from HandleConnection.getConnectedHandShanks() when the activity is
 * constructed. onCreate starts a thread that posts message 6 to uiHandler every three seconds; the
 * handler reloads the list and calls refreshView only when the count differs from lastDeviceCount.
 * refreshView sets visibility, texts, focus and listeners, and records each slot's InputDevice,
 * which clickListener later passes to CheckStickActivity.start. The poll loop ends once onDestroy
 * sets destroyed.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.HandShankBean;

import java.util.ArrayList;

import unnamed.DeviceInfo;
import unnamed.HandleConnection;

public class HandShankCheckActivity extends BaseActivity {

   private static final String TAG = "HandShankCheckActivity";
   /**
    * Number of controllers at the last refresh. Only a change in this count triggers a redraw: if
    * one controller is swapped for another between two polls, the count stays 1 and the screen is
    * unchanged.
    */
   private int lastDeviceCount;
   private ArrayList<HandShankBean> handShankBeans;
   /**
    * Written in onDestroy and read by the poll thread, which leaves its loop once it sees true.
    */
   private boolean destroyed = false;
   /**
    * Devices behind slot one and slot two, assigned by refreshView and read on click for their
    * product and vendor ids.
    */
   private InputDevice inputDeviceOne;
   private InputDevice inputDeviceTwo;

   @Bind(R.id.hand_result_on)
   TextView mHandResultOn;
   @Bind(R.id.hand_result_result)
   LinearLayout mHandResultResult;
   @Bind(R.id.hand_result_one)
   LinearLayout mHandResultOne;
   @Bind(R.id.hand_result_two)
   LinearLayout mHandResultTwo;
   @Bind(R.id.hand_result_unconnect)
   TextView mHandResultUnconnect;
   @Bind(R.id.hand_result_model)
   TextView mHandResultModel;
   @Bind(R.id.hand_result_device_num)
   TextView mHandResultDeviceNum;
   @Bind(R.id.hand_result_unconnect_two)
   TextView mHandResultUnconnectTwo;
   @Bind(R.id.hand_result_model_two)
   TextView mHandResultModelTwo;
   @Bind(R.id.hand_result_device_num_two)
   TextView mHandResultDeviceNumTwo;

   /**
    * The list is read before onCreate, so the first refreshView already has data and the first
    * poll compares against this count.
    */
   public HandShankCheckActivity() {
      handShankBeans = HandleConnection.getConnectedHandShanks();
      lastDeviceCount = handShankBeans.size();
   }

   /**
    * Switches a slot's background between its focused and unfocused resource. Any view other than
    * the two slots returns without a change.
    */
   View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
         if (hasFocus) {
            if (v.getId() == R.id.hand_result_one) {
               mHandResultOne.setBackgroundResource(2131492894);
            } else if (v.getId() == R.id.hand_result_two) {
               mHandResultTwo.setBackgroundResource(2131492896);
            } else {
               return;
            }
         } else {
            if (v.getId() == R.id.hand_result_one) {
               mHandResultOne.setBackgroundResource(2131492895);
            } else if (v.getId() == R.id.hand_result_two) {
               mHandResultTwo.setBackgroundResource(2131492897);
            } else {
               return;
            }
         }
      }
   };

   /**
    * Opens CheckStickActivity with the product and vendor id of the clicked slot's device. Slot
    * two starts it only when a second device was recorded.
    */
   View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      @RequiresApi(api = Build.VERSION_CODES.KITKAT)
      public void onClick(View v) {
         if (v.getId() == R.id.hand_result_one) {
            CheckStickActivity.start(HandShankCheckActivity.this, inputDeviceOne.getProductId(), inputDeviceOne.getVendorId());
         } else if (v.getId() == R.id.hand_result_two) {
            if (inputDeviceTwo != null) {
               CheckStickActivity.start(HandShankCheckActivity.this, inputDeviceTwo.getProductId(), inputDeviceTwo.getVendorId());
            }
         } else {
            return;
         }
      }
   };

   private Runnable pollRunnable = new Runnable() {
      @Override
      public void run() {
         // Each pass sleeps three seconds and then posts message 6. The flag is checked only
         // before the sleep, so if onDestroy runs during the sleep, one more message is still
         // posted. An interrupt is printed and the loop goes on.
         while (!destroyed) {
            try {
               Thread.sleep(3000);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            Message msg = uiHandler.obtainMessage();
            msg.what = 6;
            uiHandler.sendMessage(msg);
         }
      }
   };

   /**
    * Created while the activity is constructed, so it uses that thread's looper, and handleMessage
    * can touch views.
    */
   private Handler uiHandler = new Handler() {
      @Override
      @RequiresApi(api = Build.VERSION_CODES.KITKAT)
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
            case 6:
               // An unchanged count returns without touching the views. On a change the list is
               // fetched again for the beans and for the count.
               if (lastDeviceCount != HandleConnection.getConnectedHandShanks().size()) {
                  handShankBeans = HandleConnection.getConnectedHandShanks();
                  lastDeviceCount = HandleConnection.getConnectedHandShanks().size();
                  refreshView();
               }
               break;
         }
      }
   };

   @RequiresApi(api = Build.VERSION_CODES.KITKAT)
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(2131427556);
      // The thread's first message comes only after a three-second sleep, so binding and the first
      // refreshView run before it.
      new Thread(pollRunnable).start();
      ButterKnife.bind(this);
      refreshView();
   }

   /**
    * Lays out by count. With 1, slot one is filled and slot two shows its unconnected text. With
    * 2 or more, the first two slots are filled and clickable. With 0, the result area is hidden and
    * the hint is shown.
    */
   @RequiresApi(api = Build.VERSION_CODES.KITKAT)
   private void refreshView() {
      // Slot two is reset to its unconnected text and its click listener is removed, so clicking
      // it does nothing.
      if (handShankBeans.size() == 1) {
         mHandResultResult.setVisibility(View.VISIBLE);
         mHandResultOn.setVisibility(View.GONE);
         mHandResultUnconnect.setVisibility(View.GONE);
         mHandResultModel.setVisibility(View.VISIBLE);
         mHandResultDeviceNum.setVisibility(View.VISIBLE);
         mHandResultOne.setFocusable(true);
         mHandResultOne.setFocusableInTouchMode(true);
         mHandResultOne.requestFocus();
         mHandResultUnconnectTwo.setVisibility(View.VISIBLE);
         mHandResultTwo.setOnClickListener(null);
         mHandResultModelTwo.setVisibility(View.GONE);
         mHandResultDeviceNumTwo.setVisibility(View.GONE);
         // The loop runs once. A device number is written only for a device with product id 6172
         // and vendor id 121 when DeviceInfo.getDeviceNumber() is non-empty. Any other device
         // shows the empty device number text, and a matching device with an empty number keeps
         // the previous text.
         for (int i = 0; i < handShankBeans.size(); i++) {
            mHandResultModel.setText("型号：" + handShankBeans.get(i).getHandShankMode());
            inputDeviceOne = handShankBeans.get(i).getInputDevice();
            // A null device returns before the focus and click listeners are attached for this
            // refresh.
            if (inputDeviceOne == null) return;
            if (inputDeviceOne.getProductId() == 6172 && inputDeviceOne.getVendorId() == 121) {
               String devNmu = DeviceInfo.getDeviceNumber();
               if (!TextUtils.isEmpty(devNmu)) {
                  mHandResultDeviceNum.setText("设备号：" + devNmu);
               }
            } else {
               mHandResultDeviceNum.setText("设备号：空");
            }

         }
         // On the first refresh the focus listener is attached only below, after requestFocus, so
         // the focused background is set by hand here.
         if (mHandResultOne.hasFocus()) {
            mHandResultOne.setBackgroundResource(2131492894);
         }
         mHandResultOne.setOnFocusChangeListener(focusChangeListener);
         mHandResultTwo.setOnFocusChangeListener(focusChangeListener);
         mHandResultOne.setOnClickListener(clickListener);
      } else if (handShankBeans.size() >= 2) {
         mHandResultUnconnect.setVisibility(View.GONE);
         mHandResultOn.setVisibility(View.GONE);
         mHandResultResult.setVisibility(View.VISIBLE);
         mHandResultModel.setVisibility(View.VISIBLE);
         mHandResultDeviceNum.setVisibility(View.VISIBLE);
         mHandResultOne.setFocusable(true);
         mHandResultOne.setFocusableInTouchMode(true);
         mHandResultOne.requestFocus();
         for (int i = 0; i < handShankBeans.size(); i++) {
            if (i == 0) {
               mHandResultModel.setText("型号：" + handShankBeans.get(i).getHandShankMode());
               inputDeviceOne = handShankBeans.get(i).getInputDevice();
               // A null first device returns before slot two is filled and before any listener is
               // set.
               if (inputDeviceOne == null) return;
               if (inputDeviceOne.getProductId() == 6172 && inputDeviceOne.getVendorId() == 121) {
                  String devNmu = DeviceInfo.getDeviceNumber();
                  if (!TextUtils.isEmpty(devNmu)) {
                     mHandResultDeviceNum.setText("设备号：" + devNmu);
                  }
               } else {
                  mHandResultDeviceNum.setText("设备号：空");
               }
            } else if (i == 1) {
               mHandResultModelTwo.setText("型号：" + handShankBeans.get(i).getHandShankMode());
               inputDeviceTwo = handShankBeans.get(i).getInputDevice();
               // Slot two accepts a null device and then shows the empty device number text.
               if (inputDeviceTwo != null && inputDeviceTwo.getProductId() == 6172 && inputDeviceTwo.getVendorId() == 121) {
                  String devNmu = DeviceInfo.getDeviceNumber();
                  if (!TextUtils.isEmpty(devNmu)) {
                     mHandResultDeviceNumTwo.setText("设备号：" + devNmu);
                  }
               } else {
                  mHandResultDeviceNumTwo.setText("设备号：空");
               }
            }
         }
         mHandResultUnconnectTwo.setVisibility(View.GONE);
         mHandResultModelTwo.setVisibility(View.VISIBLE);
         mHandResultDeviceNumTwo.setVisibility(View.VISIBLE);
         if (mHandResultOne.hasFocus()) {
            mHandResultOne.setBackgroundResource(2131492894);
         }
         mHandResultOne.setOnFocusChangeListener(focusChangeListener);
         mHandResultTwo.setOnFocusChangeListener(focusChangeListener);
         mHandResultOne.setOnClickListener(clickListener);
         mHandResultTwo.setOnClickListener(clickListener);
      } else if(handShankBeans.size() == 0){
         mHandResultResult.setVisibility(View.GONE);
         mHandResultOn.setVisibility(View.VISIBLE);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Stops the poll loop at its next check. Messages already queued still reach uiHandler.
      destroyed = true;
   }
}
