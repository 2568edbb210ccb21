/*
 * Routes a web page through ChannelRouter from the main screen and finds the WebView in the
 * browser screen. It then calls the bridge registered as egameBridge by reflection, as page
 * JavaScript would reach it. Synchronous answers are JSON with a code field: 0 for a known module
 * and method, -1 for an unknown module. Async calls answer by evaluating JavaScript that names the
 * callback id.
 */
package cn.egame.terminal.cloudtv.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ChannelRouter;

/** Job 9: a web page from the stand-in opens in the browser screen and its bridge calls reach the JS handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BrowserBridgeTest {

    /**
     * Passed as the page URL and later compared with the intent extra.
     */
    private static final String PAGE = "http://h5.example/cloud/test/index.html";

    /**
     * Searches the view tree depth-first and returns the first WebView, or null if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eventCardOpensThePageAndThePageReachesTheHandlers() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start(MainActivity.class.getName());
        // The event type with this URL routes to EgameBrowserActivity, and settle gives that
        // screen time to start.
        ChannelRouter.startActivityByType(main, ChannelRouter.TYPE_EVENT, PAGE, "1", new DSFrom(1));
        host.settle(2000);
        assertEquals(EgameBrowserActivity.class, host.foreground().getClass());
        WebView webView = findWebView(host.foreground().getWindow().getDecorView());
        // On resume the screen loads the page's javascript:onResume(), so the page URL is read from the intent.
        assertEquals(PAGE, host.foreground().getIntent().getStringExtra("url"));
        // The bridge is held as Object and called by reflection, so the test does not depend on
        // its class.
        Object bridge = shadowOf(webView).getJavascriptInterface("egameBridge");
        java.lang.reflect.Method callSync = bridge.getClass().getMethod("callSync", String.class, String.class, String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        callSync.setAccessible(true);
        String answer = (String) callSync.invoke(bridge, "user", "user_info", "{}");
        // user_info on the user module answers with code 0.
        assertEquals(0, new JSONObject(answer).getInt("code"));
        String unknown = (String) callSync.invoke(bridge, "nosuchmodule", "x", "{}");
        assertEquals(-1, new JSONObject(unknown).getInt("code"));
        // An async call of a method the module lacks is still answered, so the page does not wait forever.
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "device", "nosuchmethod", "{}", "cb7");
        host.settle(500);
        // The async answer is evaluated as JavaScript after settle. The last script must call
        // egameBridgeCallback with "cb7" as its first argument.
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script != null && script.contains("egameBridgeCallback(\"cb7\""));
    }
}
