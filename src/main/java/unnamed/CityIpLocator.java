/*
 * Resolves the client's public IP through one asynchronous call to a remote lookup service and
 * stores it in the shared network config. A good answer is also saved in preferences under
 * "key_cip". Any failed request, unparsable body or empty "cip" field goes to applyCachedIp
 * instead, so the client IP is set in every callback outcome.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CityIpLocator
{
    public static void fetchIp()
    {
        RetryHttpClient client = new RetryHttpClient.Builder().setRetries(1).build();
        client.postAsync("http://pv.sohu.com/cityjson", "", new HttpCallback()
        {
            @Override
            public void onSuccess(final String ip, long interval)
            {
                Logger3.d(9, "GetIpUtils", "response:" + ip);
                try {
                    final int start = ip.indexOf("{");
                    final int end = ip.indexOf("}");
                    // The body is wrapped in other text, so only the part from the first '{'
                    // through the first '}' is parsed. When there is no such pair, content is null
                    // and the cached value is used.
                    final String content = (start >= 0 && end > start) ? ip.substring(start, end + 1) : null;
                    if (content != null) {
                        final JSONObject object = new JSONObject(content);
                        final String html = object.optString("cip");
                        if (!TextUtils.isEmpty(html)) {
                            AppConfig.getInstance().getNetworkConfig().setClientIp(html);
                            PreferenceUtils.putPreference(AppConfig.getInstance().getClientConfig().context, "key_cip", html);
                            // Returning here skips the fallback below, which runs only when no
                            // usable "cip" value was found.
                            return;
                        }
                    }
                    applyCachedIp();
                }
                catch (JSONException ex) {
                    applyCachedIp();
                }
            }
            
            @Override
            public void onFailure(final int errorCode, final String errorMessage)
            {
                applyCachedIp();
            }
            
            @Override
            public CallEventListener getEventListener() {
                return null;
            }
        });
    }
    
    /**
     * Falls back to the last value saved by fetchIp. When none was saved, it uses the network
     * config's defaultIp, so repeated failures keep the last successful answer.
     */
    public static void applyCachedIp() {
        final String cip = PreferenceUtils.getPreference(AppConfig.getInstance().getClientConfig().context, "key_cip");
        if (TextUtils.isEmpty(cip)) {
            AppConfig.getInstance().getNetworkConfig().setClientIp(AppConfig.getInstance().getNetworkConfig().defaultIp);
        }
        else {
            AppConfig.getInstance().getNetworkConfig().setClientIp(cip);
        }
    }
}
