/*
 * Serves the script module named action by handing every call's params to one ActionProvider. The
 * method name is ignored, and the async and sync paths return the same provider result.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Module "action": every call goes to the provider, which answers it.
 */
public class ActionJsHandler extends JsHandler {

    public interface ActionProvider {
        JSONObject handle(JSONObject params);
    }

    private final ActionProvider provider;

    public ActionJsHandler(ActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return "action";
    }

    @Override
    public void handle(String method, JSONObject params, ResultCallback3 callback) {
        // Answers at once on the calling thread, so the callback runs before handle returns.
        callback.onResult(provider.handle(params));
    }

    @Override
    public Object handleSync(String method, JSONObject params) {
        return provider.handle(params);
    }
}
