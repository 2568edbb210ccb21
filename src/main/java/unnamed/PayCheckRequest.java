package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One synchronous query of an order's pay status, sent from the polling thread. The answer's
 * "ext" object (or the whole answer when it has none) goes to onSuccess; no answer to onFailure.
 */
public class PayCheckRequest {
    private static final String CHECK_PAY_URL = "http://open.billing.example/api/v1/charge/epay/sdk/check_pay";

    private final Context context;
    private final Map<String, Object> params;
    private final RequestCallback callback;

    public PayCheckRequest(Context context, HashMap<String, String> params, RequestCallback callback) {
        this.context = context;
        this.params = new HashMap<String, Object>(params);
        this.callback = callback;
    }

    public void send() {
        String body = HttpClient2.get(context, CHECK_PAY_URL, params);
        if (body == null) {
            callback.onFailure(-1, "no answer");
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONObject ext = json.optJSONObject("ext");
            callback.onSuccess(json.optInt("code"), ext != null ? ext : json);
        } catch (Exception e) {
            callback.onFailure(-1, e.getMessage());
        }
    }
}
