/*
 * Builds a JSON request string whose content block carries the event, token, room, role, a fixed
 * status of 1 and the current timestamp. It also carries a signature over those values in a fixed
 * order. Returns null if building the JSON fails.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedJsonBuilder {
    public static String buildSignedJson(Context context, int code, int eventId, String token, String roomId, int role) {
        JSONObject request = null;
        try {
            request = new JSONObject();
            // The top-level code is always 0, and the method's code argument goes into type.
            request.put("code", 0);
            request.put("type", code);
            request.put("client_id", DeviceUtils.getClientId(context));

            JSONObject contentObj = new JSONObject();
            contentObj.put("event", eventId);
            contentObj.put("token", token);
            contentObj.put("room_id", roomId);
            contentObj.put("role", role);
            contentObj.put("status", 1);
            final long timestamp = System.currentTimeMillis();
            contentObj.put("timestamp", timestamp);
            // 签名 = sign(client_id + event + token + room_id + role + status + timestamp + 密钥)
            String sign = SignUtils.sign(DeviceUtils.getClientId(context) + eventId + token + roomId + role + "1" + timestamp + "<sign_secret>");
            contentObj.put("sign", sign);
            request.put("content", contentObj);
            DebugLog2.print(request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return request == null ? null : request.toString();
    }
}
