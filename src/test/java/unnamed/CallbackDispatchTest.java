/*
 * Checks callback types whose methods hand one outcome on to another method name. Each test
 * overrides only some methods of an anonymous callback, calls the other names and records what
 * arrives in a list, so the order and the count of the calls are checked together. The last test
 * feeds JSON answers to HttpCallback3.doInBackground: code 0 with an ext object returns the parsed
 * bean, while a non-zero code or a missing ext throws TubeException with that code. The error or
 * empty callback is checked only after the main looper has run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.egame.terminal.cloudtv.bean.ConsumeDetailsBean;
import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Callers and callbacks name one outcome in several ways: whichever name is called, the one the
 * callback overrides gets it, once; and a {"code","ext"} answer is parsed or refused by its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallbackDispatchTest {

    @Test
    public void anOutcomeReachesTheNameTheCallbackOverrides() {
        final List<String> seen = new ArrayList<>();
        RequestCallback<String> request = new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                seen.add("success " + code + " " + data);
            }

            @Override
            public void onFail(int code, Object msg) {
                seen.add("fail " + code + " " + msg);
            }
        };
        // onResult ends in onSuccess and onError ends in onFail, each with its code and data
        // passed on unchanged.
        request.onResult(0, "list");
        request.onError(1, "no data");
        LoginCallback login = new LoginCallback() {
            @Override
            public void onLoginSuccess(Oauth2AccessToken token) {
                seen.add("login " + token.getToken());
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                seen.add("login failed " + code);
            }
        };
        // The token's expiry of 0 and its flag play no part here; only the token text must reach
        // onLoginSuccess.
        login.onTokenReceived(new Oauth2AccessToken("t1", 0, "1001", false));
        login.onFailure(-230, "VERIFY VALIDATE CODE ERROR.");
        assertEquals(List.of("success 0 list", "fail 1 no data", "login t1", "login failed -230"), seen);
    }

    @Test
    public void aBridgeCallReachesTheNameTheJsModuleImplements() {
        final List<Object> answers = new ArrayList<>();
        JsHandler device = new JsHandler() {
            @Override
            public String getName() {
                return "device";
            }

            @Override
            public void invoke(String method, JSONObject params, JsResultCallback callback) {
                callback.onResult("async " + method);
            }

            @Override
            public Object invokeSync(String method, JSONObject params) {
                return "sync " + method;
            }
        };
        // handle goes to invoke and hands the given result callback on, so answers::add gets the
        // async result first. handleSync returns what invokeSync gives, and getModuleName returns
        // getName.
        device.handle("mac", new JSONObject(), answers::add);
        answers.add(device.handleSync("mac", new JSONObject()));
        answers.add(device.getModuleName());
        assertEquals(List.of("async mac", "sync mac", "device"), answers);
    }

    @Test
    public void answerCodeDecidesBetweenDataAndRefusal() throws Exception {
        final List<String> seen = new ArrayList<>();
        HttpCallback3<ConsumeDetailsBean> callback = new HttpCallback3<ConsumeDetailsBean>() {
            @Override
            public void onError(int code, String msg) {
                seen.add("error " + code + " " + msg);
            }

            @Override
            public void onEmpty() {
                seen.add("empty");
            }
        };
        // A code of 0 with an ext that holds a one-item consumption_list parses to a bean whose
        // list has size 1.
        ConsumeDetailsBean bean = callback.doInBackground(new JSONObject(
                "{\"code\":0,\"ext\":{\"consumption_list\":[{\"product_name\":\"月卡\",\"monetary\":1500}]}}"));
        assertEquals(1, bean.getConsumption_list().size());

        // A non-zero code throws with that code and also passes the server's msg text to onError.
        assertRefused(callback, "{\"code\":-312,\"msg\":\"签名错误\"}", -312);
        // Code 0 without ext is also refused, carrying code 0 and leading to onEmpty instead of
        // onError.
        assertRefused(callback, "{\"code\":0}", 0);
        // Running the main looper delivers any callbacks that were posted to it, before the
        // recorded list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error -312 签名错误", "empty"), seen);
    }

    private static void assertRefused(HttpCallback3<?> callback, String answer, int code) throws Exception {
        try {
            callback.doInBackground(new JSONObject(answer));
            // fail throws an AssertionError, which the TubeException catch below does not take, so
            // an answer that wrongly parses fails the test.
            fail("no data must not reach onSuccess: " + answer);
        } catch (TubeException e) {
            assertEquals(code, e.getCode());
        }
    }
}
