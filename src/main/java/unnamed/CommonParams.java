package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters every signed-in account request carries: the client id and the user's token.
 */
public class CommonParams {

    public static Map<String, Object> build(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("client_id", DeviceInfo.getClientId(context));
        params.put("access_token", Prefs.getAccessToken(context));
        return params;
    }
}
