/*
 * Sends an age check for a real name and ID number as one GET request and reports the outcome
 * through a ProgressListener2. checkAge puts the stored auth field, type 1, the name and the ID
 * into Params and appends them to the endpoint from getAuthUrl. The callback parses the JSON body:
 * a passed check delivers the age via onRetry, and every other outcome, including parse and
 * network failures, goes to onStatus with a code and text.
 */
package unnamed;

import android.content.Context;

import cn.egame.terminal.net.exception.TubeException;

import org.json.JSONException;
import org.json.JSONObject;

public class AgeAuthChecker {
    private String authField;
    private Context context = null;
    private int code = 114;


    public AgeAuthChecker(Context context, String authField) {
        this.context = context;
        this.authField = authField;
    }

    private String getAuthUrl() {
        // The endpoint is OpenApi's base URL joined with the path the router returns for route
        // 281; checkAge appends the parameters after it.
        return (OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(281));
    }


    /**
     * 年龄效验请求
     */
    public void checkAge(String idCard, String realName, final ProgressListener2 progressListener) {
        Params params = new Params();
        params.putString("auth_field", this.authField);
        params.putInt("type", 1);
        params.putString("auth_name", realName);
        params.putString("access_token", idCard);
        String url = getAuthUrl() + params.toString();
        HttpClient.get(url, new ResponseCallback2<String>() {
            @Override
            public void onSuccess(String httpResult) {
                int httpCode = -1;
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(httpResult);
                    // A body without a code field yields -200012, which is nonzero and so falls
                    // through to onStatus with the raw body.
                    httpCode = jObj.optInt("code", -200012);
                } catch (JSONException e) {
                    // The parse error is reported once and handling stops here,
                    // so jObj is never dereferenced.
                    progressListener.onStatus(-1, e.toString());
                    return;
                }
                // 返回结果
                if (httpCode == 0) {
                    JSONObject exObj = jObj.optJSONObject("ext");
                    String result = exObj.optString("result");
                    // Only the exact string "true" counts as passed; for example
                    // {"code":0,"ext":{"result":"false"}} goes to onStatus with code 0.
                    if (result.equals("true")) {
                        progressListener.onRetry(exObj.optInt("age"));
                    } else {
                        progressListener.onStatus(httpCode, httpResult);
                    }
                } else {
                    progressListener.onStatus(httpCode, httpResult);
                }
            }

            @Override
            public void onFailed(TubeException tubeException) {
                String localizedMessage = tubeException.getLocalizedMessage();
                // Transport failures use the fixed code -200002, which keeps them apart from
                // server codes and from the -1 parse failure.
                progressListener.onStatus(-200002, localizedMessage);
            }

            @Override
            public String doInBackground(String s) throws Exception {
                return s;
            }
        });

    }
}
