/*
 * Static wrappers that build a RequestConfig and hand it to the HttpClient3 singleton. Every
 * builder here sets a timeout of 8000 and a method code of 0 or 1. Retries are 2 unless the caller
 * passes a count. Query values are packed into a single "param" map entry holding the serialized
 * Params, which always carries vc and channel_code. The public methods differ in which config they
 * build and which client call they use: requestParsed, requestStream, request, submit, executeSync
 * or fetchString.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.egame.terminal.net.exception.TubeException;

public class HttpRequestHelper {
   public static final int DEFAULT_COUNT = 0;
   private static final String TAG = "HttpUtils";

   /**
    * Holds only the vc and channel_code values, with no caller extras.
    */
   private static Map<String, String> buildCommonParams() {
      Map<String, String> map = new HashMap<>();
      Params params = new Params();
      params.add("vc", AppInfo.getVersionCode());
      params.put("channel_code", AppInfo.getChannelCode());
      map.put("param", params.toString());
      return map;
   }

   private static Map<String, String> buildParams(Context context, Map<String, Object> extraParams) {
      Map<String, String> map = new HashMap<>();
      Params params = new Params();
      params.add("vc", AppInfo.getVersionCode());
      params.put("channel_code", AppInfo.getChannelCode());
      // A null or empty map adds nothing. Each value is turned into a string with + "", so a null
      // value is sent as the text "null". Extra keys named vc or channel_code go through put after
      // the base values are set.
      if (extraParams != null && extraParams.size() > 0) {
         for(Map.Entry<String, Object> entry : extraParams.entrySet()) {
            params.put(entry.getKey(), entry.getValue() + "");
         }
      }

      // The whole parameter set travels under the one key "param", not as separate entries.
      map.put("param", params.toString());
      return map;
   }

   /**
    * Method code 1 with the caller's extras. postWithConfig uses this config.
    */
   private static RequestConfig buildPostConfig(Context context, Map<String, Object> extraParams) {
      RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
      builder.setTimeout(8000);
      builder.setMethod(1);
      builder.setRetryCount(2);
      builder.setParams(buildParams(context, extraParams));
      return builder.build();
   }

   /**
    * Same timeout, method and retries as buildPostConfig, but it sets no params at all.
    */
   private static RequestConfig buildConfigNoParams(Context context, Map<String, Object> extraParams) {
      RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
      builder.setTimeout(8000);
      builder.setMethod(1);
      builder.setRetryCount(2);
      return builder.build();
   }

   /**
    * Method code 0, carrying only the common vc and channel_code values.
    */
   private static RequestConfig buildDefaultConfig() {
      RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
      builder.setTimeout(8000);
      builder.setMethod(0);
      builder.setRetryCount(2);
      builder.setParams(buildCommonParams());
      return builder.build();
   }

   private static RequestConfig buildGetConfig(Context context, Map<String, Object> extraParams) {
      RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
      builder.setTimeout(8000);
      builder.setMethod(0);
      builder.setRetryCount(2);
      builder.setParams(buildParams(context, extraParams));
      return builder.build();
   }

   /**
    * Same as buildGetConfig except that the retry count comes from the caller.
    */
   private static RequestConfig buildGetConfigWithCount(Context context, Map<String, Object> extraParams, int count) {
      RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
      builder.setTimeout(8000);
      builder.setMethod(0);
      builder.setRetryCount(count);
      builder.setParams(buildParams(context, extraParams));
      return builder.build();
   }

   /**
    * Method code 0 with no params set.
    */
   private static RequestConfig buildBareConfig(Context context) {
      RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
      builder.setTimeout(8000);
      builder.setMethod(0);
      builder.setRetryCount(2);
      return builder.build();
   }

   public static void getAsync(Context context, String url, JsonResultParser callback) {
      HttpClient3.getInstance().requestParsed(url, buildDefaultConfig(), callback);
   }

   public static void getWithParams(Context context, String url, Map<String, Object> params, JsonResultParser callback) {
      HttpClient3.getInstance().requestParsed(url, buildGetConfig(context, params), callback);
   }

   public static void request(Context context, String url, Map<String, String> params, JsonResultParser callback) {
      // Copies the String-valued map into an Object-valued map so getWithParams can be reused. A
      // null params map throws from the HashMap copy constructor.
      getWithParams(context, url, new HashMap<String, Object>(params), callback);
   }

   public static void getWithRetry(Context context, String url, Map<String, Object> params, JsonResultParser callback, int retryCount) {
      HttpClient3.getInstance().requestParsed(url, buildGetConfigWithCount(context, params, retryCount), callback);
   }

   public static void getSimple(Context context, String url, JsonResultParser callback) {
      HttpClient3.getInstance().requestParsed(url, buildBareConfig(context), callback);
   }

   public static void postWithParams(Context context, String url, Map<String, Object> params, InputStreamConverter callback) {
      // Uses the method-0 config from buildGetConfig, but sends it through requestStream with a
      // stream converter.
      HttpClient3.getInstance().requestStream(url, buildGetConfig(context, params), callback);
   }

   public static void putSimple(Context context, String url, ResponseCallback2 callback) {
      // Goes through request rather than submit, using the default method-0 config with common
      // params.
      HttpClient3.getInstance().request(url, buildDefaultConfig(), callback);
   }

   public static void putWithParams(Context context, String url, Map<String, Object> params, ResponseCallback2 callback) {
      HttpClient3.getInstance().request(url, buildGetConfig(context, params), callback);
   }

   public static void putWithBody(Context context, String url, Map<String, Object> params, RequestBody2 extraRequest, ResponseCallback2 callback) {
      // Sets only params and body, so timeout, method and retry count are whatever
      // RequestConfigBuilder leaves by default.
      RequestConfig config = new RequestConfig.RequestConfigBuilder().setParams(buildParams(context, params)).setBody(extraRequest).build();
      HttpClient3.getInstance().submit(url, config, callback);
   }

   public static void postWithConfig(Context context, String url, Map<String, Object> params, ResponseCallback2 callback) {
      HttpClient3.getInstance().submit(url, buildPostConfig(context, params), callback);
   }

   public static void postNoParams(Context context, String url, Map<String, Object> params, ResponseCallback2 callback) {
      HttpClient3.getInstance().submit(url, buildConfigNoParams(context, params), callback);
   }

   public static Response2 requestSync(Context context, String url, Map<String, Object> params) {
      // Same config as getWithParams, called through executeSync; null when the request fails.
      try {
         return HttpClient3.getInstance().executeSync(url, buildGetConfig(context, params));
      } catch (TubeException e) {
         return null;
      }
   }

   public static String fetchSync(Context context, String url, Map<String, Object> params) {
      // Unlike requestSync, this does not catch anything, so failures from fetchString reach the
      // caller.
      return HttpClient3.getInstance().fetchString(url, buildGetConfig(context, params));
   }

   public static String fetchSimpleSync(Context context, String url) {
      return HttpClient3.getInstance().fetchString(url, buildBareConfig(context));
   }

}
