/*
 * Serves the "web" module of a JavaScript bridge by mapping the method names url, close and
 * go_web_page onto the WebActions given at construction. The callback form and the synchronous
 * form both pass the action's JSON result to createResponse with code 0. Unknown methods are
 * logged and answered with null.
 */
package unnamed;

import org.json.JSONObject;

public class WebJsHandler extends JsHandler{
	private static final String TAG = "WebJSHandler";
	private static final String WEB_MODULE = "web" ;
	private static final String URL_METHOD = "url" ;
	private static final String GO_WEB_PAGE_METHOD = "go_web_page" ;
	private static final String CLOSE_METHOD = "close" ;

	private WebActions actions ;

	public WebJsHandler(WebActions actions) {
		this.actions = actions ;
	}

	@Override
	public String getModuleName() {
		return WEB_MODULE;
	}

	@Override
	public void callMethod(String method, JSONObject param,
			ResultCallback3 callback) {
		// equals is called on the method name, so a null name throws here.
		if(method.equals(URL_METHOD)){
			JSONObject obj = actions.openUrl(param);
			callback.onResult(createResponse(0, obj));
		}else if(method.equals(CLOSE_METHOD)){
			JSONObject obj = actions.close();
			callback.onResult(createResponse(0, obj));
		}else if(method.equals(GO_WEB_PAGE_METHOD)){
			JSONObject obj = actions.openWebPage(param);
			callback.onResult(createResponse(0, obj));
		}else {
			Logger5.warn(WEB_MODULE, "unknow method:"+method);
			callback.onResult(null);
		}
	}

	@Override
	public Object invokeSync(String method, JSONObject param) {
		// Uses the same dispatch as callMethod, but returns the response instead of passing it to
		// a callback.
		if(method.equals(URL_METHOD)){
			JSONObject obj = actions.openUrl(param);
			return createResponse(0, obj);
		}else if(method.equals(CLOSE_METHOD)){
			JSONObject obj = actions.close();
			return createResponse(0, obj);
		}else if(method.equals(GO_WEB_PAGE_METHOD)){
			JSONObject obj = actions.openWebPage(param);
			return createResponse(0, obj);
		}else {
			Logger5.warn(WEB_MODULE, "unknow method:"+method);
		}
		return null;
	}

	/**
	 * Each returned object is passed to createResponse with code 0.
	 */
	public interface WebActions {
		JSONObject openUrl(JSONObject urlObj);
		JSONObject close();
		JSONObject openWebPage(JSONObject webPageObj);
	}

}
