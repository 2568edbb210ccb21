/*
 * Drives the first registration step: the user enters a phone number, requests an SMS code, then
 * submits the number and code for checking. Text watchers mark each field and its button as
 * selected when the input passes a check, and the click and key handlers read that selected flag
 * instead of checking the input again. Sending a code starts a one-second Timer whose ticks go
 * through the handler, so the resend button counts down on the UI thread; the shared field second
 * decides when the countdown stops. RegisterPresenter reports results through the onSMS and
 * onVcode callbacks, and a code that passes the check moves the flow to RegisterSecondView.
 */
package com.selnolix.logincenter.launch.register;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolix.logincenter.R;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.launch.BaseView;
import com.selnolix.logincenter.launch.Utils;
import com.selnolix.logincenter.launch.ViewFactory;
import com.selnolix.logincenter.uinew.UINewToast;
import com.selnolix.logincenter.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterFirstView extends BaseView implements RegisterContract.FirstStepView{

    private Button sendMsg_btn;
    private Button next_step;
    private FrameLayout phone_frame;
    private FrameLayout verify_frame;
    private TextView phone_error;
    private TextView code_error;
    private TextView phone_tip_text;
    private ViewGroup mLinearLayout;
    private EditText phonenumber_edit;
    private EditText verification_code;
    /**
     * Seconds left on the resend countdown, with -1 meaning no countdown is running. It is set to
     * 90 when a code is sent, and the result callbacks set it to 0 so the next tick ends the
     * countdown.
     */
    private int second = -1;
    /**
     * A new Timer is created for each send; it is cancelled by the handler once second drops below
     * zero, and also in destroy.
     */
    private Timer timer;
    private static final int COUNT_DOWN = 1;

    public RegisterFirstView(Activity activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    public View getView(){
        return mLinearLayout;
    }

    public View getEnterFocusView(){
        return phonenumber_edit;
    }

    public View getBackFocusView(){
        return next_step;
    }

    @Override
    public void clearData() {
        super.clearData();
        LogUtil.vChen("_register_first","清除注册界面数据。");
        phonenumber_edit.setText("");
        verification_code.setText("");
    }

    @Override
    public Boolean isAllowBack(){
        return true;
    }

    /**
     * Inflates the layout and wires the listeners once; later calls return early because
     * mLinearLayout is already set, so views and listeners are not duplicated.
     */
    public void init(){
        if(mLinearLayout != null)
            return;
        // With attachToRoot false, mRootView only supplies layout parameters and the layout is not
        // added to it; getView hands the inflated layout out.
        mLinearLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.register1,mRootView,false);
        phonenumber_edit = mLinearLayout.findViewById(R.id.phonenumber_edit);
        sendMsg_btn = mLinearLayout.findViewById(R.id.sendMsg_btn_layout);
        verification_code = mLinearLayout.findViewById(R.id.verification_code);
        next_step = mLinearLayout.findViewById(R.id.next_step);
        phone_frame = mLinearLayout.findViewById(R.id.phone_frame);
        verify_frame = mLinearLayout.findViewById(R.id.verify_frame);
        phone_tip_text = mLinearLayout.findViewById(R.id.phone_tip_title);
        phone_error = mLinearLayout.findViewById(R.id.phone_error);
        code_error = mLinearLayout.findViewById(R.id.code_error);
        ClickListener clickListener = new ClickListener();
        sendMsg_btn.setOnClickListener(clickListener);
        next_step.setOnClickListener(clickListener);

        phonenumber_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid number selects both the send button and the edit text, and hides any
                // phone error shown earlier; the send click and the Enter handler read this
                // selected flag.
                if (Utils.checkPhoneNumber(s.toString())) {  // 手机号码
                    // sendMsg_btn is allowed to be clicked
                    sendMsg_btn.setSelected(true);
                    phone_error.setVisibility(View.INVISIBLE);
                    phonenumber_edit.setSelected(true);
                } else {
                    sendMsg_btn.setSelected(false);
                    phonenumber_edit.setSelected(false);
                }
            }
        });

        verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // More than four characters counts as a complete code: five characters select
                // next_step, four do not.
                if (s.length() > 4) {
                    next_step.setSelected(true);
                    code_error.setVisibility(View.INVISIBLE);
                    verification_code.setSelected(true);
                } else {
                    next_step.setSelected(false);
                    verification_code.setSelected(false);
                }
            }
        });
        // Enter or D-pad center pressed on the code field while the phone number is not marked
        // valid is consumed, moves focus back to the number and shows its error; in every other
        // case the listener returns false, so the key is handled normally.
        verification_code.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if(v.getId() == R.id.verification_code){
                            if(!phonenumber_edit.isSelected()){
                                phonenumber_edit.requestFocus();
                                phone_error.setVisibility(View.VISIBLE);
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void destroy() {
        // The timer is null if no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
        // Drops any queued countdown ticks, then nulls the handler so that a tick still running on
        // the timer thread sees null and sends nothing.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void afterLoadPerform() {
    }

    public class ClickListener implements View.OnClickListener{

        private ClickListener() {
        }

        @Override
        public void onClick(View v) {
            LogUtil.vChen("_register"," ------ click .");
            // The network check runs before the id is examined, so while offline both buttons only
            // show the toast.
            if(!CommonUtils.isNetworkConnected(mActivity)){
                UINewToast.makeText(mActivity, R.string.network_unconnected, Toast.LENGTH_SHORT).show();
                return;
            }
            int id = v.getId();
            if (id == R.id.sendMsg_btn_layout) {
                if (sendMsg_btn.isSelected()) {
                    // Locks the button and the number field while the countdown runs; the handler
                    // enables both again once second drops below zero.
                    sendMsg_btn.setEnabled(false);
                    phonenumber_edit.setEnabled(false);
                    // Ticks start at once and repeat every 1000 ms: the first tick shows 89, and
                    // after 91 ticks second reaches -1 and the countdown ends.
                    second = 90;
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = COUNT_DOWN;
                            // Reads the field once, so destroy nulling it on the UI thread cannot
                            // slip in between the null check and sendMessage.
                            Handler h = handler;
                            if (h != null) {
                                h.sendMessage(msg);
                            }
                        }
                    };
                    timer = new Timer();
                    timer.schedule(timerTask, 0, 1000);
                    // When Utils.isDebug is set, the SMS request is skipped and the success path
                    // runs with an empty Msg.
                    if (Utils.isDebug) {
                        onSMSSuccess(new Msg());
                    } else {
                        RegisterPresenter.sendSMS(v.getContext(), phonenumber_edit.getText().toString(), RegisterFirstView.this);
                    }
                } else {
                    phonenumber_edit.requestFocus();
                    phone_error.setVisibility(View.VISIBLE);
                }
            } else if (id == R.id.next_step) {
                LogUtil.vChen("_register","click next step . phone number is selected :"+phonenumber_edit.isSelected()+"---verify code is selected :"+verification_code.isSelected());
                // The phone number is checked before the code, and only when both are selected are
                // the "phone" and "vcode" entries sent for checking.
                if (!phonenumber_edit.isSelected()) {
                    Utils.flash(phonenumber_edit);
                    Utils.requestFocus(phonenumber_edit);
                } else if (!verification_code.isSelected()) {
                    code_error.setVisibility(View.VISIBLE);
                    Utils.flash(verification_code);
                    Utils.requestFocus(verification_code);
                } else {
                    Map map = new HashMap();
                    map.put("phone", phonenumber_edit.getText().toString());
                    map.put("vcode", verification_code.getText().toString());
                    RegisterPresenter.checkVCode(v.getContext(), map, RegisterFirstView.this);
                }
            }

        }
    }

    @Override
    public void onVcodeSuccess(Msg msg) {
        // Makes the countdown end on the next tick before switching to RegisterSecondView.
        second = 0;
        ViewFactory.getInstance().setCurrentView(RegisterSecondView.class);
    }

    @Override
    public void onVcodeFailure(Msg msg) {
        code_error.setVisibility(View.VISIBLE);
        // Focus is requested through post, so it runs on the UI thread after the current work.
        // next_step is also unselected, so a further click shows the code error until the code is
        // edited to more than four characters again.
        verify_frame.post(new Runnable() {
            @Override
            public void run() {
                verify_frame.requestFocus();
            }
        });
        next_step.setSelected(false);
    }

    @Override
    public void onSMSSuccess(Msg msg) {
        phone_tip_text.setText(mActivity.getString(R.string.vcode_sent, phonenumber_edit.getText().toString()));
        verification_code.requestFocus();
        // Sets the code field's valid flag again, because a code typed before the SMS result
        // arrived may already be long enough.
        verification_code.setSelected(verification_code.getText().length() > 4);
    }

    @Override
    public void onSMSFailure(Msg msg) {
        // Ends the countdown on the next tick, so the number field is enabled again for correction
        // and a new request.
        second = 0;
        final int code = msg.getCode();
        // Codes 301, -1000 and -1002 map to local strings; any other code shows the message
        // carried in msg.
        switch (code){
            case 301:
                phone_error.setText(R.string.phone_registered);
                break;
            case -1000:
                phone_error.setText(R.string.system_error);
                break;
            case -1002:
                phone_error.setText(R.string.device_offline);
                break;
            default:
                phone_error.setText(msg.getMessage());
        }
        phone_error.setVisibility(View.VISIBLE);
        phonenumber_edit.requestFocus();
    }


    /**
     * Created as a field, so it runs on the thread that builds the view. Each COUNT_DOWN tick
     * decrements second and shows it on the button; once second goes below zero, the timer is
     * cancelled, the button and number field are enabled again and the label switches to the
     * send-again text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT_DOWN:
                    second--;
                    sendMsg_btn.setText(mActivity.getString(R.string.send_again, second));
                    if (second < 0) {
                        timer.cancel();
                        sendMsg_btn.setEnabled(true);
                        sendMsg_btn.setText(R.string.send_vcode_again);
                        phonenumber_edit.setEnabled(true);
                    }
                    break;
            }
        }
    };
}
