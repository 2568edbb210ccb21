/*
 * Bridges JS calls on the "pay" module to a PayProvider. handle serves both methods and answers
 * through the callback. handleSync serves only "fee_info" and answers "pay" the same way as an
 * unknown method.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Module "pay": "pay" starts a payment (the result comes later through PayResult), "fee_info"
 * gives the known packages.
 */
public class PayJsHandler extends JsHandler {

    public interface PayProvider {
        void pay(JSONObject params, PayResult callback);

        JSONArray getFeeInfo();
    }

    public interface PayResult {
        void onResult(int code, Object data);
    }

    private final PayProvider provider;

    public PayJsHandler(PayProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "pay";
    }

    @Override
    public void handle(String method, JSONObject params, final ResultCallback3 callback) {
        if ("pay".equals(method)) {
            // The callback is answered only when the provider calls back, and the provider's code
            // and data go into the response as given.
            provider.pay(params, (code, data) -> callback.onResult(createResponse(code, data)));
        } else if ("fee_info".equals(method)) {
            callback.onResult(createResponse(0, provider.getFeeInfo()));
        } else {
            // An unknown method is answered with code -1 and the method name instead of an
            // exception.
            callback.onResult(createResponse(-1, "unknown method: " + method));
        }
    }

    @Override
    public Object handleSync(String method, JSONObject params) {
        if ("fee_info".equals(method)) {
            return createResponse(0, provider.getFeeInfo());
        }
        return createResponse(-1, "unknown method: " + method);
    }
}
