/*
 * Stand-in for the operator billing SDK that the fee screen (EgameFee) calls, which is not here.
 * Billing is not rebuilt: init always succeeds, and every pay call answers unpaid (failed with
 * ERROR_UNPAID). Nothing passes a purchase through it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class PaySdk {
    /** The failure code every pay call answers with. */
    public static final int ERROR_UNPAID = -1;

    /** 0 once init has run; anything else means init is still needed. */
    public static int initState = -1;

    public static void init(android.app.Activity activity, Map<String, Object> params, InitListener listener) {
        initState = 0;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Runs the named pay method; the answer always goes to the params' "listener" as unpaid. */
    public static Object call(String method, Map<String, Object> params) {
        Object listener = params == null ? null : params.get("listener");
        if (listener instanceof PayListener) {
            Map<String, String> tradeResult = new HashMap<>();
            Object toolId = params.get("EGAME_TV_TOOLID");
            tradeResult.put("toolId", toolId == null ? "" : String.valueOf(toolId));
            ((PayListener) listener).onPayFailed(tradeResult, ERROR_UNPAID);
        }
        return null;
    }
}
