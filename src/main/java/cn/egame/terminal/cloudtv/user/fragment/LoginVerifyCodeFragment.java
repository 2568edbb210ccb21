/*
 * Implements a two-step phone login driven by an on-screen 4-column keypad and by hardware digit
 * keys. In the mobile step, digits build an 11-digit number that, once valid, triggers an SMS code
 * request. A successful send switches to the code step, where the sixth digit triggers
 * verification. currentStep decides how appendDigit and onSendClicked behave; initViews,
 * showCodeInput, resetInput and onSendClicked are the places that set it. verifyAndLogin checks
 * the code, logs in with it and fetches the user, then saves the phone before posting
 * LoginEvent(0) or showing mobile binding. Outcomes are reported to EventTracker with first value
 * "3".
 */
package cn.egame.terminal.cloudtv.user.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.user.adapter.KeyBoardNumAdapter;
import cn.egame.terminal.cloudtv.user.bean.UserBean;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.validatecode.GraphCode;

import java.util.Arrays;
import java.util.List;

import unnamed.AccountUtils;
import unnamed.AppContextProvider;
import cn.egame.terminal.cloudtv.R;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import unnamed.LoginCallback;
import unnamed.LoginEvent;
import unnamed.Logger7;
import unnamed.PhoneCodeLogin;
import unnamed.PhoneVerifier;
import unnamed.PreferenceUtil;
import unnamed.ShapeDrawables;
import unnamed.TokenStore;
import unnamed.ToastUtil;
import unnamed.UserLoginHelper;

public class LoginVerifyCodeFragment extends BaseLoginFragment {

    private static final String TAG = "LoginVerifyCodeFragment";

    /**
     * Lengths at which appendDigit stops accepting input. Entering the last digit of either length
     * triggers the next request.
     */
    private static final int MOBILE_LENGTH = 11;
    private static final int CODE_LENGTH = 6;

    /**
     * Adapter position 8 in keyList is KEY_DEL, the first cell of the third row in the 4-column
     * grid.
     */
    private static final int FOCUS_POSITION = 8;

    /**
     * Special keypad values that onKeyPressed routes to deleteDigit and resetInput instead of
     * appending them.
     */
    public static final String KEY_DEL = "del";
    public static final String KEY_RESET = "reset";

    private static final String STEP_CODE = "step_code";
    private static final String STEP_MOBILE = "step_mobile";

    private LinearLayout rootLayout;

    private TextView inputText;
    private TextView sendCodeButton;
    private RecyclerView keyboardList;

    /**
     * Holds either STEP_MOBILE or STEP_CODE and is compared with equals in each branch. Any other
     * value makes appendDigit and onSendClicked do nothing.
     */
    private String currentStep;

    /**
     * Twelve entries in a 4-column grid form three rows: 1 2 3 4, then 5 6 7 8, then del 9 0
     * reset.
     */
    private List<String> keyList = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", KEY_DEL, "9", "0", KEY_RESET);

    private int eventFrom;
    private String eventFromId;
    /**
     * phoneNumber is set on each append in the mobile step and again from the trimmed text in
     * onSendClicked. It is kept through the code step so that verifyAndLogin and the return to the
     * mobile step can use it.
     */
    private String phoneNumber;
    private String verifyCode;

    /**
     * Sends an SMS code through PhoneCodeLogin. A failure is reported with the raw error code and
     * mapped to a toast: four codes get their own messages and every other code gets a generic
     * one. A successful send moves to the code step through showCodeInput.
     */
    private void requestSmsCode(String phone) {
        Logger7.logTag("EgameLogin", "Phone ：" + phone);
        PhoneCodeLogin phoneLogin = new PhoneCodeLogin(AppContextProvider.getContext(), phone, 115);
        phoneLogin.sendSmsCode(new PhoneVerifier.VerifyCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("3", errorCode + "");
                Logger7.log("一次一密验证码获取失败 : Code = " + errorCode + "; Msg = " + msg);
                switch (errorCode) {
                    case -211:
                        ToastUtil.show("请输入正确的手机号", false);
                        break;
                    case -278:
                        ToastUtil.show("验证码发送过快，请稍后再试", false);
                        break;
                    case -603:
                        ToastUtil.show("今日已到获取验证码最大次数，请24小时候再次尝试", false);
                        break;
                    case -5:
                        ToastUtil.show("手机号不存在或为空，请输入正确的手机号", false);
                        break;
                    default:
                        ToastUtil.show("验证码发送失败,请稍后重试", false);
                        break;
                }
            }

            @Override
            public void onCodeSent(int status) {
                ToastUtil.show("验证码发送成功", false);
                showCodeInput();
            }
        });
    }

    private void initViews(View view) {
        currentStep = STEP_MOBILE;
        inputText = (TextView) view.findViewById(R.id.tv_login_fragment_text);
        sendCodeButton = (TextView) view.findViewById(R.id.tv_login_button_fix);
        ViewCompat.setBackground(sendCodeButton, ShapeDrawables.createDimenSelector(getActivity(), R.dimen.dp_9));

        keyboardList = (RecyclerView) view.findViewById(R.id.rv_login_keyboard);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        keyboardList.setLayoutManager(gridLayoutManager);
        keyboardList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                // Every key gets dp_3 on all four sides, so neighbouring keys end up separated by
                // twice that amount.
                int spacing = getResources().getDimensionPixelSize(R.dimen.dp_3);
                rect.set(spacing, spacing, spacing, spacing);
            }
        });
        KeyBoardNumAdapter keyBoardNumAdapter = new KeyBoardNumAdapter(getActivity(), keyList);
        // Keypad clicks and hardware digits from handleKeyDown both end in appendDigit, so the two
        // inputs share one set of length and step rules.
        keyBoardNumAdapter.setListener((key, v) -> onKeyPressed(key, v));
        keyboardList.setAdapter(keyBoardNumAdapter);

        sendCodeButton.setText("获取验证码");
        sendCodeButton.setOnClickListener(v -> onSendClicked(v));
    }

    private void onKeyPressed(String key, View view) {
        if (KEY_DEL.equals(key)) {
            deleteDigit();
        } else if (KEY_RESET.equals(key)) {
            resetInput();
        } else {
            appendDigit(key);
        }
    }

    /**
     * In the mobile step the number is re-read from the displayed text, so a number shortened by
     * deleteDigit is the one used. In the code step the button goes back instead: the step returns
     * to mobile, the saved number is shown again, and focus moves to the delete key.
     */
    private void onSendClicked(View view) {
        if (STEP_MOBILE.equals(currentStep)) {
            phoneNumber = inputText.getText().toString().trim();
            if (AccountUtils.isMobileNumber(phoneNumber)) {
                requestSmsCode(phoneNumber);
            } else {
                ToastUtil.show("请输入正确的手机号", false);
            }
        } else if (STEP_CODE.equals(currentStep)) {
            currentStep = STEP_MOBILE;
            inputText.setText(phoneNumber);
            inputText.setHint("请输入手机号");
            sendCodeButton.setText("获取验证码");
            focusKeyAt(FOCUS_POSITION);

        }
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            eventFrom = bundle.getInt("event_from");
            eventFromId = bundle.getString("event_from_id");
        }
    }

    /**
     * Makes two calls on the same PhoneCodeLogin. checkSmsCode validates the code, and only on
     * success does loginWithCode use the same code again. The token passed to either success
     * callback is not read; the user is then fetched with checkSessionAndFetch(false).
     */
    private void verifyAndLogin(final String phone, final String code) {
        Logger7.logTag(TAG, "phone = " + phone + ",verifyCode =" + "******");
        final PhoneCodeLogin phoneLogin = new PhoneCodeLogin(AppContextProvider.getContext(), phone, 115);
        phoneLogin.checkSmsCode(code, new LoginCallback() {
            @Override
            public void onLoginFailed(int errorCode, String msg) {
                // -230 gets its own toast, while any other code shows the raw code and message.
                if (errorCode == -230) {
                    ToastUtil.show("验证码错误，请输入正确的验证码", false);
                } else {
                    ToastUtil.show("code : " + errorCode + "& msg :" + msg, false);
                }
                EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("3", errorCode + "");
            }

            @Override
            public void onLoginSuccess(Oauth2AccessToken oauth2AccessToken) {
                phoneLogin.loginWithCode(code, new LoginCallback() {
                    @Override
                    public void onLoginFailed(int errorCode, String msg) {
                        Logger7.logTag(TAG, "login_result = FAILED");
                        if (errorCode == -230) {
                            ToastUtil.show("验证码错误，请输入正确的验证码", false);
                        } else {
                            // Unlike the first stage, a failed login here only logs the raw code
                            // and message and shows a generic failure toast.
                            Logger7.log("code : " + errorCode + "& msg :" + msg);
                            ToastUtil.show("登录失败", false);
                        }
                        EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("3", errorCode + "");
                    }

                    @Override
                    public void onLoginSuccess(Oauth2AccessToken oauth2AccessToken) {
                        UserLoginHelper.checkSessionAndFetch(AppContextProvider.getContext(), false, new UserLoginHelper.UserInfoListener() {
                            @Override
                            public void onError(int type) {
                                Logger7.logTag(TAG, "获取用户信息失败");
                                EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("3", "-1");
                                ToastUtil.show("登录失败", false);
                            }

                            @Override
                            public void onUserLoaded(UserBean userBean) {
                                // A null user ends the flow with no report and no toast.
                                if (userBean != null) {
                                    ToastUtil.show(userBean.getNickname() + getString(R.string.welcome_login_egame), false);
                                    // Calls scheduleRemainTimeTip with the user id and 2000L, and
                                    // stores the phone typed here rather than the one on userBean.
                                    AccountUtils.scheduleRemainTimeTip(AppContextProvider.getContext(), userBean.getId(), 2000L);
                                    TokenStore.savePhone(AppContextProvider.getContext(), phone);
                                    EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("3", "1");
                                    // Mobile binding is shown only when the user has no phone and
                                    // a non-blank bind URL is configured. Otherwise LoginEvent(0)
                                    // is posted.
                                    if (TextUtils.isEmpty(userBean.getPhone()) && !TextUtils.isEmpty(PreferenceUtil.getMobileBindUrl().trim())) {
                                        showMobileBind();
                                    } else {
                                        Logger7.logTag(TAG, "eventBus,登录成功，发送消息");
                                        EventBus.getDefault().post(new LoginEvent(0));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onGraphCode(GraphCode.CaptchaAttach captchaAttach) {
                        // The toast appears only when the captcha reports passed, but the -1
                        // report is sent in both cases.
                        if (captchaAttach.isPassed()) {
                            ToastUtil.show("限制登录，请稍后再试", false);
                        }
                        EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("3", "-1");
                    }
                });
            }

            @Override
            public void onGraphCode(GraphCode.CaptchaAttach captchaAttach) {
                if (captchaAttach.isPassed()) {
                    ToastUtil.show("限制登录，请稍后再试", false);
                }
                EventTracker.with(getActivity(), "login_status").setSource(eventFrom, eventFromId).report("3", "-1");
            }
        });
    }

    public static LoginVerifyCodeFragment newInstance(Bundle args) {
        LoginVerifyCodeFragment fragment = new LoginVerifyCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Length is checked on the trimmed displayed text. Mobile step: with 9 or fewer characters the
     * digit is just added. With exactly 10, the 11th digit is added and the number is validated,
     * which leads to either the SMS request or a toast. With 11 or more, the digit is refused with
     * a toast. The code step follows the same pattern with 6, so the sixth digit calls
     * verifyAndLogin.
     */
    private void appendDigit(String digit) {
        if (STEP_MOBILE.equals(currentStep)) {
            String originalText = inputText.getText().toString().trim();
            if (originalText.length() < MOBILE_LENGTH - 1) {
                String newText = originalText + digit;
                phoneNumber = newText;
                inputText.setText(newText);
            } else if (originalText.length() == MOBILE_LENGTH - 1) {
                String newText = originalText + digit;
                phoneNumber = newText;
                inputText.setText(newText);
                if (AccountUtils.isMobileNumber(phoneNumber)) {
                    requestSmsCode(phoneNumber);
                } else {
                    ToastUtil.show("请输入正确的手机号", false);
                }
            } else {
                ToastUtil.show("请输入正确的手机号", false);
            }

        } else if (STEP_CODE.equals(currentStep)) {
            String originalText = inputText.getText().toString().trim();
            if (originalText.length() < CODE_LENGTH - 1) {
                String newText = originalText + digit;
                verifyCode = newText;
                inputText.setText(newText);
            } else if (originalText.length() == CODE_LENGTH - 1) {
                String newText = originalText + digit;
                verifyCode = newText;
                inputText.setText(newText);
                // A non-numeric code stays in the field with no message.
                if (AccountUtils.isNumeric(verifyCode)) {
                    verifyAndLogin(phoneNumber, verifyCode);
                }
            } else {
                ToastUtil.show("6位验证码输入错误，请修改后再次尝试", false);
            }
        }
    }

    /**
     * Removes only the last displayed character. phoneNumber and verifyCode keep their old values
     * until the next append or send.
     */
    private void deleteDigit() {
        if (TextUtils.isEmpty(inputText.getText())) {
            return;
        }
        CharSequence currentLine = inputText.getText();
        CharSequence str = null;
        if (currentLine.length() >= 1) {
            str = currentLine.subSequence(0, currentLine.length() - 1);
        }
        inputText.setText(str);

    }

    /**
     * Returns to the mobile step with an empty field but leaves phoneNumber unchanged, unlike the
     * return in onSendClicked, which puts the number back in the field.
     */
    private void resetInput() {
        inputText.setText("");
        inputText.setHint("请输入手机号");
        currentStep = STEP_MOBILE;
        sendCodeButton.setText("获取验证码");
    }

    /**
     * The RecyclerView takes focus first, then the item if it has a bound view holder.
     * findViewHolderForAdapterPosition returns null for a position without a bound view, and in
     * that case only the list gets focus.
     */
    private void focusKeyAt(int position) {
        RecyclerView recyclerView = this.keyboardList;
        if (recyclerView != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            this.keyboardList.requestFocus();
            if (viewHolder != null) {
                viewHolder.itemView.requestFocus();
            }
        }
    }

    /**
     * Clears the field so the same text view now collects the code, and sendCodeButton becomes the
     * way back to the mobile step.
     */
    private void showCodeInput() {
        currentStep = STEP_CODE;
        inputText.setText("");
        inputText.setHint("请输入验证码");
        sendCodeButton.setText("重输手机号");
    }

    @Override
    public void onPageSelectedChanged(boolean selected) {
        // Selecting the page gives the keypad focus. Deselecting clears focus only when it lies
        // inside rootLayout.
        if (selected) {
            Logger7.logTag(TAG, "selected");
            if (keyboardList != null) {
                keyboardList.requestFocus();
            }
        } else {
            Logger7.logTag(TAG, "unselected");
            if (rootLayout != null && rootLayout.hasFocus()) {
                rootLayout.clearFocus();
            }
        }
    }

    @Override
    public LinearLayout getContentLayout() {
        return rootLayout;
    }


    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_0:
                appendDigit("0");
                break;
            case KeyEvent.KEYCODE_1:
                appendDigit("1");
                break;
            case KeyEvent.KEYCODE_2:
                appendDigit("2");
                break;
            case KeyEvent.KEYCODE_3:
                appendDigit("3");
                break;
            case KeyEvent.KEYCODE_4:
                appendDigit("4");
                break;
            case KeyEvent.KEYCODE_5:
                appendDigit("5");
                break;
            case KeyEvent.KEYCODE_6:
                appendDigit("6");
                break;
            case KeyEvent.KEYCODE_7:
                appendDigit("7");
                break;
            case KeyEvent.KEYCODE_8:
                appendDigit("8");
                break;
            case KeyEvent.KEYCODE_9:
                appendDigit("9");
                break;
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_verification, container, false);
        rootLayout = (LinearLayout) view.findViewById(R.id.root);
        // Arguments are read before initViews, and both run before the view is returned, so the
        // keypad, step and tracking fields are ready by the time onCreateView finishes.
        readArguments(getArguments());
        initViews(view);
        return view;
    }
}
