/*
 * Exposes a "component" JS handler that answers only the jump_page method, in both async and sync
 * form. For that method the argument is passed through the injected ParamConverter and wrapped by
 * buildResult with code 0. Any other method name is logged and answered with null.
 */
package unnamed;

import org.json.JSONObject;

public class ComponentHandler extends JsHandler {
    private static final String TAG = "ComponentJSHandler";

    private static final String COMPONENT_NAME = "component";

    private static final String METHOD_JUMP_PAGE = "jump_page";

    private ParamConverter paramConverter;

    public ComponentHandler(ParamConverter paramConverter) {
        this.paramConverter = paramConverter;
    }

    @Override
    public void handle(String method, JSONObject arg, ResultCallback3 callback) {
        // method must be non-null, because equals is called on it.
        if (method.equals(METHOD_JUMP_PAGE)) {
            callback.onResult(buildResult(0, paramConverter.convert(arg)));
        } else {
            Logger5.d(TAG, "unknow method:" + method);
            callback.onResult(null);
        }
    }

    @Override
    public Object handleSync(String method, JSONObject arg) {
        if (method.equals(METHOD_JUMP_PAGE)) {
            return buildResult(0, paramConverter.convert(arg));
        } else {
            Logger5.d(TAG, "unknow method:" + method);
        }
        return null;
    }

    @Override
    public String getName() {
        return COMPONENT_NAME;
    }

    public interface ParamConverter {
        JSONObject convert(JSONObject param);
    }
}
