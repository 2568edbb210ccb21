/*
 * Runs SMS phone verification over HTTP and reports back through VerifyCallback. checkPhone
 * rejects an empty number, asks the server whether the number already has an account, and sends a
 * code only when that fits the requested type; verifyCode submits a code the user entered.
 * onCodeSent carries the resend interval in seconds, or 0 once a code is verified, and onFailure
 * carries a numeric code: -200002 for network failures, -5 for empty input, or other negative
 * codes. Type 309 is sent to the server as 109.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;

import org.json.JSONObject;

public class PhoneVerifier {

    /**
     * The background step reads ext.is_exist, and only 1 counts as registered. The listener
     * receives the string "True" or "False", and a network failure goes to onValue with -200002.
     */
    private static void checkPhoneRegistered(Context c, String phone, final ValueListener listener){
        String url = accountCheckUrl()+"client_id="+ DeviceInfo.getClientId(c)+"&user_account="+phone;
        HttpClient.request(url, new ResponseCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                if(b){
                    listener.onMessage("True");
                }else{
                    listener.onMessage("False");
                }
            }

            @Override
            public void onFailed(TubeException e) {
                listener.onValue(-200002,e.getMessage());
            }

            @Override
            public Boolean doInBackground(String s) throws Exception {
                JSONObject jsonResult = new JSONObject(s);
                JSONObject ext = jsonResult.getJSONObject("ext");
                return ext.optInt("is_exist",0)==1;
            }
        });
    }

    private static String accountCheckUrl(){
        return OpenApi.getHttpBaseUrl()+ SdkInitializer.ApiPathRouter.getPath(221);
    }

    private static String sendCodeUrl(){
        return OpenApi.getBaseUrl()+SdkInitializer.ApiPathRouter.getPath(271);
    }

    public static void requestCode(String phoneNumber,int smsType,String username,final VerifyCallback callback) {
        // Unlike sendSmsCode, this request carries a username and no client id, and the phone is
        // not URL-encoded.
        String url=sendCodeUrl()+"phone="+phoneNumber+"&type="+smsType+"&username="+username;
        HttpClient.request(url, new ResponseCallback2<String>() {
            @Override
            public void onSuccess(String s) {
                // If the body does not parse or has no "code", the result stays -200012 and goes
                // to onFailure with the raw body. The interval stays at 60 unless ext gives one.
                int code=-200012;
                int interval=60;
                try {
                    JSONObject resultJson=new JSONObject(s);
                    if(resultJson.optJSONObject("ext")!=null){
                        JSONObject extJson= resultJson.optJSONObject("ext");
                        interval=extJson.optInt("interval",60);
                    }
                    code=resultJson.optInt("code",-200012);
                } catch (Exception e) {
                }
                if(code==0){
                    callback.onCodeSent(interval);
                }else{
                    callback.onFailure(code,s);
                }
            }

            @Override
            public void onFailed(TubeException e) {
                callback.onFailure(-200002, e.getMessage());
            }

            @Override
            public String doInBackground(String s) throws Exception {
                return s;
            }
        });
    }


    public static void sendSmsCode(Context c, String phone, int smsType, final VerifyCallback callback) {
        // The server receives 109 for type 309, while checkPhone still decides with 309 % 100 = 9.
        if (smsType == 309) {
            smsType = 109;
        }

        String url = sendCodeUrl()+"client_id="+DeviceInfo.getClientId(c)+"&phone="+Uri.encode(phone)+"&type="+smsType;
        HttpClient.request(url, new ResponseCallback2<String>() {
            @Override
            public void onSuccess(String s) {
                int code=-200012;
                int interval=60;
                try {
                    JSONObject resultJson=new JSONObject(s);
                    if(resultJson.optJSONObject("ext")!=null){
                         JSONObject extJson= resultJson.optJSONObject("ext");
                         interval=extJson.optInt("interval",60);
                    }
                    code=resultJson.optInt("code",-200012);
                } catch (Exception e) {
                }
                if(code==0){
                    callback.onCodeSent(interval);
                }else{
                    callback.onFailure(code,s);
                }
            }

            @Override
            public void onFailed(TubeException e) {
                callback.onFailure(-200002, e.getMessage());
            }

            @Override
            public String doInBackground(String s) throws Exception {
                return s;
            }
        });
    }

    public static void checkPhone(final Context c,final String phone, final int smsType,final VerifyCallback callback){
        if (TextUtils.isEmpty(phone)) {
            callback.onFailure(-5, "The phone is null or empty.");
            return;
        }
        checkPhoneRegistered(c, phone, new ValueListener() {
            @Override
            public void onMessage(String s) {
                // Only the last two digits count, so 2 and 102 act alike. Types 2, 7 and 9 need an
                // unregistered number (otherwise -200004), and 3 and 6 need a registered one
                // (otherwise -200003).
                switch (smsType % 100) {
                    case 2:
                    case 7:
                    case 9:
                        if("False".equals(s)){
                            sendSmsCode(c, phone, smsType, callback);
                        }else{
                            callback.onFailure(-200004, "The phone is exists.");
                        }
                        break;
                    case 3:
                    case 6:
                        if("True".equals(s)){
                            sendSmsCode(c, phone, smsType, callback);
                        }else{
                            callback.onFailure(-200003, "The phone is not exists.");
                        }
                        break;
                    default:
                        // Types such as 1, 101 or 14 send nothing; this listener's own onValue
                        // forwards -200001 with the type and the lookup result to the callback.
                        onValue(-200001, "Code Type: "+smsType+"; Result: "+s);
                        break;
                }
            }

            @Override
            public void onValue(int result, String msg) {
                callback.onFailure(result, msg);
            }
        });
    }

    private static String verifyCodeUrl(){
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(272);
    }

    public static void verifyCode(Context c, String phone, int smsType, String smsCode, final VerifyCallback callback) {
        // Only the code is checked for emptiness here; the phone is sent as given.
        if (TextUtils.isEmpty(smsCode)) {
            callback.onFailure(-5, "The code is null or empty.");
            return;
        }
        if (smsType == 309) {
            smsType = 109;
        }

        String url = verifyCodeUrl() + "client_id=" + DeviceInfo.getClientId(c) + "&check_code=" + Uri.encode(smsCode) + "&phone=" + Uri.encode(phone) + "&type=" + smsType;

        HttpClient.request(url, new ResponseCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
                // A correct code is reported through onCodeSent with 0 as the interval; a false
                // ext.main becomes -230.
                if(s){
                    callback.onCodeSent(0);
                }else{
                    callback.onFailure(-230, "The code is wrong.");
                }
            }

            @Override
            public void onFailed(TubeException e) {
                callback.onFailure(-200002, e.getMessage());
            }

            @Override
            public Boolean doInBackground(String s) throws Exception {
                JSONObject jsonResult = new JSONObject(s);
                JSONObject ext = jsonResult.getJSONObject("ext");
                // A missing ext or main field makes the parse throw, so the callback then gets
                // neither of this request's success outcomes.
                return ext.getBoolean("main");
            }
        });
    }

    public interface VerifyCallback extends Callback3 {
        void onCodeSent(int interval);
        void onFailure(int code, String msg);
    }

    /**
     * Type values as the server expects them; checkPhone groups them by value % 100, so 1xx and
     * 309 follow the same rules as the matching single-digit types.
     */
    public interface SmsType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_9 = 9;
        int CODE_14 = 14;

        int CODE_15 = 15;

        int CODE_101 = 101;
        int CODE_102 = 102;
        int CODE_103 = 103;
        int CODE_104 = 104;
        int CODE_105 = 105;
        int CODE_106 = 106;
        int CODE_107 = 107;
        int CODE_109 = 109;
        int CODE_114 = 114;
        int CODE_115 = 115;

        int CODE_309 = 309;
    }
}
