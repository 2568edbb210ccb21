/*
 * Drives the second registration step, where the user chooses a password and finishes
 * registration. A text watcher marks the finish button as selected when the password length is
 * valid, and the click handler reads that flag before sending the password together with the key
 * stored by RegisterPresenter's code check. The finish button stays disabled while a request is
 * pending; it is enabled again on failure or by afterLoadPerform, and success moves to
 * RegisterSuccessView.
 */
package com.selnolix.logincenter.launch.register;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolix.logincenter.R;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.launch.BaseView;
import com.selnolix.logincenter.launch.ViewFactory;
import com.selnolix.logincenter.uinew.UINewToast;
import com.selnolix.logincenter.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterSecondView extends BaseView implements RegisterContract.NextStepView{

    private EditText password_edit;
    private Button finish_btn;
    private TextView password_error;
    private TextView show_password;
    private ViewGroup mLinearLayout;
    public RegisterSecondView(Activity activity, ViewGroup rootView) {
        super(activity,rootView);
    }

    @Override
    public View getView(){
        return mLinearLayout;
    }

    @Override
    public View getEnterFocusView(){
        return password_edit;
    }

    @Override
    public View getBackFocusView(){
        return null;
    }

    @Override
    public void clearData() {
        super.clearData();
        LogUtil.vChen("_register_second","清除注册界面数据。");
        password_edit.setText("");
    }

    @Override
    public Boolean isAllowBack(){
        return false;
    }

    @Override
    public void init(){
        // Returns early once the layout is inflated; destroy clears mLinearLayout, so the next
        // init inflates a fresh layout with new listeners.
        if(mLinearLayout != null)
            return;
        mLinearLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.register2,mRootView,false);
        password_edit = mLinearLayout.findViewById(R.id.password_edit);
        finish_btn = mLinearLayout.findViewById(R.id.finish);
        password_error = mLinearLayout.findViewById(R.id.password_error);
        show_password = mLinearLayout.findViewById(R.id.show_password);
        show_password.setOnClickListener(new ClickListener());
        finish_btn.setOnClickListener(new ClickListener());
        password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // A length from 8 to 20 inclusive counts as valid, so 7 or 21 characters leave
                // finish unselected; only the length is checked.
                if(length >= 8 && length <= 20){
                    finish_btn.setSelected(true);
                    password_error.setVisibility(View.INVISIBLE);
                } else {
                    finish_btn.setSelected(false);
                }
            }
        });
    }

    @Override
    public void destroy(){
        // Clearing the layout makes the next init inflate it again.
        mLinearLayout = null;
    }

    @Override
    public void afterLoadPerform(){
        // Resets the form each time the step is shown: the password is emptied, the error hidden
        // and finish enabled again, in case an earlier request left it disabled.
        password_edit.setText("");
        password_error.setVisibility(View.INVISIBLE);
        finish_btn.setEnabled(true);
    }

    @Override
    public void onRegisterSuccess(Msg msg) {
        ViewFactory.getInstance().setCurrentView(RegisterSuccessView.class);
    }

    @Override
    public void onRegisterFailure(Msg msg) {
        // Finish is enabled again so the user can retry; a null msg only does this and shows no
        // error.
        finish_btn.setEnabled(true);
        if(msg != null){
            int code = msg.getCode();
            // Codes -1000 and 321 map to local strings; any other code shows the message carried
            // in msg.
            switch (code){
                case -1000:
                    password_error.setText(mActivity.getResources().getString(R.string.system_error));
                    break;
                case 321:
                    password_error.setText(mActivity.getResources().getString(R.string.invalid_password));
                    break;
                default:
                    password_error.setText(msg.getMessage());
                    break;
            }
            password_error.setVisibility(View.VISIBLE);
        }
    }

    public class ClickListener implements View.OnClickListener{

        private ClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The network check runs before the id is examined, so toggling password visibility is
            // also blocked while offline.
            if(!CommonUtils.isNetworkConnected(mActivity)){
                UINewToast.makeText(mActivity, R.string.network_unconnected, Toast.LENGTH_SHORT).show();
                return;
            }
            int id = v.getId();
            if (id == R.id.show_password) {
                // Selected means the password is currently shown; each click switches between
                // plain text and masked password input and swaps the label.
                if(show_password.isSelected()){
                    show_password.setText(R.string.show_password);
                    show_password.setSelected(false);
                    password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else{
                    show_password.setText(R.string.hide_password);
                    show_password.setSelected(true);
                    password_edit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            } else if (id == R.id.finish) {
                // An unselected finish button means the watcher's length check failed, so the
                // invalid-password text is shown and nothing is sent.
                if(!finish_btn.isSelected()){
                    password_error.setText(
                    mActivity.getResources().getString(R.string.invalid_password));
                    password_error.setVisibility(View.VISIBLE);
                    password_edit.requestFocus();
                    return;
                }
                Map params = new HashMap<>();
                params.put("password",password_edit.getText().toString());
                // The key comes from the earlier successful code check in RegisterPresenter and is
                // null if no check has succeeded.
                params.put("key",RegisterPresenter.getKey());
                RegisterPresenter.register(v.getContext(),params, RegisterSecondView.this);
                // Disabled after the request is handed off so repeated clicks do not send it
                // again; onRegisterFailure or afterLoadPerform enable it again.
                finish_btn.setEnabled(false);
            }
        }
    }

}
