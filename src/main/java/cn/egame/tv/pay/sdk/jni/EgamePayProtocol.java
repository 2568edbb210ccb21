/*
 * Declares Java entry points whose bodies live in the native library egameTv_pay, which is loaded
 * once when the class initializes; each call passes parameters as a map, and paying and
 * initialization also take a context and a callback.
 */
package cn.egame.tv.pay.sdk.jni;

import android.content.Context;

import java.util.Map;

import unnamed.InitPayCallback;
import cn.egame.terminal.sdk.pay.tv.callback.PayCallback;
import unnamed.InitPayResult;

public class EgamePayProtocol {

    static {
        System.loadLibrary("egameTv_pay");
    }

    public static native Object call(String tokenStr, Map<?, ?> paramters);

    public static native Object call(String name, String tokenStr, Map<?, ?> paramters);

    public static native void pay(Context context, Map<?, ?> parameters, PayCallback payCallback);

    public static native InitPayResult initPay(Context context, Map<?, ?> parameters, InitPayCallback initPayCallback);
}
