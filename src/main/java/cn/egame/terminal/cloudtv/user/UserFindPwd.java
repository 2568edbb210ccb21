/*
 * Runs a three-screen password recovery: the user enters an account, receives and enters an SMS
 * code, then sets a new password, and the activity then logs in with it. checkAccount() looks up
 * the account's bound phone or email and, when a phone exists, builds the AccountVerifyTask that
 * later sends the code, checks it and resets the password. The screens share the account, the
 * current task, the visible-step marker and the countdown timer. The countdown seconds and tip
 * text are also saved in UserSpCache, so a reopened screen can resume a running countdown. After a
 * successful reset, OauthLoginTask logs in, login events are posted on EventBus and the activity
 * finishes.
 */
package cn.egame.terminal.cloudtv.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.user.beans.UserBindPhoneBean;
import cn.egame.terminal.cloudtv.view.EgameConfirmDialog;
import cn.egame.terminal.cloudtv.view.KeyboardView;
import cn.egame.terminal.cloudtv.view.SupperLayout;
import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.validatecode.GraphCode;

import unnamed.AccountRequestFactory;
import unnamed.AccountVerifyTask;
import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AuthCallback;
import unnamed.ClickReporter;
import unnamed.CountDownTimerBase;
import unnamed.DataCallback;
import unnamed.DeviceUtil;
import unnamed.DrawableFactory;
import unnamed.HttpClient2;
import unnamed.Logger3;
import unnamed.LoginStateEvent;
import unnamed.OauthLoginTask;
import unnamed.InputValidator;
import unnamed.RemainTimeManager;
import unnamed.SmsCodeSender;
import unnamed.TaskCallback;
import unnamed.ToastUtil2;
import unnamed.UserInfoChangedEvent;
import unnamed.UserSpCache;
import org.greenrobot.eventbus.EventBus;

/**
 * A single OnClickListener serves every button and input; onClick tells them apart by comparing
 * view identity.
 */
public class UserFindPwd extends BaseActivity implements View.OnClickListener {// 找回密码

    /**
     * STATE_* values (0 to 2) are stored in the step field and are what the send-code callbacks
     * compare against to learn which screen is showing.
     */
    private static final int STATE_ACCOUNT = 0;
    private static final int STATE_CODE = 1;
    private static final int STATE_PASSWORD = 2;

    private Context context;
    private TextView codeInput;
    private TextView passwordInput;
    private TextView accountInput;
    private TextView tipText;
    private TextView getCodeButton;
    private TextView accountNextButton;
    private TextView verifyCodeButton;
    private TextView savePasswordButton;
    private SupperLayout accountLayout;
    private SupperLayout codeLayout;
    private SupperLayout passwordLayout;
    private KeyboardView keyboardView;

    private VerifyCodeCountDown countDownTimer;
    /**
     * Replaced whenever a new account is taken, so later code checks and the password reset run
     * against the most recently chosen account.
     */
    private AccountVerifyTask findPasswordTask = null;
    private String account, verifyCode, newPassword;
    private String pendingAccount;

    private boolean intoUserCenter;
    private boolean intoPay;

    private int step = 0;
    /**
     * Static, so the value is shared by every instance of this activity; initViews resets it to
     * STEP_ACCOUNT on each creation.
     */
    private static int currentStep;

    /**
     * STEP_* values (1 to 3) are what showStep switches on; each is one higher than the matching
     * STATE_* value.
     */
    private static final int STEP_ACCOUNT = 1;
    private static final int STEP_CODE = 2;
    private static final int STEP_PASSWORD = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131427463);
        this.context = this;
        // initViews must run first because initData writes into tipText, which initViews looks up.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks, so onTick no longer writes the countdown into UserSpCache or the
        // button text after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        keyboardView = (KeyboardView) findViewById(R.id.keyboard);
        accountInput = (TextView) findViewById(R.id.account_input);
        codeInput = (TextView) findViewById(R.id.code_input);
        passwordInput = (TextView) findViewById(R.id.password_input);
        getCodeButton = (TextView) findViewById(R.id.get_code);
        verifyCodeButton = (TextView) findViewById(R.id.verify_code);
        accountNextButton = (TextView) findViewById(R.id.account_next);
        savePasswordButton = (TextView) findViewById(R.id.save_password);
        accountLayout = (SupperLayout) findViewById(R.id.account_layout);
        codeLayout = (SupperLayout) findViewById(R.id.code_layout);
        passwordLayout = (SupperLayout) findViewById(R.id.password_layout);
        tipText = (TextView) findViewById(R.id.text_tip);

        setBackgrounds();

        // The keyboard points at tipText only briefly; showStep(STEP_ACCOUNT) below retargets it
        // to accountInput.
        keyboardView.setInputView(tipText);
        accountInput.setTag(2130903040, true);
        codeInput.setTag(2130903040, true);
        passwordInput.setTag(2130903040, true);

        currentStep = STEP_ACCOUNT;
        showStep(currentStep);

        // Prefill prefers the last saved account and falls back to the last phone; if both are
        // empty, the field stays blank.
        if (!TextUtils.isEmpty(UserSpCache.getLastAccount(this))) {
            accountInput.setText(UserSpCache.getLastAccount(this));
        } else if (!TextUtils.isEmpty(UserSpCache.getLastPhone(this))) {
            accountInput.setText(UserSpCache.getLastPhone(this));
        }
        getCodeButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        accountNextButton.setOnClickListener(this);
        accountInput.setOnClickListener(this);
        codeInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        savePasswordButton.setOnClickListener(this);
    }

    /**
     * Each view gets its own factory call, so no two views share a background drawable instance.
     */
    public void setBackgrounds() {
        ViewCompat.setBackground(accountInput, DrawableFactory.createInputBackground(this));
        ViewCompat.setBackground(codeInput, DrawableFactory.createInputBackground(this));
        ViewCompat.setBackground(passwordInput, DrawableFactory.createInputBackground(this));
        ViewCompat.setBackground(getCodeButton, DrawableFactory.createButtonBackground(this));
        ViewCompat.setBackground(verifyCodeButton, DrawableFactory.createButtonBackground(this));
        ViewCompat.setBackground(savePasswordButton, DrawableFactory.createButtonBackground(this));
        ViewCompat.setBackground(accountNextButton, DrawableFactory.createButtonBackground(this));
    }


    public void initData() {
        // When the extras are absent, the activity defaults to opening the user center after login
        // and to not being in the pay flow.
        intoUserCenter = getIntent().getBooleanExtra("is_into_user_center", true);
        intoPay = getIntent().getBooleanExtra("is_into_pay", false);
        // account has not been read from the input yet, so this task is built before any account
        // is known. checkAccount() and requestVerifyCode() replace it with one built from the account.
        findPasswordTask = new AccountVerifyTask(this, account, 103);
        // Restores the tip text saved under key 101 when a code was last sent, so a reopened
        // screen can still show the phone hint.
        String countDownTip = UserSpCache.getCountDownTip(this, 101);
        tipText.setText(countDownTip);
    }

    private void showStep(int step) {
        // All three layouts are hidden first, so exactly one is visible after any known step; an
        // unknown step leaves all of them hidden.
        accountLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);

        switch (step) {
            case STEP_ACCOUNT:
                accountLayout.setVisibility(View.VISIBLE);
                this.step = STATE_ACCOUNT;
                keyboardView.setInputView(accountInput);
                keyboardView.showKeyboard();
                break;

            case STEP_CODE:
                codeLayout.setVisibility(View.VISIBLE);
                this.step = STATE_CODE;
                // Resumes a countdown saved by onTick. For example, a cached 42 builds a 42000 ms
                // timer, disables the button and moves the keyboard to the code field. A value of
                // 0 or 1 enables the get-code button and focuses it instead.
                int countDown = (int) UserSpCache.getCountDown(this, 101);
                if (countDown > 1) {
                    getCodeButton.setEnabled(false);
                    getCodeButton.setFocusable(false);
                    countDownTimer = new VerifyCodeCountDown(countDown * 1000, 1000);
                    countDownTimer.start();
                    codeInput.requestFocus();
                    keyboardView.setInputView(codeInput);
                    keyboardView.showKeyboard();
                } else {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setFocusable(true);
                    getCodeButton.requestFocus();
                }
                break;

            case STEP_PASSWORD:
                this.step = STATE_PASSWORD;
                passwordLayout.setVisibility(View.VISIBLE);
                passwordInput.requestFocus();
                keyboardView.setInputView(passwordInput);
                keyboardView.showKeyboard();

                break;


            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeButton) {//获取验证码
            requestVerifyCode();
        } else if (v == verifyCodeButton) {//下一步
            // The code is trimmed before use; an empty code stops here with a toast and makes no
            // request.
            verifyCode = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil2.showToast(getString(2131624036));
                return;
            }
            // TYPE_CHECK_ACCOUNT is the callback type used here; on success, FindPwdCallback moves
            // the screen to the password step.
            findPasswordTask.checkVerifyCode(verifyCode, new FindPwdCallback(FindPwdCallback.TYPE_CHECK_ACCOUNT));
        } else if (v == accountNextButton) {//检查账号
            final String acc = accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(acc)) {
                ToastUtil2.showToast("请输入要找回密码的账号");
                return;
            }

            // checkAccount runs a network lookup and decides in its callback whether to advance;
            // nothing changes on screen until that returns.
            checkAccount(acc);

        } else if (v == savePasswordButton) {//完成
            submitNewPassword();
        } else if (v == accountInput) {
            // Tapping any of the three inputs only retargets the on-screen keyboard to that view.
            keyboardView.setInputView((TextView) v);
        } else if (v == codeInput) {
            keyboardView.setInputView((TextView) v);
        } else if (v == passwordInput) {
            keyboardView.setInputView((TextView) v);
        }

    }

    private void submitNewPassword() {
        // Empty input and input rejected by InputValidator each stop with their own toast before
        // any request is made.
        newPassword = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil2.showToast("请设置正确的密码");
            return;
        }
        if (!InputValidator.isNewPasswordValid(newPassword)) {
            ToastUtil2.showToast("请设置正确的密码（密码长度8-20位，必须包含数字大写字母和小写字母）");
            return;
        }
        // The reset goes through the task built for the last captured account; on success,
        // FindPwdCallback logs in with account and newPassword.
        findPasswordTask.resetPassword(newPassword, new FindPwdCallback(FindPwdCallback.TYPE_SUBMIT_PASSWORD));
    }

    private void checkAccount(final String accountName) {
        // The query result decides among three outcomes: go to the code step when a phone is
        // bound, show a dialog when only an email is bound, or offer phone binding or show a toast
        // otherwise.
        HttpClient2.request(this, AccountRequestFactory.buildAccountQuery(accountName), null, new DataCallback<UserBindPhoneBean>() {
            @Override
            public void onEmpty() {
                super.onEmpty();
                ToastUtil2.showToast("账号不存在");
            }

            @Override
            public void onFailed(TubeException e) {
                super.onFailed(e);
            }

            @Override
            public void onSuccess(UserBindPhoneBean bean) {
                // A bound phone takes precedence; the email is checked only when the phone is
                // empty.
                String phone = bean.getPhone();
                String emailActive = bean.getEmail();
                if (!TextUtils.isEmpty(phone)) {
                    // account and a fresh task are set only in this branch, so the email and
                    // unbound branches leave the earlier account and task in place.
                    account = accountName;
                    findPasswordTask = new AccountVerifyTask(UserFindPwd.this, account, 103);
                    showStep(STEP_CODE);
                    // The tip is written after showStep, so it overrides any tip that initData
                    // restored.
                    tipText.setText("您可以通过绑定的手机" + phone + "找回密码");
                    return;
                }

                if (!TextUtils.isEmpty(emailActive)) {
                    final EgameConfirmDialog dialog = new EgameConfirmDialog(context);
                    dialog.setMessage(
                            Html.fromHtml("<font color='#F8E81C'>您可以访问云游戏官方网站，使用当前帐号绑定的邮箱找回密码。</font><br /><br />绑定邮箱："
                                    + emailActive + "<br /><br />云游戏官方网站：www.game-portal.example"))
                            .setConfirmButton("关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    return;
                }

                Logger3.debug("缓存中的帐号：" + DeviceUtil.getCachedAccount(UserFindPwd.this) + "  输入的用户名为：" + accountName + "   AccountCache.getStatus:" + DeviceUtil.getAccountStatus(UserFindPwd.this));
                // The binding dialog appears only when the typed name equals the cached device
                // account and that account's status is 2; every other case gets the
                // customer-service toast.
                if (accountName.equals(DeviceUtil.getCachedAccount(UserFindPwd.this)) && (DeviceUtil.getAccountStatus(UserFindPwd.this) == 2)) {
                    Logger3.debug("有密码但是没有绑定手机号和绑定游戏  并且输入的egame帐号和mac生成的egame帐号一样");
                    final EgameConfirmDialog dialog = new EgameConfirmDialog(context);
                    dialog.setMessage("当前账号未绑定手机，请先绑定手机")
                            .setConfirmButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    ClickReporter.start(UserFindPwd.this, "g_account_edit").setCategory("账号管理").setAction("点击绑定手机按钮");
                                    // Opens UserBindAccountActivity and passes along this screen's
                                    // intoUserCenter choice.
                                    ActivityLauncher.start(UserFindPwd.this, UserBindAccountActivity.class,
                                            UserBindAccountActivity.createArguments(true, intoUserCenter));
                                }
                            })
                            .setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else {
                    ToastUtil2.showToast("当前账号未绑定手机或者邮箱，可尝试通过客服找回");
                }
            }
        });
    }

    private void requestVerifyCode() {
        // The account is read straight from accountInput here rather than from checkAccount. The
        // task is rebuilt before the empty check, so an empty account still replaces the previous
        // task.
        this.account = accountInput.getText().toString().trim();
        this.findPasswordTask = new AccountVerifyTask(this, account, 103);
        if (TextUtils.isEmpty(account)) {
            ToastUtil2.showToast("账号为空");
            return;
        }
        findPasswordTask.sendVerifyCode(new SmsCodeSender.SendCodeListener() {
            @Override
            public void onSuccess(int expiresSeconds) {
                ToastUtil2.showResToast(2131624027);
                // Records the send time under the "find_psw" key each time a send succeeds.
                UserSpCache.saveTimestamp(UserFindPwd.this, System.currentTimeMillis(), "find_psw");
                // On the code screen, the 60 s countdown starts here and the tip is saved. From
                // another screen, showStep(STEP_CODE) runs instead, and it starts a timer only
                // from a countdown already in the cache.
                if (UserFindPwd.this.step == STATE_CODE) {
                    keyboardView.setInputView(codeInput);
                    keyboardView.showKeyboard();
                    // 60000 ms with a 1000 ms interval gives one tick per second, and the button
                    // counts down from about 60.
                    startCountDown(60000, 1000);
                    UserSpCache.saveCountDownTip(UserFindPwd.this, tipText.getText().toString().trim(), 101);
                } else {
                    showStep(STEP_CODE);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Logger3.debug("on failed code:" + code + "  msg:" + msg);
                // Only error -200003 gets its own message; every other failure code shows the same
                // generic resource toast.
                if (code == -200003) {
                    ToastUtil2.showToast(getString(2131624037));
                } else {
                    ToastUtil2.showResToast(2131624026);
                }
            }
        });
    }

    /**
     * Disables the button so no second code can be requested until onFinish runs.
     */
    private void startCountDown(long millisInFuture, int countDownInterval) {
        getCodeButton.setEnabled(false);
        getCodeButton.setFocusable(false);
        countDownTimer = new VerifyCodeCountDown(millisInFuture, countDownInterval);
        countDownTimer.start();
    }

    class VerifyCodeCountDown extends CountDownTimerBase {

        public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button label and makes it clickable and focusable again once the
            // countdown ends.
            getCodeButton.setEnabled(true);
            getCodeButton.setFocusable(true);
            getCodeButton.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished, int countDownInterval) {
            // Keeps only the seconds within the current minute. For example, 3725000 ms gives
            // totalTime 3725, hourRemainder 125 and lastSeconds 5, and 45000 ms gives 45.
            long totalTime = millisUntilFinished / 1000;
            // seconds left within the current hour, then within the current minute
            long hourRemainder = totalTime - 3600 * (totalTime / 3600);
            long lastSeconds = hourRemainder - 60 * (hourRemainder / 60);
            // Saved on every tick under key 101 so that showStep can resume the countdown if the
            // code screen is opened again.
            UserSpCache.saveCountDown(UserFindPwd.this, lastSeconds, 101);

            getCodeButton.setText(lastSeconds + " s");
        }
    }

    /**
     * Receives the result of the login that runs after a successful password reset.
     */
    private AuthCallback authListener = new AuthCallback() {

        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {

            // Saving the account makes it the last account, which initViews uses to prefill the
            // account field next time.
            UserSpCache.saveAccount(UserFindPwd.this, account);
            // The login-state event carries intoPay, and UserInfoChangedEvent is posted right
            // after it.
            EventBus.getDefault().post(new LoginStateEvent(0, intoPay, 1));
            EventBus.getDefault().post(new UserInfoChangedEvent());


            // Refreshes remaining time for this device's MAC address; the result is ignored.
            AppConfig.getInstance().refreshRemainTime(DeviceUtil.getMacAddress(UserFindPwd.this), new RemainTimeManager.RemainTimeListener() {
                @Override
                public void onResult(int code, String msg) {

                }
            });

            // The user center is opened only when intoUserCenter is set; the activity finishes
            // either way.
            if (intoUserCenter) {
                ActivityLauncher.launchUserCenter(UserFindPwd.this);
            }

            finish();
        }

        @Override
        public void onGraphCode(GraphCode.CaptchaAttach graphCode) {

        }

        @Override
        public void onFailed(int code, String msg) {
            // A login failure is only logged; the user stays on the password screen without a
            // toast.
            Logger3.error("登录返回结果:" + code + "---" + msg);
        }
    };

    /**
     * One class serves several request kinds; type, fixed at construction, selects the success and
     * failure handling.
     */
    class FindPwdCallback implements TaskCallback {

        public static final int TYPE_SEND_CODE = 1;
        public static final int TYPE_CHECK_ACCOUNT = 2;
        public static final int TYPE_SUBMIT_PASSWORD = 3;

        private int type;

        public FindPwdCallback(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess() {
            switch (type) {
                case TYPE_SEND_CODE:
                    ToastUtil2.showResToast(2131624027);
                    UserSpCache.saveTimestamp(UserFindPwd.this, System.currentTimeMillis(), "find_psw");
                    // On the code screen, this send-code path returns without starting a
                    // countdown, unlike requestVerifyCode's listener.
                    if (UserFindPwd.this.step == STATE_CODE) {
                        return;
                    }
                    showStep(STEP_CODE);
                    break;

                case TYPE_CHECK_ACCOUNT:
                    // Updates the static currentStep before showing the password screen.
                    currentStep = STEP_PASSWORD;
                    showStep(currentStep);
                    break;

                case TYPE_SUBMIT_PASSWORD:
                    ToastUtil2.showToast(getString(2131624038));

                    // account is the value captured by the last checkAccount() or
                    // requestVerifyCode(), not the current text of accountInput.
                    new OauthLoginTask(
                            UserFindPwd.this,
                            "YOUR_APP_ID",
                            "YOUR_APP_KEY",
                            account, newPassword).login(authListener);
                    break;
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            Logger3.debug("on failed code:" + code + "  msg:" + msg);
            switch (type) {
                case TYPE_SEND_CODE:
                    if (code == -200003) {
                        ToastUtil2.showToast(getString(2131624037));
                    } else {
                        ToastUtil2.showResToast(2131624026);
                    }
                    break;
                case TYPE_CHECK_ACCOUNT:
                    // A failed code check shows one fixed message, whatever the failure code.
                    ToastUtil2.showToast(getString(2131624035));
                    break;
                case TYPE_SUBMIT_PASSWORD:
                    // During password submit, error codes -230 and -231 get specific code
                    // messages, and any other code falls back to a combined message.
                    switch (code) {
                        case -230:
                            ToastUtil2.showToast("验证码非法");
                            break;
                        case -231:
                            ToastUtil2.showToast("验证码已失效请返回重新获取");
                            break;
                        default:
                            ToastUtil2.showToast("验证码已失效或非法，请返回重新获取");
                            break;
                    }
                    break;
            }
        }
    }
}
