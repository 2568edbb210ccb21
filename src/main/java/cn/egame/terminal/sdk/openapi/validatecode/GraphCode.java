/*
 * Runs an image captcha over HTTP. fetchKey asks the server for a captcha_key, stores it in the
 * inherited label field, then downloads the captcha bitmap for that key; verifyCode later sends
 * the user's answer with the same key. Every request carries the client id read from DeviceInfo at
 * construction, and the image type chosen then selects one of two image endpoints. Results reach
 * the caller only through ImageCallback, and server, parse and decode failures all become onFailed
 * with a message. CaptchaAttach separately reads an "attach" object from a JSON response to tell
 * whether verification is required.
 */
package cn.egame.terminal.sdk.openapi.validatecode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceInfo;
import unnamed.HttpClient;
import unnamed.InputStreamConverter;
import unnamed.LabelHolder;
import unnamed.OpenApi;
import unnamed.Params;
import unnamed.ResponseCallback2;
import unnamed.SdkInitializer;

public class GraphCode extends LabelHolder {

    private Context context = null;
    private String clientId = null;//客户端id

    /**
     * Selects the image endpoint in loadImage: TYPE_DEFAULT (0) or TYPE_ALTERNATE (1); any other
     * value makes the load fail.
     */
    private int imageType = 0;

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;


    public GraphCode(Context context) {
        this(context, TYPE_DEFAULT);
    }


    /**
     * Loads the image for the key already held in label; fetchKey calls it once a non-empty key
     * has arrived.
     */
    public static void startImageLoad(GraphCode graphCode, ImageCallback callback) {
        graphCode.loadImage(callback);
    }

    private void loadImage(final ImageCallback callback) {
        String tmpUrl;
        // Example: with type 0, client id "abc" and key "k1", the URL is imageUrl() followed by
        // "client_id=abc&r=k1", with nothing inserted between the path and the query.
        switch (imageType) {
            case 0:
                tmpUrl = imageUrl() + "client_id=" + clientId + "&r=" + label;
                break;
            case 1:
                tmpUrl = alternateImageUrl() + "client_id=" + clientId + "&r=" + label;
                break;
            default:
                // An unknown type reports failure at once, before any request is made.
                callback.onFailed("The Graph type Error. Type = " + imageType);
                return;
        }

        final String url = tmpUrl;
        HttpClient.getStream(url, new InputStreamConverter<Bitmap>() {

            @Override
            public Bitmap doInBackground(InputStream is) throws Exception {
                return BitmapFactory.decodeStream(is);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // decodeStream gives null when the body is not an image, and that case is sent to
                // onFailed with the URL.
                if (bitmap != null)
                    callback.onSuccess(bitmap);
                else
                    onFailed(new TubeException("No BMP. URL: " + url));
            }

            @Override
            public void onFailed(TubeException tubeException) {
                callback.onFailed(tubeException.getMessage());
            }
        });
    }

    /**
     * @return 替换url
     */
    private static String alternateImageUrl() {
        return OpenApi.getBaseUrl()
                + SdkInitializer.ApiPathRouter.getPath(262);
    }

    /**
     * @return 默认图片请求Url
     */
    private static String imageUrl() {
        return OpenApi.getBaseUrl()
                + SdkInitializer.ApiPathRouter.getPath(263);
    }

    /**
     * @return 获取captcha_key的url
     */
    private static String keyUrl() {
        // Each URL is the base URL plus a path looked up by route id; the key, image and verify
        // URLs differ only in that id.
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(261);
    }

    /**
     * @return 校验验证码Url
     */
    private static String verifyUrl() {
        return OpenApi.getBaseUrl()
                + SdkInitializer.ApiPathRouter.getPath(264);
    }

    /**
     * On success this stores the key and starts the image load with the same callback. A non-zero
     * code, missing ext or captcha_key, or an empty key all end in callback.onFailed.
     */
    public void fetchKey(final ImageCallback callback) {
        // No key is sent yet, because this request is what creates one for this client id.
        String url = keyUrl() + "client_id=" + clientId;
        HttpClient.get(url,
                new ResponseCallback2<JSONObject>() {

                    @Override
                    public JSONObject doInBackground(String raw) throws Exception {
                        return new JSONObject(raw);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // A missing code defaults to -1, so it counts as a failure.
                        final int code = jsonObject.optInt("code", -1);
                        if (code != 0) {
                            onFailed(new TubeException("Can not get the key. code : " + code));
                            return;
                        }
                        try {
                            // The key is written to label before it is checked, so an empty key
                            // still replaces any earlier one.
                            GraphCode.this.label = jsonObject.getJSONObject("ext").getString("captcha_key");
                            if (!TextUtils.isEmpty(GraphCode.this.label)) {
                                startImageLoad(GraphCode.this, callback);
                            } else {
                                onFailed(new TubeException("No key! Result: " + jsonObject.toString()));
                            }
                        } catch (JSONException e) {
                            // A missing ext object or captcha_key field throws here and ends in
                            // callback.onFailed.
                            onFailed(new TubeException(e.getMessage()));
                        }
                    }

                    @Override
                    public void onFailed(TubeException tubeException) {
                        callback.onFailed(tubeException.getMessage());
                    }
                });
    }

    /**
     * Returns the key from the last fetchKey, which is also the value verifyCode sends as r.
     */
    public String getCaptchaKey() {
        return label;
    }

    /**
     * On success the callback gets onSuccess(null), so there is no bitmap. A non-zero result_code
     * or unparsable JSON falls through to a failure that carries the raw response.
     */
    public void verifyCode(String checkCode, final ImageCallback callback) {
        // Uses the key held in label, so the answer is checked against the image from the last
        // fetchKey.
        Params params = new Params();
        params.put("client_id", clientId);
        params.put("r", label);
        params.put("check_code", checkCode);
        HttpClient.get(verifyUrl() + params.toString(),
                new ResponseCallback2<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only an ext.result_code of 0 passes; a missing field throws and is
                            // handled like a wrong code.
                            int ret = jsonObject.getJSONObject("ext").getInt("result_code");
                            if (ret == 0) {
                                callback.onSuccess(null);
                                return;
                            }
                        } catch (JSONException e) {
                            // no-op
                        }

                        onFailed(new TubeException("Check Failed. -->" + result));
                    }

                    @Override
                    public void onFailed(TubeException tubeException) {
                        callback.onFailed(tubeException.getMessage());
                    }

                    @Override
                    public String doInBackground(String rawData) throws Exception {
                        // The raw body is passed through unchanged so a failure message can
                        // include it.
                        return rawData;
                    }
                });
    }

    public interface ImageCallback {
        void onFailed(String error);

        void onSuccess(Bitmap bitmap);
    }

    /** The login screens' form of ImageCallback. */
    public interface CodeCallback extends ImageCallback {}

    /**
     * Same as fetchKey: each call fetches a new key and then its image.
     */
    public void requestCode(CodeCallback callback) {
        fetchKey(callback);
    }

    public interface  AttachCallback {
        void onAttach(CaptchaAttach attach);
    }

    public static class CaptchaAttach {
        private static final int CODE_VERIFY = -275;
        private static final int CODE_PASSED = -276;

        private String description = null;
        private int code = 0;
        private int interval = 300;

        public int getInterval() {
            return interval;
        }

        public boolean isPassed() {
            return code == CODE_PASSED;
        }

        /**
         * Uses the same test as isPassed, so both are true only when the code is CODE_PASSED.
         */
        public boolean isLimited() {
            return isPassed();
        }

        public boolean isVerifyRequired() {
            return code == CODE_VERIFY;
        }

        private CaptchaAttach() {}

        /**
         * Returns null if attach, description or code is missing; only interval is optional.
         */
        public static CaptchaAttach fromJson(JSONObject json) {
            try {
                JSONObject attach = json.getJSONObject("attach");
                CaptchaAttach captchaAttach = new CaptchaAttach();
                captchaAttach.description = attach.getString("description");
                captchaAttach.code = attach.getInt("code");
                // When interval is absent, the 300 default is kept.
                captchaAttach.interval = attach.optInt("interval", captchaAttach.interval);
                return captchaAttach;
            } catch (JSONException e) {
                // no-op
            }
            return null;
        }
    }

    /**
     * @param context 上下文对象
     * @param type    验证码请求类型
     * @see GraphCode#TYPE_DEFAULT 默认请求图形验证码
     * @see GraphCode#TYPE_ALTERNATE 替换接口，请求图像验证码
     */
    public GraphCode(Context context, int type) {
        // The client id is read once here and reused by every request this instance makes.
        this.context = context;
        clientId = DeviceInfo.getClientId(context);
        imageType = type;
    }

}
