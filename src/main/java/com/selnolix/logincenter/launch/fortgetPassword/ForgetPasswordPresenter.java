/*
 * Provides static helpers that send the password-recovery requests through LaunchTaskRepository
 * and route each result to the calling view: code 0 goes to the success callback and any other
 * code to the failure callback. checkVCode must succeed before resetPassword, because it stores
 * the key that ForgetSecondView sends along with the new password.
 */
package com.selnolix.logincenter.launch.fortgetPassword;

import android.content.Context;

import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.launch.data.KeyMsg;
import com.selnolix.logincenter.launch.model.LaunchTaskRepository;

import java.util.Map;

/**
 * 忘记密码 用到的协调类
 *
 */

public class ForgetPasswordPresenter {

    //验证码校验通过后返回的 key，重置密码时使用。
    private static String mKey;

    /**
     * Sends the phone and code map; on code 0 the response is cast to KeyMsg and its key is stored
     * in mKey before the view is notified.
     */
    public static void checkVCode(Context context, Map map, final ForgetPasswordContract.FirstStepView callBack) {

        LaunchTaskRepository repo = LaunchTaskRepository.getInstance(context);

        // Both the code check and the reset use this repository call; only the parameter map
        // differs.
        repo.resetPassWord(map, new CallBack<Msg>() {

            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(Msg msg) {


                if (msg.getCode() == 0) {
                    KeyMsg keyMsg = (KeyMsg) msg;

                    mKey = keyMsg.getData().getKey();

                    callBack.onVcodeSuccess(msg);

                } else {

                    callBack.onVcodeFailure(msg);
                }


            }
        });
    }

    /**
     * Returns the key from the latest successful code check, or null if no check has succeeded.
     */
    public static String getKey() {
        return mKey;
    }

    public static void resetPassword(Context c, Map params,
                                     final ForgetPasswordContract.NextStepView callBack) {

        LaunchTaskRepository repo = LaunchTaskRepository.getInstance(c);

        repo.resetPassWord(params, new CallBack<Msg>() {

            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(Msg msg) {
                // With a null callback the result is dropped.
                if (callBack == null) {
                    return;
                }

                if (msg.getCode() == 0) {
                    callBack.onResetSuccess(msg);
                } else {
                    callBack.onResetFailure(msg);
                }

            }
        });
    }


    /**
     * Requests an SMS code for the number; the view's countdown runs separately from this request.
     */
    public static void sendSMS(Context c, String phone, final ForgetPasswordContract.FirstStepView callBack) {

        LaunchTaskRepository repo = LaunchTaskRepository.getInstance(c);

        repo.sendSMSCodeForResetPassword(phone, new CallBack<Msg>() {

            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(Msg msg) {

                if (msg.getCode() == 0) {
                    callBack.onSMSSuccess(msg);
                } else {

                    callBack.onSMSFailure(msg);
                }
            }

        });
    }
}
