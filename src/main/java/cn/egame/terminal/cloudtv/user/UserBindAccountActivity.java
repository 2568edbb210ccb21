/*
 * Binds a phone number to the current account on a TV-style screen where an on-screen keyboard
 * types into the phone and code fields. The get-code button first checks the phone, then requests
 * a verification code and starts a 60-second countdown. That countdown's remaining seconds are
 * stored each tick under slot 102, so reopening the screen resumes it. The bind button posts the
 * code and phone with the common parameters. On code 0 it saves the bound phone, posts a
 * login-state event, refreshes remaining time, and then opens the set-password screen or finishes.
 * A FinishEvent received over EventBus closes the screen; registration happens in onCreate and
 * unregistration in onDestroy.
 */
package cn.egame.terminal.cloudtv.user;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.view.KeyboardView;
import cn.egame.terminal.net.exception.TubeException;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.BaseRequest;
import unnamed.CommonParams;
import unnamed.CountDownTimerBase;
import unnamed.DeviceUtil;
import unnamed.DrawableFactory;
import unnamed.FinishEvent;
import unnamed.HttpClient2;
import unnamed.InputValidator;
import unnamed.LoginStateEvent;
import unnamed.Logger3;
import unnamed.PhoneCodeStore;
import unnamed.RemainTimeManager;
import unnamed.RequestCallback;
import unnamed.ToastUtil2;
import unnamed.ValidateCodeRequest;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserBindAccountActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 从密码找回跳转过来
     */
    public static final String EXTRA_FROM_FIND_PWD = "is_from_find_pwd";
    @Bind(R.id.tv_phone)
    TextView mTextViewPhone;
    @Bind(R.id.tv_validecode)
    TextView mTextViewValideCode;
    @Bind(R.id.tv_getvalidecode)
    TextView mButtonGetCode;
    @Bind(R.id.tv_bind)
    TextView mButtonBind;
    @Bind(R.id.keyboard)
    KeyboardView keyboardView;
    /**
     * Drives the get-code button's label. It is created in initData when a saved countdown
     * remains, and in startCountDown after a code is sent.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Read from the intent and defaulting to true. After a successful bind it decides whether
     * _setResult(1) is called, and it is forwarded to UserSetPassword.
     */
    private boolean intoUserCenter;
    /**
     * Only forwarded inside the LoginStateEvent posted after a successful bind.
     */
    private boolean intoPay;
    private boolean loading = false;
    /**
     * Holds the most recent verification-code request once the phone check has passed.
     */
    private ValidateCodeRequest getCodeRequest = null;
    /**
     * When true, a successful bind opens UserSetPassword instead of finishing this screen.
     */
    private boolean fromFindPwd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        // Views must be bound before the init methods below, because every one of them
        // dereferences the bound fields.
        ButterKnife.bind(this);
        // Registration lets onMessage close this screen on a FinishEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initListeners();
        initBackgrounds();
        initData();
    }

    /**
     * 处理 事件
     */
    public void initListeners() {

        // The keyboard starts by typing into the phone field; onClick later retargets it.
        keyboardView.setTargetView(mTextViewPhone);

        keyboardView.requestKeyFocus();

        mButtonGetCode.setOnClickListener(this);
        mButtonBind.setOnClickListener(this);

        // Clicking an input field makes the keyboard type into that field instead.
        mTextViewPhone.setOnClickListener(this);
        mTextViewValideCode.setOnClickListener(this);
    }

    /**
     * 处理 背景
     */
    public void initBackgrounds() {
        ViewCompat.setBackground(mButtonGetCode,
                DrawableFactory.createButtonBackground(this));
        ViewCompat.setBackground(mButtonBind,
                DrawableFactory.createButtonBackground(this));
        ViewCompat.setBackground(mTextViewPhone,
                DrawableFactory.createInputBackground(this));
        ViewCompat.setBackground(mTextViewValideCode,
                DrawableFactory.createInputBackground(this));
    }

    /**
     * 处理其它必要的数据
     */
    public void initData() {
        // If the extra is absent, the default is true, so callers must pass false explicitly to
        // skip the result.
        intoUserCenter = getIntent().getBooleanExtra(
                "is_into_user_center", true);

        intoPay = getIntent().getBooleanExtra("is_into_pay", false);

        fromFindPwd = getIntent().getBooleanExtra(EXTRA_FROM_FIND_PWD, false);

        // Slot 102 is the same slot that savePhone and saveRemainSeconds use on this screen, so an
        // earlier visit's phone and countdown are restored here.
        String phoneNumber = PhoneCodeStore.getPhone(this, 102);
        mTextViewPhone.setText(phoneNumber);
        int secondLeft = (int) PhoneCodeStore.getRemainSeconds(this, 102);
        // Only more than one stored second resumes the countdown. For example, 37 stored seconds
        // give a 37000 ms timer ticking every 1000 ms, while 0 or 1 re-enables the button.
        if(secondLeft > 1){
            mButtonGetCode.setEnabled(false);
            mButtonGetCode.setFocusable(false);
            countDownTimer = new CodeCountDownTimer(
                    secondLeft * 1000, 1000);
            countDownTimer.start();
            // Sets the same tag that startCountDown sets whenever a countdown is running.
            mTextViewValideCode.setTag(2130903040, true);
        }else {
            mButtonGetCode.setEnabled(true);
            mButtonGetCode.setFocusable(true);
            // With the button usable, moving down from the phone field lands on the get-code
            // button.
            mTextViewPhone.setNextFocusDownId(R.id.tv_getvalidecode);
        }
    }

    /**
     * Fills two of the extras that initData reads. is_into_pay is not set, so it reads as false.
     */
    public static Bundle createArguments(boolean fromFindPwd ,boolean intoUserCenter){
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FROM_FIND_PWD,fromFindPwd);
        bundle.putBoolean("is_into_user_center", intoUserCenter);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        if (mTextViewPhone == v) {
            keyboardView.setTargetView((TextView) v);
        } else if (v == mTextViewValideCode) {
            keyboardView.setTargetView((TextView) v);
        } else if (v == mButtonBind) {

            // 去绑定
            String hint;

            // Both inputs are trimmed before checking. An empty one shows a hint and sends
            // nothing.
            if(TextUtils.isEmpty(mTextViewPhone.getText().toString().trim())){
                hint = getString(R.string.bind_phone_toast);
                ToastUtil2.show(hint);
                return;
            }


            if(TextUtils.isEmpty(mTextViewValideCode.getText().toString().trim())){
                hint = getString(R.string.bind_validate_code_toast);
                ToastUtil2.show(hint);
                return;
            }

            // These are merged into the common parameters with putAll, so on a key clash
            // check_code and username win.
            Map<String,Object> params = new HashMap<>();
            params.put("check_code",mTextViewValideCode.getText().toString().trim());
            params.put("username",mTextViewPhone.getText().toString().trim());

            Map<String,Object> commonparams = CommonParams.build(this);

            commonparams.putAll(params);

            HttpClient2.requestString(this, ApiUrls.getBindPhoneUrl(),commonparams,new RequestCallback(){

                @Override
                public Object doInBackground(Object result) throws Exception {
                    // Parses the raw response string off the main path; onSuccess receives the
                    // resulting JSONObject.
                    return new JSONObject((String) result);
                }

                @Override
                public void onSuccess(Object result) {
                    // optInt returns 0 when "code" is missing, which takes the success branch.
                    int errorCode = ((JSONObject)result).optInt("code");
                    if(errorCode == 0){
                        ToastUtil2.show("恭喜您已经绑定成功下次可以直接使用绑定的手机号码进行登录哦~");
                        PhoneCodeStore.saveBoundPhone(UserBindAccountActivity.this,mTextViewPhone.getText().toString().trim());
                        EventBus.getDefault().post(new LoginStateEvent(0,intoPay,1));
                        // The remaining-time result is ignored here.
                        AppConfig.getInstance().requestRemainTime(DeviceUtil.getUserId(UserBindAccountActivity.this),new RemainTimeManager.RemainTimeListener(){
                            @Override
                            public void onResult(int code, String message) {

                            }
                        });
                        // This returns without finish(), so this screen stays open under
                        // UserSetPassword. The trimmed phone and intoUserCenter travel with it.
                        if(fromFindPwd){
                            Bundle b = new Bundle();
                            b.putString("phone",mTextViewPhone.getText().toString().trim());
                            b.putBoolean("is_from_reg", false);
                            b.putBoolean("is_into_user_center",intoUserCenter);
                            ActivityLauncher.start(UserBindAccountActivity.this, UserSetPassword.class, b);
                            return;
                        }
                        // _setResult(1) is called only when intoUserCenter is true; the screen
                        // finishes either way.
                        if(intoUserCenter){
                            _setResult(1);
                        }
                        finish();
                    }else if (errorCode == -201) {// 手机号已经被绑定
                        ToastUtil2
                                .show("手机号已经被绑定");
                    } else if (errorCode == -260 || errorCode == -261
                            || errorCode == -262 || errorCode == -263
                            || errorCode == -264 || errorCode == -265
                            || errorCode ==ErrorCodes.SYSTEM_ERROR_CODE_MINUS_ONE || errorCode == ErrorCodes.SYSTEM_ERROR_CODE_MINUS_FIVE) {
                        ToastUtil2
                                .show("系统错误 errorcode:" + errorCode);
                    } else if (errorCode == ErrorCodes.WRONG_CHECK_CODE) {// 验证码错误
                        ToastUtil2
                                .show("验证码错误");
                    } else if (errorCode == ErrorCodes.CHECK_CODE_EXPIRED) {// 验证码失效
                        ToastUtil2
                                .show("验证码已失效 请重新获取");
                    }
                }

                @Override
                public void onFailed(TubeException e) {
                    ToastUtil2.show("网络异常，请稍后重试");
                }
            });
        } else if (mButtonGetCode == v) {
            // An empty trimmed phone shows a prompt and never reaches the phone check.
            final String phone = mTextViewPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                // The check reports through exactly one of three callbacks: valid, wrong format,
                // or check failed.
                InputValidator.checkPhone(this, phone, new InputValidator.PhoneCheckListener() {
                    @Override
                    public void onValid() {
                        // The request is built only after the phone passes the check.
                        getCodeRequest = new ValidateCodeRequest(UserBindAccountActivity.this, phone,
                                "", 107);
                        getCodeRequest.send(new BaseRequest.Callback() {
                            @Override
                            public void onSuccess(int resultCode) {
                                // Stores the phone in slot 102 so initData can show it on the next
                                // visit.
                                PhoneCodeStore.savePhone(UserBindAccountActivity.this, mTextViewPhone.getText().toString(), 102);
                                ToastUtil2
                                        .show(UserBindAccountActivity.this
                                                .getString(R.string.reg_send_code));
                                // This starts a 60-second countdown ticking once per second. Focus
                                // and keyboard input then move to the code field for entering the
                                // received code.
                                startCountDown(60 * 1000, 1000);
                                mTextViewValideCode.requestFocus();
                                keyboardView.setTargetView(mTextViewValideCode);
                            }

                            @Override
                            public void onError(int errorCode, String errorDesc) {
                                Logger3.log("getCode error:" + errorCode + errorDesc);
                                Logger3.log(DeviceUtil.getAccountInfo(UserBindAccountActivity.this).toString());
                                // Codes -216 and -202 show the already-used message; every other
                                // error shows the generic get-code failure.
                                if (errorCode == -216 || errorCode == -202) {// 账号已经存在
                                    ToastUtil2
                                            .show(UserBindAccountActivity.this
                                                    .getString(R.string.reg_error_used));
                                } else {
                                    ToastUtil2
                                            .show(UserBindAccountActivity.this
                                                    .getString(R.string.reg_error_get_validecode));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFormatError() {
                        ToastUtil2
                                .show(UserBindAccountActivity.this
                                        .getString(R.string.reg_error_phone_format));
                    }

                    @Override
                    public void onCheckFailed() {
                        ToastUtil2
                                .show(UserBindAccountActivity.this.getString(R.string.comment_pwd_error));
                    }
                });

            } else {
                ToastUtil2.show("请输入手机号");
            }
        }
    }

    /**
     * Disabling and unfocusing the button keeps a second code request from being made while the
     * countdown runs.
     */
    private void startCountDown(long millsInFuture, long interval) {
        mButtonGetCode.setEnabled(false);
        mButtonGetCode.setFocusable(false);

        mTextViewValideCode.setTag(2130903040, true);
        countDownTimer = new CodeCountDownTimer(millsInFuture, interval);
        countDownTimer.start();
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FinishEvent event) {
        finish();
    }

    /**
     * An inner class, so it updates this activity's views and stored countdown directly.
     */
    class CodeCountDownTimer extends CountDownTimerBase {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 结束
            mButtonGetCode.setEnabled(true);
            mButtonGetCode.setFocusable(true);
            mButtonGetCode.setText("获取验证码");
            mTextViewPhone.setNextFocusDownId(R.id.tv_getvalidecode);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Reduces the remaining time modulo an hour, then modulo a minute, so only the seconds
            // part is kept. For example, 125000 ms gives 125, then 125, then 5.
            long secondsTotal = millisUntilFinished / 1000;
            long seconds = secondsTotal - (secondsTotal / 3600) * 3600;
            long secondsFinal = seconds - (seconds / 60) * 60;

            // Stores the reduced seconds every tick; this is the value initData reads back on the
            // next visit.
            PhoneCodeStore.saveRemainSeconds(UserBindAccountActivity.this,secondsFinal, 102);

            mButtonGetCode.setText(secondsFinal + " s");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Response codes the bind callback compares against. Being private, they are only reachable
     * from within this activity.
     */
    public class ErrorCodes {
        private static final int SYSTEM_ERROR_CODE_MINUS_ONE = -1;
        private static final int SYSTEM_ERROR_CODE_MINUS_FIVE = -5;
        private static final int WRONG_CHECK_CODE = -230;
        private static final int CHECK_CODE_EXPIRED = -231;
    }
}
