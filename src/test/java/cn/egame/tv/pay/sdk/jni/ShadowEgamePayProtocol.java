package cn.egame.tv.pay.sdk.jni;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.callback.PayCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.InitPayCallback;
import unnamed.InitPayResult;

/**
 * Native stand-in for the pay library libegameTv_pay in tests and the start command: the library
 * is not loaded. It records the calls the screens forward to it and handles none of them (a key
 * is never consumed); a pay always ends unpaid, as every billing stand-in here.
 */
@Implements(EgamePayProtocol.class)
public class ShadowEgamePayProtocol {

    /** Names of the calls forwarded so far (onCreate, onResume, dispatchKeyEvent ...). */
    public static final List<String> CALLS = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static Object call(String name, Map<?, ?> parameters) {
        CALLS.add(name);
        return Boolean.FALSE;
    }

    @Implementation
    protected static Object call(String name, String token, Map<?, ?> parameters) {
        CALLS.add(name);
        return Boolean.FALSE;
    }

    @Implementation
    protected static void pay(Context context, Map<?, ?> parameters, PayCallback callback) {
        callback.onPayFailed(-1);
    }

    @Implementation
    protected static InitPayResult initPay(Context context, Map<?, ?> parameters, InitPayCallback callback) {
        return new InitPayResult();
    }
}
