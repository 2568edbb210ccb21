/*
 * Routes the JS bridge's "share" calls to a ShareProvider: handle chooses the provider method by
 * name and wraps the bridge callback, so the provider's code and data come back as a response
 * built by createResponse.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Module "share": "image" and "link" share through the provider; the result comes back through
 * ShareResult.
 */
public class ShareJsHandler extends JsHandler {

    public interface ShareProvider {
        void shareImage(JSONObject params, ShareResult callback);

        void shareLink(JSONObject params, ShareResult callback);
    }

    public interface ShareResult {
        void onResult(int code, Object data);
    }

    private final ShareProvider provider;

    public ShareJsHandler(ShareProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "share";
    }

    @Override
    public void handle(String method, JSONObject params, final ResultCallback3 callback) {
        // Both provider methods receive this one wrapper, and the provider can answer through it
        // later.
        ShareResult result = (code, data) -> callback.onResult(createResponse(code, data));
        if ("image".equals(method)) {
            provider.shareImage(params, result);
        } else if ("link".equals(method)) {
            provider.shareLink(params, result);
        } else {
            // Any other name answers at once with code -1 and never reaches the provider.
            callback.onResult(createResponse(-1, "unknown method: " + method));
        }
    }
}
