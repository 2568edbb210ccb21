/*
 * Answers two method names, api_level and sdk_version, from a RunTimeInfo supplied at
 * construction. callMethodAsync passes the buildResult value to the callback and callMethod
 * returns it, both with a first argument of 0. Any other method name logs a warning under the
 * handler name and yields null. DefaultRunTimeInfo reports "1.5" for both.
 */
package unnamed;

import org.json.JSONObject;

public class RunTimeJsHandler extends JsHandler {

  private static final String TAG    = "RunTimeJSHandler";
  private static final String NAME                     = "run_time";
  private static final String API_LEVEL_METHOD         = "api_level";
  private static final String SDK_VERSION_METHOD       = "sdk_version";

  private RunTimeInfo info;

  public interface RunTimeInfo {

    public String getApiLevel();

    public String getSdkVersion();
  }

  /**
   * The info is stored as given, and every answered call reads it afresh.
   */
  public RunTimeJsHandler(RunTimeInfo info) {
    this.info = info;
  }

  @Override
  public void callMethodAsync(String methodName, JSONObject args, ResultCallback3 callback) {
    // The async variant answers synchronously, calling the callback before returning, including
    // with null for unknown names.
    if (methodName.equals(API_LEVEL_METHOD)) {
      callback.onResult(buildResult(0, info.getApiLevel()));
    } else if (methodName.equals(SDK_VERSION_METHOD)) {
      callback.onResult(buildResult(0, info.getSdkVersion()));
    } else {
      Logger5.warn(NAME, "unknow method:" + methodName);
      callback.onResult(null);
    }
  }

  @Override
  public Object callMethod(String methodName, JSONObject args) {
    if (methodName.equals(API_LEVEL_METHOD)) {
      return buildResult(0, info.getApiLevel());
    } else if (methodName.equals(SDK_VERSION_METHOD)) {
      return buildResult(0, info.getSdkVersion());
    } else {
      Logger5.warn(NAME, "unknow method:" + methodName);
      return null;
    }
  }

  @Override
  public String getName() {
    return NAME;
  }

  public static class DefaultRunTimeInfo implements RunTimeInfo {

    public DefaultRunTimeInfo() { }

    @Override
    public String getApiLevel() {
      return "1.5";
    }

    @Override
    public String getSdkVersion() {
      return "1.5";
    }
  }
}
