/*
 * Runs a TV pay step that makes the signed-in user finish their account data before moving on:
 * first set a password, then bind a phone number, and only then open EgamePaidAmountActivity with
 * the device MAC and aidouNum. onCreate binds the views and then starts an asynchronous user-info
 * fetch. Its callback stores mUserInfo and calls refreshView, which picks the password or the
 * phone panel. Input arrives as clicks from on-screen keyboard buttons in onClick. listviewTag
 * names the field being edited, and the one shared inputBuffer holds its text. The result of the
 * next screen, or a back press, is passed back to the caller through the isCharge extra.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.sdk.pay.tv.common.ApiParams;
import cn.egame.terminal.sdk.pay.tv.common.DeviceInfo;
import cn.egame.terminal.sdk.pay.tv.common.EventTracker;
import cn.egame.terminal.sdk.pay.tv.common.RequestSender;
import cn.egame.terminal.sdk.pay.tv.widget.LoadingDialog;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.model.UserPwBean;
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.net.HttpRequest;
import cn.egame.terminal.sdk.pay.tv.net.UserInfoTask;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import unnamed.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class EgameCompletePersonDataActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tag passed to Logger.d in onActivityResult.
	 */
	private static final String TAG = "EgameCompletePersonDataActivity";
        private LinearLayout passwordLayout;
        private TextView tvUserName;
        private EditText passwordInput;
        private EditText confirmPasswordInput;
        private Button passwordButton;
        private LinearLayout phoneLayout;
        private Button phoneButton;
        /**
         * When true, the next character key first copies the target password field's current text
         * into inputBuffer, so typing continues after the existing characters. The next and up
         * keys set it; a character key or the remove key clears it.
         */
        private boolean isFirst = false;
        // 三个输入框共用的输入缓存
        private StringBuffer inputBuffer;
        /**
         * Both are read fresh from their fields on each submit, so they hold the last submitted
         * values, not live text.
         */
        private String password;
        private String confirmPassword;
        private String phone;
        /**
         * Filled from the set-password response; expiresIn is also scaled by 1000 and saved to
         * shared preferences.
         */
        UserPwBean userPwBean;
        String accessToken;
	long expiresIn;
        /**
         * Shown in place of the hidden password panel while the set-password request is in flight.
         */
        LoadingDialog mLoadingDialog;
        /**
         * Read from the launching intent and passed on unchanged to EgamePaidAmountActivity.
         */
        private String aidouNum;
        private String tvMac;
        private TextView accountView;
        private EditText inputPhone;
        /**
         * Decides what the sure key submits: true validates the password panel, false the phone
         * panel. refreshView and onPasswordSet set it.
         */
        private boolean isPassword = true;
        /**
         * Stays null until refreshView runs, so character and remove keys pressed before user info
         * arrives match no branch and do nothing.
         */
        private EditText listviewTag = null;// 当前正在输入的编辑框

        Context mContext = this;
	/**
	 * Null until the user-info task succeeds; every submit path checks it before reading the token
	 * or id.
	 */
	UserInfoBean mUserInfo;

        private static void noop() {
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The layout is resolved by name at runtime in the host package rather than
                // through a generated id.
                setContentView(this.getResources().getIdentifier("egame_sdk_tv_complete_person_data", "layout", this.getPackageName()));
                initView();
                initState();
        }

        /**
         * Prepares the values later used by the next screen and the keyboard, then starts fetching
         * user info; on success refreshView picks the panel, on error only a toast is shown.
         */
        private void initState() {
                aidouNum = getIntent().getStringExtra("aidouNum");
                tvMac = DeviceInfo.getMacAddress("");
                // Created here rather than in initView; onClick appends to it, so it must exist
                // before any key press.
                inputBuffer = new StringBuffer();
        new UserInfoTask(mContext, false, new UserInfoTask.UserInfoCallback() {

                        @Override
                        public void onSuccess(UserInfoBean info) {
                                mUserInfo = info;
                                refreshView();
                        }

                        @Override
                        public void onError() {
                                ToastUtil.show(mContext, "获取用户信息失败。");
                        }
                }).execute();
        }

        private void showUserInfoError() {
                ToastUtil.showMyToast(this, "用户资料获取失败,请检查网络!");
        }

        /**
         * Checks the two password fields in order and stops at the first failure, then moves focus
         * to the field at fault. For example "12345" fails the length check on the first field,
         * and "123456" with "123457" fails the match check on the second. A fully valid pair
         * leaves through the request path and does not move focus.
         */
        private void submitPassword() {
                password = passwordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();
                EditText focusView;
                if (TextUtils.isEmpty(this.password)) {
                        ToastUtil.showMyToast(this, "请先输入密码!");
                        focusView = passwordInput;
                } else if (this.password.length() < 6 || this.password.length() > 25) {
                        ToastUtil.showMyToast(this, "您输入的密码长度不对,请重新输入!");
                        focusView = passwordInput;
                } else if (TextUtils.isEmpty(this.confirmPassword)) {
                        ToastUtil.showMyToast(this, "请输入确认密码!");
                        focusView = confirmPasswordInput;
                } else if (this.confirmPassword.length() < 6 || this.confirmPassword.length() > 25 || this.password.compareTo(this.confirmPassword) != 0) {
                        ToastUtil.showMyToast(this, "您两次输入的密码不一致，请核实后重新输入!");
                        focusView = confirmPasswordInput;
                } else {
                        // With no user info there is no token to send, so the panel stays as it is
                        // and focus is not moved.
                        if (mUserInfo == null) {
                                ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
                                return;
                        }
                        // The panel is hidden and the loading view shown before sending;
                        // showPasswordSetError reverses both when the server reports a failure.
                        passwordLayout.setVisibility(View.GONE);
                        mLoadingDialog.setVisibility(View.VISIBLE);
                        requestSetPassword();
                        return;
                }
                focusView.requestFocus();
        }

        /**
         * Records an analytics event, then sends the password with the user's access token and the
         * common API parameters. The token and password also go into the URL builder. Response
         * code 0 goes to onPasswordSet and any other code to showPasswordSetError. With a null
         * token only a toast is shown.
         */
        private void requestSetPassword() {
                EventTracker.onEvent(EgameCompletePersonDataActivity.this, "g_usercenter_rechage_complete_pw", EventTracker.getEventSource(EgameCompletePersonDataActivity.this), "用户中心");
                if (mUserInfo.getAccess_token() != null) {
                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("password", password);
                        paramMap.put("access_token", mUserInfo.getAccess_token());
                        paramMap.putAll(ApiParams.getCommonParams(mContext));

                        // The numeric and boolean arguments to HttpRequest are passed as they
                        // stand, the same as in the sure-key path of onClick.
                        RequestSender.send(
                            mContext,
                            ApiParams.getSetPasswordUrl(mUserInfo.getAccess_token(), password, mContext),
                            new HttpRequest(mContext, new ResultCallback() {
                               @Override
                               public void onResult(ArrayList<ResultItem> resultItems, int code, Object... bizData) throws Exception {
                                 if (code == 0) {
                                   // On success the first result item is cast to UserPwBean, so
                                   // the response parser must put that bean first.
                                   userPwBean = (UserPwBean) resultItems.get(0);
                                   accessToken = userPwBean.accessToken;
                                   expiresIn = userPwBean.expiresIn;
                                   Logger.lazy("userPwBean..access_token received");
                                   Logger.lazy("userPwBean..expires_in =" + expiresIn);

                                   // Two separate edits, each committed at once: the time the
                                   // token was received in milliseconds, and expiresIn times 1000.
                                   // An expiresIn of 7200, for example, is stored as 7200000.
                                   PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong("sdk_tokenTime", System.currentTimeMillis()).commit();
                                   PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong("sdk_expires", expiresIn * 1000L).commit();
                                   onPasswordSet();
                                   return;
                                 }
                                 showPasswordSetError();
                               }
                             }, 5, -1, false),
                            paramMap);
                        return;
                }
                ToastUtil.showMyToast(this, "获取用户资料失败!");
        }

        /**
         * Undoes the panel swap made before sending, so the user can correct the entry and submit
         * again.
         */
        private void showPasswordSetError() {
                mLoadingDialog.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                ToastUtil.showMyToast(this, "设置密码失败!");
        }

        /**
         * Rejects an empty number or one that EventTracker.isPhoneNumber refuses, then returns
         * focus to the phone field. A valid number with user info present goes to
         * requestBindPhone.
         */
        private void submitPhone() {
                phone = inputPhone.getText().toString();
                if (TextUtils.isEmpty(this.phone)) {
                        ToastUtil.showMyToast(this, "请输入手机号码!");
                } else if (EventTracker.isPhoneNumber(this.phone)) {
                        if (mUserInfo == null) {
                                ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
                                return;
                        }
                        requestBindPhone();
                        return;
                } else {
                        ToastUtil.showMyToast(this, "您的手机号码有误,请检查重新输入!");
                }
                inputPhone.requestFocus();
        }

        /**
         * Sends the user id from mUserInfo and the typed number, plus the common parameters, to
         * the bind-phone URL. Code 0 calls onPhoneBound and any other code calls
         * onPhoneBindFailed. An exception thrown while building or sending is only logged, and no
         * toast is shown.
         */
        private void requestBindPhone() {
                EventTracker.onEvent(EgameCompletePersonDataActivity.this, "g_usercenter_rechage_complete_ph", EventTracker.getEventSource(EgameCompletePersonDataActivity.this), "用户中心");
                try {
                  HashMap<String, String> paramMap = new HashMap<String, String>();
                  paramMap.put("user_id", String.valueOf(mUserInfo.getId()));
                  paramMap.put("mobile_phone", phone);
                  paramMap.putAll(ApiParams.getCommonParams(mContext));

                  RequestSender.send(mContext, ApiParams.getBindPhoneUrl(),
                      new HttpRequest(mContext, new ResultCallback() {
                         @Override
                         public void onResult(ArrayList<ResultItem> resultItems, int code, Object... bizData) throws Exception {
                           if (code == 0) {
                             onPhoneBound();
                           } else {
                             onPhoneBindFailed();
                           }
                         }
                       }, 19, -1, false), paramMap);
                } catch (Exception e) {
                    Logger.erro(e);
                }
        }

	/**
	 * Binds every view by its id name, fills in the label and hint texts, and creates the loading
	 * dialog hidden.
	 */
	@Override
	public void initView() {
                 passwordLayout = (LinearLayout) findViewById(this
					.getResources().getIdentifier("Layout_complete_password", "id",
							this.getPackageName()));
                tvUserName = (TextView) findViewById(getResources()
                            .getIdentifier("text_userName", "id", this.getPackageName()));


                 passwordInput = (EditText) findViewById(this.getResources()
					.getIdentifier("edit1", "id", this.getPackageName()));
                 confirmPasswordInput = (EditText) findViewById(this.getResources()
					.getIdentifier("edit2", "id", this.getPackageName()));

                 // Both submit buttons use the id name key_1. Each lookup is scoped to its own
                 // panel layout, so each field gets the button inside that panel.
                 passwordButton = (Button) passwordLayout.findViewById(this
					.getResources().getIdentifier("key_1", "id", this.getPackageName()));



                 phoneLayout = (LinearLayout) findViewById(this.getResources()
					.getIdentifier("Layout_complete_phoneNum", "id", this.getPackageName()));

                accountView = (TextView) findViewById(getResources().getIdentifier("phone_zhanhao_txt", "id", this.getPackageName()));
                inputPhone = (EditText) findViewById(this.getResources().getIdentifier("text_number", "id", this.getPackageName()));
                // Scoped to phoneLayout for the same reason as passwordButton.
                phoneButton = (Button) phoneLayout.findViewById(this.getResources().getIdentifier("key_1", "id", this.getPackageName()));

                ((TextView) findViewById(getResources().getIdentifier("complete_info_password", "id", this.getPackageName()))).setText("完善密码");
                ((TextView) findViewById(getResources().getIdentifier("complete_info_accountnum", "id", this.getPackageName()))).setText("账号 :");
                ((TextView) findViewById(getResources().getIdentifier("text_userName", "id", this.getPackageName()))).setText("加载中...");
                ((TextView) findViewById(getResources().getIdentifier("complete_info_user_password", "id", this.getPackageName()))).setText("密码 :");
                // The hint asks for 6 to 25 digits, which matches the length bounds that the
                // submit checks enforce.
                passwordInput.setHint("请输入6-25位数字");
                ((TextView) findViewById(getResources().getIdentifier("textView6", "id", this.getPackageName()))).setText("确认密码:");
                confirmPasswordInput.setHint("请再次输入您的密码");
                ((TextView) findViewById(getResources().getIdentifier("phone_title", "id", this.getPackageName()))).setText("完善手机");
                ((TextView) findViewById(getResources().getIdentifier("phone_zhanhao", "id", this.getPackageName()))).setText("账号 :");
                accountView.setText("加载中...");
                ((TextView) findViewById(getResources().getIdentifier("text_phone", "id", this.getPackageName()))).setText("手机号码 :");
                inputPhone.setHint("请输入您的手机号码");
        // Created once here; the submit flows only toggle its visibility along with the password
        // panel's.
        mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.message = "密码设置中...";
        mLoadingDialog.init();
        mLoadingDialog.setVisibility(View.GONE);
	}

	/**
	 * Empty; views are set up in initView and data is loaded in initState.
	 */
	@Override
	public void initData() {
	}

	/**
	 * Empty; key handling goes through onClick.
	 */
	@Override
	public void initEvent() {
	}

	/**
	 * Dispatches keyboard clicks by comparing the view id against ids resolved by name: next, up,
	 * sure, remove and back. Any other view counts as a character key whose tag is appended to the
	 * current field.
	 */
	@Override
	public void onClick(View v) {
        // Next moves editing from the password field to the confirm field. It empties the buffer
        // and sets isFirst, so the next character reloads whatever the confirm field already
        // shows.
        if (v.getId() == getResources().getIdentifier("pw_keybord_key_next", "id", this.getPackageName() ) ) {
                if (listviewTag == passwordInput)
                {
                listviewTag = confirmPasswordInput;
                    this.isFirst = true;
                    inputBuffer.delete(0, inputBuffer.length());
                    confirmPasswordInput.setBackgroundResource(getResources().getIdentifier("egame_sdk_tv_input_box_black_select", "drawable", getPackageName()));
                    passwordInput.setBackgroundResource(getResources().getIdentifier("egame_sdk_tv_input_box_black_normal", "drawable", getPackageName()));
                // Padding is set again after each background change, because a new background
                // drawable can replace the view's padding.
                passwordInput.setPadding(20, 0, 0, 0);
                confirmPasswordInput.setPadding(20, 0, 0, 0);
                return;
                }
                // On any other field, next only clears isFirst and moves nothing.
                this.isFirst = false;
                return;
        } else if (v.getId() == getResources().getIdentifier("pw_keybord_key_up", "id", this.getPackageName())) {
                if (listviewTag == confirmPasswordInput) {
                listviewTag = passwordInput;
                    this.isFirst = true;
                    inputBuffer.delete(0, inputBuffer.length());
                    passwordInput.setBackgroundResource(getResources().getIdentifier("egame_sdk_tv_input_box_black_select", "drawable", getPackageName()));
                    confirmPasswordInput.setBackgroundResource(getResources().getIdentifier("egame_sdk_tv_input_box_black_normal", "drawable", getPackageName()));
                    passwordInput.setPadding(20, 0, 0, 0);
                    confirmPasswordInput.setPadding(20, 0, 0, 0);
            return;
                }
                this.isFirst = false;
                return;
            }
        // Sure repeats the checks and requests of submitPassword/requestSetPassword or
        // submitPhone/requestBindPhone inline, depending on which panel is active.
        if (v.getId() == getResources().getIdentifier("pw_keybord_key_sure", "id", this.getPackageName() )) {
                    EditText t = null;
                    String message = "";
                if (isPassword) { //输入的是密码
                        password = passwordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();
                if (TextUtils.isEmpty(this.password))
                  {
                          message = "请先输入密码!";
                          ToastUtil.showMyToast(this, message);
                          t = passwordInput;
                          t.requestFocus();
                          return;
                  } else if (this.password.length() < 6 || this.password.length() > 25) {
                          message = "您输入的密码长度不对,请重新输入!";
                          ToastUtil.showMyToast(this, message);
                          t = passwordInput;
                          t.requestFocus();
                          return;
                  }
                  if (TextUtils.isEmpty(this.confirmPassword))
                  {
                      message = "请输入确认密码!";
                      ToastUtil.showMyToast(this, message);
                    t = confirmPasswordInput;
                          t.requestFocus();
                          return;
                  }
                  // Example: "123456" with "1234567" gives a non-zero compareTo, so the mismatch
                  // toast shows and focus goes to the confirm field.
                  if (this.confirmPassword.length() < 6 || this.confirmPassword.length() > 25 || this.password.compareTo(this.confirmPassword) != 0)
                  {
                          ToastUtil.showMyToast(this, "您两次输入的密码不一致，请核实后重新输入!");
                          t = confirmPasswordInput;
                  t.requestFocus();
                          return;
                  }
                        if (mUserInfo == null) {
                                ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
                                return;
                        }
                        // The panel is hidden before the token check. For that reason the
                        // null-token branch below has to show it again.
                        passwordLayout.setVisibility(View.GONE);
                  mLoadingDialog.setVisibility(View.VISIBLE);

                  EventTracker.onEvent(EgameCompletePersonDataActivity.this, "g_usercenter_rechage_complete_pw", EventTracker.getEventSource(EgameCompletePersonDataActivity.this), "用户中心");

                  if (mUserInfo.getAccess_token() != null)
                  {
                              HashMap<String, String> paramMap = new HashMap<String, String>();
                              paramMap.put("password", password);
                              paramMap.put("access_token", mUserInfo.getAccess_token());
                              paramMap.putAll(ApiParams.getCommonParams(mContext));

                              RequestSender.send(
                                  mContext,
                                  ApiParams.getSetPasswordUrl(mUserInfo.getAccess_token(), password, mContext),
                                  new HttpRequest(mContext,new ResultCallback() {
                                     @Override
                                     public void onResult(ArrayList<ResultItem> resultItems, int code, Object... bizData) throws Exception {
                                       if (code == 0) {
                                         userPwBean = (UserPwBean) resultItems.get(0);
                                         accessToken = userPwBean.accessToken;
                                         expiresIn = userPwBean.expiresIn;
                                         Logger.lazy("userPwBean..access_token received");
                                         Logger.lazy("userPwBean..expires_in =" + expiresIn);

                                         PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong("sdk_tokenTime", System.currentTimeMillis()).commit();
                                         PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong("sdk_expires", expiresIn * 1000L).commit();
                                                 onPasswordSet();
                                                 return;
                                       } else {
                                                 showPasswordSetError();
                                               }
                                     }
                                   }, 5, -1, false),
                                  paramMap);

                  } else {
                          // Restores the panel hidden above and hides the loading view, since no
                          // request was sent.
                          mLoadingDialog.setVisibility(View.GONE);
                          passwordLayout.setVisibility(View.VISIBLE);
                          ToastUtil.showMyToast(this, "获取用户资料失败!");
                  }
          }else {//设置手机号码
                        phone = inputPhone.getText().toString();
                        if (TextUtils.isEmpty(this.phone)) {
                                message = "请输入手机号码!";
                                ToastUtil.showMyToast(this, message);
                                inputPhone.requestFocus();
                                return;
                        } else if (!EventTracker.isPhoneNumber(this.phone)) {
                                message = "您的手机号码有误,请检查重新输入!";
                          ToastUtil.showMyToast(this, message);
                  inputPhone.requestFocus();
                          return;
                        }
                        if (mUserInfo == null) {
                                ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
                                return;
                        }
                        EventTracker.onEvent(EgameCompletePersonDataActivity.this, "g_usercenter_rechage_complete_ph", EventTracker.getEventSource(EgameCompletePersonDataActivity.this), "用户中心");
                        try {
                          HashMap<String, String> paramMap = new HashMap<String, String>();
                          paramMap.put("user_id", String.valueOf(mUserInfo.getId()));
                          paramMap.put("mobile_phone", phone);
                          paramMap.putAll(ApiParams.getCommonParams(mContext));

                          RequestSender.send(mContext, ApiParams.getBindPhoneUrl(),
                              new HttpRequest(mContext, new ResultCallback() {
                                 @Override
                                 public void onResult(ArrayList<ResultItem> resultItems, int code, Object... bizData) throws Exception {
                                   if (code == 0) {
                                     onPhoneBound();
                                   } else {
                                     onPhoneBindFailed();
                                   }
                                 }
                               }, 19, -1, false), paramMap);
                        } catch (Exception e) {
                            Logger.erro(e);
                        }
                }
                return;
            }

        // Remove drops the last character of the current field. For the password fields the buffer
        // is first rebuilt from the field text. For example "abc" becomes buffer "abc", then
        // delete(2, 3) leaves "ab". An empty field is set back to an empty buffer.
        if (v.getId() == getResources().getIdentifier("pw_keybord_key_remove", "id", this.getPackageName()))
        {
                this.isFirst = false;
                if (listviewTag == passwordInput) {//删除密码的最后一位
                        inputBuffer.delete(0, inputBuffer.length());
                String text = passwordInput.getText().toString();
                  inputBuffer.append(text);
                  if (text.length() - 1 >= 0)
                  {
                          inputBuffer.delete(text.length() - 1, text.length());
                  }
                  passwordInput.setText(inputBuffer);
          }else if (listviewTag == confirmPasswordInput)
          {
            inputBuffer.delete(0, inputBuffer.length());
            String text = confirmPasswordInput.getText().toString();
              inputBuffer.append(text);
              if (text.length() - 1 >= 0)
              {
                      inputBuffer.delete(text.length() - 1, text.length());
              }
              confirmPasswordInput.setText(inputBuffer);
          }
          // The phone branch does not reload the buffer from the field. It relies on inputBuffer
          // holding exactly the phone text, which holds while phone digits only arrive through the
          // buffer after onPasswordSet clears it.
          if (listviewTag == inputPhone) {//删除手机号码的最后一位
            String text = inputPhone.getText().toString();
            if (text.length() - 1 >= 0) {
              inputBuffer.delete(text.length() - 1, text.length());
            }
            inputPhone.setText(inputBuffer);
          }
          return;
        }

          // The keyboard's back key ends the screen the same way as the hardware back key, with
          // isCharge false.
          if (v.getId() == getResources().getIdentifier("pw_keybord_key_back", "id", this.getPackageName()))
          {
          Intent intent = new Intent();
          intent.putExtra("isCharge", false);
          _setResult(RESULT_CANCELED, intent);
          finish();
              return;
          }
      // Character key. If isFirst is set, the field's current text is copied in first. For
      // example, after next, a confirm field showing "12" plus a key tagged "3" becomes "123". The
      // tag is then appended and the buffer is written back to the field.
      if (listviewTag == passwordInput) {//输入密码
        if (this.isFirst)
        inputBuffer.append(this.passwordInput.getText());
            inputBuffer.append(v.getTag());
            this.passwordInput.setText(inputBuffer);
            this.isFirst = false;
          }
          else if (listviewTag == confirmPasswordInput)
          {
            if (this.isFirst)
            inputBuffer.append(this.confirmPasswordInput.getText());
              inputBuffer.append(v.getTag());
              this.confirmPasswordInput.setText(inputBuffer);
              this.isFirst = false;
      }
      // Phone digits are appended with no length limit here; the number is only checked on submit.
      if (listviewTag == inputPhone) {//输入手机号码
        inputBuffer.append(v.getTag());
        this.inputPhone.setText(inputBuffer);
      }
    }

    /**
     * Called after a successful password set. If the fetched user info has no phone, it switches
     * to the phone panel. It sets isPassword false, points listviewTag at the phone field and
     * empties the shared buffer so no password characters leak into it. Otherwise it goes straight
     * to EgamePaidAmountActivity.
     */
    public final void onPasswordSet() {
        mLoadingDialog.setVisibility(View.GONE);
        ToastUtil.showMyToast(this, "设置密码成功!");
        if (TextUtils.isEmpty(mUserInfo.getPhone())) {//完善手机号码
          ToastUtil.showMyToast(this, "请先绑定密保!");
          passwordLayout.setVisibility(View.GONE);
          phoneLayout.setVisibility(View.VISIBLE);
          inputPhone.requestFocus();
          // Focus goes to the phone field and then to the submit button, so the button ends up
          // focused.
          phoneButton.requestFocus();
          isPassword = false;
          listviewTag = inputPhone;
          inputBuffer.delete(0, inputBuffer.length());
          inputPhone.setBackgroundResource(getResources().getIdentifier("egame_sdk_tv_input_box_black_select", "drawable", getPackageName()));
          inputPhone.setPadding(20, 0, 0, 0);
        } else {
          Intent intent = new Intent();
          intent.setClass(this, EgamePaidAmountActivity.class);
          intent.putExtra("tv_mac", tvMac);
          intent.putExtra("aidouNum", aidouNum);
          // Request code 1. The reply comes back through onActivityResult, which does not check
          // the request code.
          startActivityForResult(intent, 1);
        }
      }

        /**
         * After binding, it launches the same next screen as onPasswordSet, with the same extras.
         */
        public final void onPhoneBound() {
        ToastUtil.showMyToast(this, "手机号码完善成功!");
        Intent intent = new Intent();
        intent.setClass(this, EgamePaidAmountActivity.class);
        intent.putExtra("tv_mac", tvMac);
        intent.putExtra("aidouNum", aidouNum);
        startActivityForResult(intent, 1);
      }

        /**
         * Shows a toast only. The phone panel and its text stay, so the user can edit and
         * resubmit.
         */
        public final void onPhoneBindFailed() {
        ToastUtil.showMyToast(this, "手机号码完善失败,请重新输入!");
      }

    /**
     * Runs the same fetch as initState: on success it replaces mUserInfo and calls refreshView
     * again.
     */
    private void fetchUserInfo() {
      new UserInfoTask(mContext, false, new UserInfoTask.UserInfoCallback() {

        @Override
        public void onSuccess(UserInfoBean info) {
          mUserInfo = info;
          refreshView();
        }

        @Override
        public void onError() {
          ToastUtil.show(mContext, "获取用户信息失败。");
        }
      }).execute();
    }

    /**
     * A status other than 2 shows the password panel. Status 2 with no phone shows the phone
     * panel. Status 2 with a phone changes no panel, and isPassword keeps its previous value. The
     * field chosen by isPassword is then highlighted and made the edit target.
     */
    protected final void refreshView() {
      if (mUserInfo.getStatus() != 2) {//状态不为2时需要先填写密码
        ToastUtil.showMyToast(this, "请先填写密码!");
        passwordLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
        // The name is put into the password panel only in this branch, while accountView in the
        // phone panel is filled for every status.
        tvUserName.setText(mUserInfo.getName());
        isPassword = true;
        passwordButton.requestFocus();
      }else {
        if (TextUtils.isEmpty(mUserInfo.getPhone())) {//完善手机号码
          ToastUtil.showMyToast(this, "请先完善手机号码!");
          passwordLayout.setVisibility(View.GONE);
          phoneLayout.setVisibility(View.VISIBLE);
          inputPhone.requestFocus();
          isPassword = false;
          phoneButton.requestFocus();
        }
      }
      if (isPassword) {//选中密码输入框
        listviewTag = passwordInput;
        passwordInput.setBackgroundResource(getResources().getIdentifier("egame_sdk_tv_input_box_black_select", "drawable", getPackageName()));
        passwordInput.setPadding(20, 0, 0, 0);
      } else {//完善手机号码
        listviewTag = inputPhone;
        inputPhone.setBackgroundResource(getResources().getIdentifier("egame_sdk_tv_input_box_black_select", "drawable", getPackageName()));
        inputPhone.setPadding(20, 0, 0, 0);
      }
      accountView.setText(mUserInfo.getName());
        }

           @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back finishes with isCharge false and consumes the event; other keys return false without
      // calling super.
      if ((KeyEvent.KEYCODE_BACK == keyCode)) {
        Intent intent = new Intent();
        intent.putExtra("isCharge", false);
        _setResult(RESULT_CANCELED, intent);
        finish();
        return true;
      }
      return false;
    }

        /**
         * Handles every request code. With null data nothing happens and this screen stays open.
         * Otherwise the isCharge value from the next screen is passed back and this screen
         * finishes. Both branches use RESULT_CANCELED, so callers must read the extra rather than
         * the result code.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          if (data != null) {
                  if (data.getBooleanExtra("isCharge", false)){
            Logger.d(TAG, "EgameCompletePersonDataActivity onActivityResult 充值成功");
                        Intent intent = new Intent();
                        intent.putExtra("isCharge", true);
            _setResult(RESULT_CANCELED, intent);
                        this.finish();
                  } else{
            Logger.d(TAG, "EgameCompletePersonDataActivity onActivityResult 充值失败");
          Intent intent = new Intent();
            intent.putExtra("isCharge", false);
          _setResult(RESULT_CANCELED, intent);
                        this.finish();
                  }
          }
        }
}
