/*
 * Static bridge between the registration views and LaunchTaskRepository: each method sends one
 * request and passes the result to the view's success or failure callback, where code 0 means
 * success. The key returned by a successful code check is stored in a static field, and
 * RegisterSecondView later reads it for the password request, so checkVCode must succeed before
 * register is called with that key.
 */
package com.selnolix.logincenter.launch.register;

import android.content.Context;

import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.launch.data.KeyMsg;
import com.selnolix.logincenter.launch.model.LaunchTaskRepository;

import java.util.Map;

public class RegisterPresenter {
    /**
     * Holds the key from the most recent successful code check; it is null until such a check
     * succeeds, and each later success replaces it.
     */
    private static String mKey;

    public static void sendSMS(Context context, String phone, RegisterContract.FirstStepView callBack){
        LaunchTaskRepository.getInstance(context).sendSMSCodeForRegister(phone, new CallBack<Msg>() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onComplete(Msg msg) {
                LogUtil.vChen("login","send sms: "+msg.getCode()+": "+msg.getMessage());
                if(msg.getCode() == 0){
                    callBack.onSMSSuccess(msg);
                }else{
                    callBack.onSMSFailure(msg);
                }
            }
        });
    }

    public static void checkVCode(Context context,Map params, RegisterContract.FirstStepView callBack){
        LaunchTaskRepository.getInstance(context).register(params, new CallBack<Msg>() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onComplete(Msg msg) {
                LogUtil.vChen("login","checkVCode:"+msg);
                if(msg.getCode() == 0){
                    // A successful result is cast to KeyMsg, and its key is what the password step
                    // later sends along with the password.
                    mKey = ((KeyMsg)msg).getData().getKey();
                    callBack.onVcodeSuccess(msg);
                }else{
                    callBack.onVcodeFailure(msg);
                }
            }
        });
    }

    public static void register(Context context,Map params, RegisterContract.NextStepView callBack){
        LaunchTaskRepository.getInstance(context).register(params, new CallBack<Msg>() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onComplete(Msg msg) {
                LogUtil.vChen("login","onComplete:"+msg+" callBack is null:"+(callBack == null));
                // When the view callback is null, the result is logged and then dropped.
                if(callBack == null){
                    return;
                }
                if(msg.getCode() == 0){
                    callBack.onRegisterSuccess(msg);
                }else{
                    callBack.onRegisterFailure(msg);
                }
            }
        });
    }

    public static String getKey(){
        return mKey;
    }

}
