/*
 * Bridge handler, registered under the name "component", that starts activities on request from
 * JavaScript. Each activity is registered under its fully qualified class name, optionally with a
 * ParamsProvider that turns the request's JSON params into intent extras; without a provider, each
 * top-level JSON key becomes a string extra. handle reports the result through the callback, and
 * handleSync returns it instead. Both build code 0 on success and -1 on any exception, including
 * an unregistered target.
 */
package cn.egame.terminal.sdk.jsbridge.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.JsHandler;
import unnamed.ResultCallback3;
import unnamed.Logger;

public class ComponentHandler extends JsHandler {
  public static final String NAME = "component";
  private static final String ACTIVITY_TYPE = "activity";
  private Context context;
  /**
   * Both maps are keyed by Class.getName(), so a request's target must be the fully qualified
   * class name.
   */
  private HashMap<String, Class> classes;
  private HashMap<String, ParamsProvider> paramsProviders;
  public ComponentHandler(Context context) {
    this.context = context;
    classes = new HashMap<>();
    paramsProviders = new HashMap<>();
  }
  @Override
  public void handle(String action, JSONObject params, ResultCallback3 callback) {

    // Any other action is ignored and the callback is never called; handleSync returns null in the
    // same case.
    if (action.equals(ACTIVITY_TYPE)) {
      String target = params.optString("target");
      JSONObject keys = params.optJSONObject("params") ;

      try {
        launchActivity(context, target, keys);
        Object retparams = buildResult(0, "start Activity " + target + " successfully");
        callback.onResult(retparams);
      } catch (Exception e) {
        e.printStackTrace();
        callback.onResult(buildResult(-1, "start Activity " + target + " failed"));
      }
    }
  }

  @Override
  public Object handleSync(String action, JSONObject params) {
    if (action.equals(ACTIVITY_TYPE)) {
      String target = params.optString("target");
      JSONObject keys = params.optJSONObject("params");

      try {
        launchActivity(context, target, keys);
        return buildResult(0, "start Activity " + target + " successfully");
      } catch (Exception e) {
        e.printStackTrace();
        return buildResult(-1, "start Activity " + target + " failed");
      }
    }
    return null;
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Registering the same class again replaces both entries. The one-argument overload below
   * replaces only the class and keeps any provider already stored under that name.
   */
  public void registerActivity(Class activity, ParamsProvider paramsProvider) {
    if (activity == null || paramsProvider == null) {
      return;
    }
    classes.put(activity.getName(), activity);
    paramsProviders.put(activity.getName(), paramsProvider);
  }

  public void registerActivity(Class activity) {
    if (activity == null) {
      return;
    }
    classes.put(activity.getName(), activity);
  }

  private void launchActivity(Context context, String target, JSONObject params) {

    if (classes.get(target) == null) {
      Logger.log(NAME, "Activity " + target + " didn't register!");
      throw new IllegalArgumentException("Activity " + target + " didn't register!");
    }
    Intent intent = new Intent();
    intent.setClass(context, classes.get(target));
    // A registered provider receives the params object as it is, which is null when the request
    // had no "params" object; buildBundle turns null into an empty bundle.
    Bundle extras = paramsProviders.get(target) != null ?
            paramsProviders.get(target).toBundle(params) : buildBundle(params);
    intent.putExtras(extras);
    context.startActivity(intent);
  }

  private Bundle buildBundle(JSONObject json) {
    Bundle bundle = new Bundle();
    if (json == null) {
      return bundle;
    }
    Iterator<String> iterator = json.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      // optString turns non-string values into strings, so {"id":5} becomes the extra "id" = "5".
      bundle.putString(key, json.optString(key));
    }
    return bundle;
  }

  public interface ParamsProvider {
    public Bundle toBundle(JSONObject json);
  }
}
