/*
 * Exposes four game actions under the "game" module, for both asynchronous and synchronous calls.
 * Each known method name is forwarded to the GameActions callback, and its returned JSON is
 * wrapped with buildResponse using code 0. Unknown names are logged and answered with null.
 */
package unnamed;

import org.json.JSONObject;

public class GameJsBridge extends JsHandler
{
    private static final String GAME_MODULE_NAME = "game";
    private static final String TAG = "GameJSHandler";
    private static final String METHOD_START_GAME = "start_game";
    private static final String METHOD_START_H5_GAME = "start_h5_game";
    private static final String METHOD_EXIT_H5_GAME = "exit_h5_game";
    private static final String METHOD_START_CLOUD_GAME = "start_cloud_game";
    private GameActions callback;
    
    public GameJsBridge(final GameActions callback) {
        this.callback = callback;
    }
    
    @Override
    public void handleCall(final String method, final JSONObject data, final ResultCallback3 resultCallback) {
        if (method.equals("start_game")) {
            JSONObject result = this.callback.startGame(data);
            result = this.buildResponse(0, result);
            resultCallback.onResult(result);
        }
        else if (method.equals("start_h5_game")) {
            JSONObject result = this.callback.startH5Game(data);
            result = this.buildResponse(0, result);
            resultCallback.onResult(result);
        }
        else if (method.equals("exit_h5_game")) {
            // exit_h5_game ignores the call's data, because the matching action takes no
            // parameters.
            JSONObject result = this.callback.exitH5Game();
            result = this.buildResponse(0, result);
            resultCallback.onResult(result);
        }
        else if (method.equals("start_cloud_game")) {
            JSONObject result = this.callback.startCloudGame(data);
            result = this.buildResponse(0, result);
            resultCallback.onResult(result);
        }
        else {
            Logger5.warn("game", "unknow method:" + method);
            resultCallback.onResult(null);
        }
    }
    
    @Override
    public Object handleSync(final String method, final JSONObject data) {
        if (method.equals("start_game")) {
            JSONObject result = this.callback.startGame(data);
            return this.buildResponse(0, result);
        }
        if (method.equals("start_h5_game")) {
            JSONObject result = this.callback.startH5Game(data);
            return this.buildResponse(0, result);
        }
        if (method.equals("exit_h5_game")) {
            JSONObject result = this.callback.exitH5Game();
            return this.buildResponse(0, result);
        }
        if (method.equals("start_cloud_game")) {
            JSONObject result = this.callback.startCloudGame(data);
            return this.buildResponse(0, result);
        }
        Logger5.warn("game", "unknow method:" + method);
        return null;
    }
    
    @Override
    public String getModuleName() {
        return "game";
    }
    
    /**
     * Actions the bridge calls. Each returns the JSON payload that becomes the body of the
     * response.
     */
    public interface GameActions
    {
        JSONObject startH5Game(final JSONObject params);
        
        JSONObject startGame(final JSONObject params);
        
        JSONObject exitH5Game();
        
        JSONObject startCloudGame(final JSONObject params);
    }
}
