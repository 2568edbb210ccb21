/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code
 * and then submits that code. init inflates the views once, and each input and button uses its
 * selected state as a validity flag. Text watchers set that flag, and the click and key listeners
 * read it. Sending a code starts a Timer that lowers second once per second and posts COUNT_DOWN
 * messages to handler, which updates the send button and re-enables it once second drops below
 * zero. Requests go through ForgetPasswordPresenter, which answers through the FirstStepView
 * callbacks, and a successful code check moves on to ForgetSecondView.
 */
package com.selnolix.logincenter.launch.fortgetPassword;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * 输入手机号码
 *
 */
public class ForgetFirstView extends BaseView implements ForgetPasswordContract.FirstStepView {
    private ViewGroup mLinearLayout;

    private EditText phonenumber_edit;
    private Button sendMsg_btn;
    private EditText verification_code;
    private Button next_step;

    private TextView phone_tip_text;

    private FrameLayout phone_frame;
    private FrameLayout verify_frame;
    private TextView phone_error;
    private TextView code_error;

    /**
     * A new Timer is created for each send; it is cancelled by the handler when the countdown ends
     * and by destroy.
     */
    private Timer timer;
    /**
     * Seconds left before another code can be requested; -1 means no countdown has started. The
     * timer thread and the callbacks write it while holding a lock on this view, and the handler
     * reads it, so it is volatile.
     */
    private volatile int second = -1;
    private static final int COUNT_DOWN = 1;

    /**
     * Widgets are updated on the thread that created this handler, so the timer thread never
     * touches them directly.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == COUNT_DOWN) {

                // The label is rewritten on every tick, including the last one, where the branch
                // below replaces it.
                sendMsg_btn.setText(mActivity.getString(R.string.send_again, second));
                // The countdown ends here. Starting from 90, the ticks give 89, 88 and so on, and
                // the 91st tick reaches -1, about 90 seconds after the first. A callback that sets
                // second to 0 ends it on the next tick.
                if (second < 0) {
                    timer.cancel();
                    sendMsg_btn.setEnabled(true);
                    sendMsg_btn.setText(R.string.send_vcode_again);
                    phonenumber_edit.setEnabled(true);
                }

            }

        }

        ;
    };

    public ForgetFirstView(Activity activity, ViewGroup rootViewGroup) {
        super(activity, rootViewGroup);
    }

    @Override
    public void clearData() {
        super.clearData();
        LogUtil.vChen("_forget_first", "清除注册界面数据。");
        // Emptying the code field makes its watcher clear the selected state of that field and of
        // next_step.
        phonenumber_edit.setText("");
        verification_code.setText("");
    }

    @Override
    public void destroy() {
        // Stops the countdown and discards queued tick messages during teardown.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public View getBackFocusView() {
        return next_step;
    }

    @Override
    public View getEnterFocusView() {
        return phonenumber_edit;
    }

    @Override
    public View getView() {
        return mLinearLayout;
    }

    @Override
    public void init() {

        // Inflation happens only once, so later init calls keep the existing widgets and
        // listeners.
        if (mLinearLayout != null) {
            return;
        }
        mLinearLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.forget1, mRootView, false);

        phonenumber_edit = (EditText) mLinearLayout.findViewById(R.id.phonenumber_edit);

        sendMsg_btn = (Button) mLinearLayout.findViewById(R.id.sendMsg_btn_layout);

        verification_code = (EditText) mLinearLayout.findViewById(R.id.verification_code);

        next_step = (Button) mLinearLayout.findViewById(R.id.next_step);

        phone_tip_text = (TextView) mLinearLayout.findViewById(R.id.phone_tip_title);

        phone_frame = (FrameLayout) mLinearLayout.findViewById(R.id.phone_frame);

        verify_frame = (FrameLayout) mLinearLayout.findViewById(R.id.verify_frame);

        phone_error = (TextView) mLinearLayout.findViewById(R.id.phone_error);

        code_error = (TextView) mLinearLayout.findViewById(R.id.code_error);


        // 添加监听
        ClickListener click = new ClickListener();
        // Both buttons share one listener, which dispatches on the view id.
        sendMsg_btn.setOnClickListener(click);
        next_step.setOnClickListener(click);

        verification_code.setSelected(false);

        // 编辑监听
        phonenumber_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the number is valid, the error label is hidden; when it is invalid, the
                // label is left unchanged, so it appears only after an action reveals it.
                boolean phone_valid = Utils.checkPhoneNumber(s.toString());
                if (phone_valid) {
                    sendMsg_btn.setSelected(true);
                    phonenumber_edit.setSelected(true);
                    phone_error.setVisibility(View.INVISIBLE);
                } else {
                    sendMsg_btn.setSelected(false);
                    phonenumber_edit.setSelected(false);
                }
            }
        });

        verification_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // A code counts as entered once it has more than four characters: 1234 leaves
                // next_step unselected, while 12345 selects it.
                if (s.length() > 4) {
                    verification_code.setSelected(true);
                    code_error.setVisibility(View.INVISIBLE);
                    next_step.setSelected(true);
                } else {
                    verification_code.setSelected(false);
                    next_step.setSelected(false);
                }

            }
        });


        // 焦点 移到电话号码位置
        verification_code.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtil.vChen("", "keyCode:" + keyCode + "KeyEvent:" + event.getAction());
                // Only Enter or D-pad centre presses on key down are handled here; all other
                // events, including key up of these keys, fall through to default handling.
                if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {

                    return false;
                } else {

                    if (event.getAction() != KeyEvent.ACTION_DOWN) {

                        return false;
                    }

                }

                if (v.getId() == R.id.verification_code) {


                    // If the number is not yet valid, focus returns to it, the error is shown and
                    // the key is consumed; otherwise the event is left to the system.
                    if (!phonenumber_edit.isSelected()) {
                        phonenumber_edit.requestFocus();
                        phone_error.setVisibility(View.VISIBLE);
                        return true;
                    }


                    return false;
                }
                return false;

            }
        });


    }

    @Override
    public void afterLoadPerform() {

    }

    @Override
    public Boolean isAllowBack() {
        return true;
    }

    /**
     * Checks connectivity before either action and only shows a toast when offline.
     */
    public class ClickListener implements View.OnClickListener {

        private ClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!CommonUtils.isNetworkConnected(mActivity)) {
                UINewToast.makeText(mActivity, R.string.network_unconnected, Toast.LENGTH_SHORT).show();
                return;
            }

            int id = v.getId();
            if (id == R.id.sendMsg_btn_layout) {

                // The send button is selected only while the entered number passes
                // Utils.checkPhoneNumber.
                if (!sendMsg_btn.isSelected()) {
                    phonenumber_edit.requestFocus();
                    phone_error.setVisibility(View.VISIBLE);
                    return;
                }


                // The number field and the send button are locked for the countdown, so the number
                // cannot change while a code is pending.
                sendMsg_btn.setEnabled(false);
                phonenumber_edit.setEnabled(false);
                second = 90;
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (ForgetFirstView.this) {
                            second--;
                        }
                        android.os.Message message = new android.os.Message();
                        message.what = COUNT_DOWN;

                        handler.sendMessage(message);

                    }
                };
                timer = new Timer();
                // The first tick runs immediately, then one follows every 1000 ms.
                timer.schedule(task, 0, 1000);

                // When Utils.isDebug is set, no SMS is requested and success is reported directly
                // with an empty Msg.
                if (Utils.isDebug) {
                    onSMSSuccess(new Msg());
                    return;
                }

                String phone = phonenumber_edit.getText().toString();
                //  发短信 给用户，并计时
                ForgetPasswordPresenter.sendSMS(v.getContext(), phone, ForgetFirstView.this);

            } else if (id == R.id.next_step) {

                LogUtil.vChen("_forget", "click next step . phone number is selected :" + phonenumber_edit.isSelected() + "---verify code is selected :" + verification_code.isSelected());
                // Both inputs must be valid by their selected flags before the code is checked,
                // and the phone field is checked first.
                if (!phonenumber_edit.isSelected()) {

                    Utils.flash(phonenumber_edit);
                    // 请求焦点
                    Utils.requestFocus(phonenumber_edit);

                    return;
                }

                if (!verification_code.isSelected()) {
                    code_error.setVisibility(View.VISIBLE);
                    Utils.flash(verification_code);
                    Utils.requestFocus(verification_code);

                    return;
                }

                // 请求服务器 验证 验证码
                Map<String, String> m = new HashMap<>();
                // The phone and vcode keys are the parameters of the code-check request.
                m.put("phone", phonenumber_edit.getText().toString());
                m.put("vcode", verification_code.getText().toString());

                ForgetPasswordPresenter.checkVCode(v.getContext(), m, ForgetFirstView.this);

            }


        }
    }


    @Override
    public void onSMSFailure(Msg failureMsg) {
        // Setting second to 0 lets the next tick take it to -1, which makes the handler re-enable
        // sending.
        synchronized (this) {
            second = 0;
        }


        // Codes -1000 and -1002 map to local strings; any other failure shows the message carried
        // by the response.
        switch (failureMsg.getCode()) {
            case -1000:

                phone_error.setText(R.string.system_error);
                break;


            case -1002:

                phone_error.setText(R.string.device_offline);
                break;

            default:

                phone_error.setText(failureMsg.getMessage());

                break;
        }
        phone_error.setVisibility(View.VISIBLE);
        phonenumber_edit.requestFocus();

    }

    @Override
    public void onSMSSuccess(Msg successMsg) {

        String str = mActivity.getString(R.string.vcode_sent, phonenumber_edit.getText().toString());

        phone_tip_text.setText(str);

        verification_code.requestFocus();

        // Applies the same more-than-four rule again, because the code field may already hold
        // text.
        verification_code.setSelected(verification_code.getText().length() > 4);

    }

    @Override
    public void onVcodeFailure(Msg msg) {

        code_error.setVisibility(View.VISIBLE);
        // The focus request is posted, so it runs after the current event has been handled.
        verify_frame.post(new Runnable() {
            @Override
            public void run() {
                verify_frame.requestFocus();
            }
        });
        // Clearing the flag means the next button stays unselected until the code text changes and
        // passes the length rule again.
        next_step.setSelected(false);
    }

    @Override
    public void onVcodeSuccess(Msg msg) {
        synchronized (this) {
            // Ends the countdown before leaving this step.
            second = 0;
        }

        ViewFactory.getInstance().setCurrentView(ForgetSecondView.class);
    }


    @Override
    public Bundle sendMSG() {
        // Adds the value "0" to the base bundle under ForgetSecondView.MSG_JUMP_TYPE_STRING.
        Bundle bundle = super.sendMSG();
        bundle.putString(ForgetSecondView.MSG_JUMP_TYPE_STRING, "0");
        return bundle;
    }


}
