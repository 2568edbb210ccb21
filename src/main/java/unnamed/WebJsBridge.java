/*
 * Page calls arrive on the WebView's JavaScript bridge thread through Entry, which posts async
 * calls and named callbacks to the main thread and runs sync calls directly. Handlers are found by
 * module name, and callbacks by name, in maps filled by addHandler and registerCallback. Results
 * return through answer, which builds a script calling the page's callback function and evaluates
 * it on the main thread. A progress bar, if one is set, follows page loading.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins a page to the app's JS handlers. The page calls
 * {@code window.egameBridge.call(module, method, paramsJson, callbackId)} (answered later through
 * {@code window.egameBridgeCallback(callbackId, resultJson)}),
 * {@code window.egameBridge.callSync(module, method, paramsJson)} (answered at once), or
 * {@code window.egameBridge.callback(name, arg, callbackId)} for a callback registered by name.
 * An unknown module or name answers {"code":-1}.
 */
public class WebJsBridge {

    public static final String JS_NAME = "egameBridge";
    public static final String JS_CALLBACK = "egameBridgeCallback";

    private final WebView webView;
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Map<String, ResultListener3> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebJsBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposed under JS_NAME, so the page reaches Entry's annotated methods as
        // window.egameBridge.
        webView.addJavascriptInterface(new Entry(), JS_NAME);
        // A plain WebViewClient makes links load inside this view rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar hides once progress reaches 100 and shows again for any lower value,
                    // such as when a new page starts.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void addHandler(JsHandler handler) {
        // One handler per module name; adding another with the same name replaces the first.
        handlers.put(handler.getModuleName(), handler);
    }

    public void registerCallback(String name, ResultListener3 listener) {
        callbacks.put(name, listener);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setProgressBar(ProgressBar bar) {
        progressBar = bar;
    }

    /** Runs a page call on the main thread and answers through the page's callback function. */
    public void call(String module, String method, String params, final String callbackId) {
        JsHandler handler = handlers.get(module);
        if (handler == null) {
            answer(callbackId, error());
            return;
        }
        // The handler answers through the lambda whenever it is ready, and each answer goes to the
        // page with this callbackId.
        handler.handle(method, parse(params), data -> answer(callbackId, data));
    }

    public Object callSync(String module, String method, String params) {
        JsHandler handler = handlers.get(module);
        if (handler == null) {
            return error();
        }
        // Runs on the calling thread, which for page calls is the bridge thread, not the main
        // thread.
        return handler.handleSync(method, parse(params));
    }

    public void callback(String name, String arg, final String callbackId) {
        ResultListener3 listener = callbacks.get(name);
        if (listener == null) {
            answer(callbackId, error());
            return;
        }
        listener.onResult(arg, data -> answer(callbackId, data));
    }

    private static JSONObject parse(String params) {
        // Null, empty and malformed params all become an empty object, so a handler never receives
        // null.
        if (params == null || params.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONObject error() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", -1);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    private void answer(String callbackId, Object data) {
        // Both the id and the data are quoted as JSON strings, so the page gets the result as a
        // string even when data is a JSONObject. The guard skips the call when the page has no
        // callback function, and a null id is sent as "null".
        final String script = "window." + JS_CALLBACK + " && window." + JS_CALLBACK + "("
                + JSONObject.quote(String.valueOf(callbackId)) + "," + JSONObject.quote(String.valueOf(data)) + ")";
        // evaluateJavascript has to run on the main thread, so the script is posted there.
        mainHandler.post(() -> webView.evaluateJavascript(script, null));
    }

    private class Entry {
        @JavascriptInterface
        public void call(final String module, final String method, final String params, final String callbackId) {
            mainHandler.post(() -> WebJsBridge.this.call(module, method, params, callbackId));
        }

        @JavascriptInterface
        public String callSync(String module, String method, String params) {
            // The string form of the result is what the page gets as the return value.
            return String.valueOf(WebJsBridge.this.callSync(module, method, params));
        }

        @JavascriptInterface
        public void callback(final String name, final String arg, final String callbackId) {
            mainHandler.post(() -> WebJsBridge.this.callback(name, arg, callbackId));
        }
    }
}
