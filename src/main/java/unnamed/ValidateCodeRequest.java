/*
 * Adapts PhoneVerifier's SMS-code sending to the BaseRequest callback: send hands the stored phone
 * and type to PhoneVerifier, then maps its sent and failure outcomes onto onSuccess and onError.
 */
package unnamed;

import android.content.Context;

/**
 * Asks the server to send an SMS verify code of the given type to a phone.
 */
public class ValidateCodeRequest extends BaseRequest {

    private final Context context;
    private final String phone;
    private final int type;

    public ValidateCodeRequest(Context context, String phone, String username, int type) {
        this.context = context;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public void send(final Callback callback) {
        PhoneVerifier.sendSmsCode(context, phone, type, new PhoneVerifier.VerifyCallback() {
            @Override
            public void onCodeSent(int interval) {
                // The verifier's resend interval is not passed on, so a success always reports 0.
                callback.onSuccess(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
