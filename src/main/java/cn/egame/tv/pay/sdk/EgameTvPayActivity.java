/*
 * Activity shell that forwards its lifecycle, key, activity-result and permission callbacks to
 * EgamePayProtocol.call. Each call names the callback with a string and passes its arguments in a
 * HashMap keyed by parameter name, always including this activity under "activity". The key
 * handlers read the reply as a Boolean and fall back to the superclass when it is false. Most
 * callbacks run super before forwarding, but onActivityResult and onRequestPermissionsResult
 * forward first. forwardPermissionsResult lets another activity send its permission results
 * through the same "onRequestPermissionsResult" call.
 */
package cn.egame.tv.pay.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.egame.tv.pay.sdk.jni.EgamePayProtocol;

import com.calbetra.agileplugin.component.AgilePluginActivity;

import java.util.HashMap;

public class EgameTvPayActivity extends AgilePluginActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", this);
        params.put("bundle", savedInstanceState);
        // savedInstanceState is null on first creation and is passed on unchanged under "bundle".
        EgamePayProtocol.call("onCreate", params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", this);
        params.put("event", event);
        // The reply is unboxed in the if below, so this call must return a non-null Boolean.
        Boolean result = (Boolean) EgamePayProtocol.call("dispatchKeyEvent", params);
        // True means the protocol consumed the event, and the superclass never sees it.
        if (result)
        {
            return result;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", this);
        params.put("keyCode", keyCode);
        params.put("event", event);
        // keyCode is boxed to Integer; a true reply consumes the key in the same way as in
        // dispatchKeyEvent.
        Boolean result = (Boolean) EgamePayProtocol.call("onKeyDown", params);
        if (result)
        {
            return result;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        // super.onPause is called first, as Android requires, before the protocol is told.
        super.onPause();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", this);
        EgamePayProtocol.call("onPause", params);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", this);
        EgamePayProtocol.call("onResume", params);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", this);
        EgamePayProtocol.call("onDestroy", params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", this);
        params.put("configuration", newConfig);
        EgamePayProtocol.call("onConfigurationChanged", params);
    }


    @Override
    protected void onActivityResult(int request, int result, Intent data)
    {
        // Forwarded before super, unlike the lifecycle callbacks; request and result are boxed to
        // Integer, and data may be null.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", this);
        params.put("request", request);
        params.put("result", result);
        params.put("data", data);
        EgamePayProtocol.call("onActivityResult", params);
        super.onActivityResult(request, result, data);
    }

    /**
     * Forwards a permission request result of the given activity to the pay protocol
     */
    public static void forwardPermissionsResult(Activity activity, int request, String[] permissions, int[] grantResults)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", activity);
        params.put("request", request);
        params.put("permissions", permissions);
        params.put("grantResults", grantResults);
        EgamePayProtocol.call("onRequestPermissionsResult", params);
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int request, String[] permissions, int[] grantResults)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity", this);
        params.put("request", request);
        params.put("permissions", permissions);
        params.put("grantResults", grantResults);
        EgamePayProtocol.call("onRequestPermissionsResult", params);
        super.onRequestPermissionsResult(request, permissions, grantResults);
    }
}
