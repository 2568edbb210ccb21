/*
 * Sets up the cloud-game player. Two signed GET requests, fetchToken and registerUser, hand their
 * parsed response unchanged to a CloudCallback. initSdk then builds a WeierPlayer from the
 * caller's user id and token plus credentials, quality, frame rate and area type read from
 * PreferenceUtil. isTokenValid compares a stored expiry time with the clock. notifyGameStart
 * reports a launch and returns no outcome to the caller. The static Holder creates the only
 * instance, which keeps the last player built by initSdk.
 */
package unnamed;

import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;

import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayQualityLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过{@link #fetchToken(CloudCallback)} 获取到用户Token之后，再通过{@link #initSdk(String, String)}初始化云游戏SDK
 */
public class LightCloudManager {

    private static final String TAG = "LightCloudManager";

    /**
     * 云游戏SDK播放器
     */
    private WeierPlayer player = null;

    /**
     * Delegates to Holder, so the manager is built on first use rather than when this class loads.
     */
    public static LightCloudManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Private so that Holder.INSTANCE stays the only instance.
     */
    private LightCloudManager() {

    }

    public interface CloudErrorCodes {
        int ERROR_CODE_1001 = 1001;
        int ERROR_CODE_1010 = 1010;
        int ERROR_CODE_1007 = 1007;
    }

    /**
     * Applies a stored area type only when one is saved; an empty value leaves the SDK default in
     * place. The stored string must be a decimal integer or Integer.parseInt throws
     * NumberFormatException, e.g. "3" sets area type 3.
     */
    private void setAreaType(WeierPlayer player) {
        if (player == null) {
            return;
        }
        String areaType = PreferenceUtil.getLightAreaType();
        if (TextUtils.isEmpty(areaType)) {
            Logger3.info(TAG, "设置威尔云启动节点: " + "areaType = default");
        } else {
            Logger3.info(TAG, "设置威尔云启动节点: " + "areaType = " + areaType);
            player.setAreaType(Integer.parseInt(areaType));
        }
    }

    /**
     * Reads the globally saved frame rate and resolution id and passes them to applyQuality; a
     * null player is ignored.
     */
    private void setGameParams(WeierPlayer player) {
        if (player == null) {
            return;
        }
        Logger3.info(TAG, "设置威尔云启动游戏参数");
        int frame = PreferenceUtil.getGlobalFps();
        int screenType = PreferenceUtil.getGlobalResolutionId();
        Logger3.info(TAG, " frame = " + frame + " ,screenType =" + screenType);
        applyQuality(player, frame, screenType);
    }

    /**
     * Ids 2, 3 and 4 select 720P, 1080P and 1440P, id 5 is capped at 1080P, and any other id, such
     * as 0 or 1, falls back to 720P.
     */
    private void applyQuality(WeierPlayer player, int frame, int screenType) {
        switch (screenType) {
            case 2:
                Logger3.info(TAG, "分辨率：720P");
                player.setQualityLevel(PlayQualityLevel.P720);
                break;
            case 3:
                Logger3.info(TAG, "分辨率：1080P");
                player.setQualityLevel(PlayQualityLevel.P1080);
                break;
            case 4:
                Logger3.info(TAG, "分辨率：1440P");
                player.setQualityLevel(PlayQualityLevel.P1440);
                break;
            case 5:
                Logger3.info(TAG, "理论上优享会员无法设置此分辨率，自动调整为优享会员支持最大分辨率：1080P");
                player.setQualityLevel(PlayQualityLevel.P1080);
                break;
            default:
                Logger3.info(TAG, "默认参数，分辨率：720P");
                player.setQualityLevel(PlayQualityLevel.P720);
                break;
        }

        // Only 30 and 60 are recognised, so e.g. a stored 45 is applied as 30 FPS.
        switch (frame) {
            case 30:
                Logger3.info(TAG, "帧数：30FPS");
                player.setFrameRate(PlayFrameRate.F30);
                break;
            case 60:
                Logger3.info(TAG, "帧数：60FPS");
                player.setFrameRate(PlayFrameRate.F60);
                break;
            default:
                Logger3.info(TAG, "默认参数，帧数：30FPS");
                player.setFrameRate(PlayFrameRate.F30);
                break;
        }
    }

    /**
     * 请求后台服务器获取token
     */
    public void fetchToken(final CloudCallback cloudCallback) {
        final Map<String, Object> params = new HashMap<>();
        String userId = TokenStore.getUserId(AppContext2.getContext());
        String channelCode = AppInfo.getChannelCode();
        // The sign input joins a fixed prefix, the user id and the channel code in that order, so
        // reordering them changes the signature.
        String sign = SignUtil2.sign("SIGN_SECRET_PLACEHOLDER" + userId + channelCode);
        params.put("user_id", userId);
        Logger3.error(TAG, "请求token用的userid = " + userId);
        params.put("channel_code", channelCode);
        params.put("sign", sign);

        // The request is asynchronous. Parsed data goes to onSuccess as received, while an empty
        // body and a network failure both call onFailure with null, so the argument alone does not
        // tell them apart.
        HttpRequestHelper.getWithParams(AppContext2.getContext(), "https://api.example/api/v2/tv/cloud/weier/user_token.json", params, new JsonResponseCallback() {
            @Override
            public void onEmpty() {
                // Besides failing the callback, an empty body also raises a message through
                // ToastHelper.
                cloudCallback.onFailure(null);
                ToastHelper.show(TAG, "获取威尔云Token失败: responseBody = null");
            }

            @Override
            public void onData(Object object) {
                cloudCallback.onSuccess(object);
            }

            @Override
            public void onFailed(TubeException exception) {
                cloudCallback.onFailure(null);
                Logger3.error(TAG, "威尔云注册失败：" + exception.getCause());
            }
        });
    }

    /**
     * 初始化云游戏SDK
     */
    public WeierPlayer initSdk(String weieriUserId, String weierToken) {
        Logger3.error(TAG, "初始化威尔云:" + "weier_user_id = " + weieriUserId + ",token = ***");
        // Replaces any previously held player; the singleton keeps only the most recent one.
        player = AppBridge.getInstance();
        String accessKeyId = PreferenceUtil.getLightAccessKey();
        String bizId = PreferenceUtil.getLightBizId();
        String accessKeySecret = PreferenceUtil.getLightAccessKeySecret();
        String appid = PreferenceUtil.getLightAppId();
        Logger3.info(TAG, "威尔云初始化参数：" + "accessKeyId=" + accessKeyId + " bizId=" + bizId + " accessKeySecret=***" + " appid=" + appid);
        // Combines the stored app id, access key, biz id and secret with the user id and token
        // supplied by the caller.
        player.init(AppContext2.getContext(), PreferenceUtil.getLightAppId(), accessKeyId, bizId, accessKeySecret, weieriUserId, weierToken, false);
        if (player != null) {
            // The SDK version is written to preferences after init.
            String sdkVersion = player.getVersion();
            PreferenceUtil.setWeiErVersion(sdkVersion);
            Logger3.info(TAG, "SDK Version = " + sdkVersion);
        }
        //设置游戏参数
        setGameParams(player);
        //设置启动节点
        setAreaType(player);
        // Quality, frame rate and area type are applied after init and before returning, so the
        // caller receives a configured player.
        return player;
    }

    /**
     * 判断token是否过有效
     */
    public boolean isTokenValid(String token) {
        // Validity rests on the expiry saved for the current user; the token argument is only
        // checked for emptiness.
        String dateStr = PreferenceUtil.getWeierTokenExpireTime(TokenStore.getUserId(AppContext2.getContext()));
        // Turns the 'T' separator and a "+0800" suffix into spaces so the string fits the pattern
        // yyyy-MM-dd HH:mm:ss.
        dateStr = dateStr.replace("T", " ");
        dateStr = dateStr.replace("+0800", " ");
        Long expireTime = TimeUtil.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");
        if (isTokenNotExpired(token, expireTime)) {
            Logger3.info(TAG, "威尔云token未过期");
            return true;
        } else {
            Logger3.info(TAG, "威尔云token已过期，需重新请求");
            return false;
        }
    }

    /**
     * 判断token是否过期
     */
    public boolean isTokenNotExpired(String token, Long serverTime) {
        // True only when the token is non-empty, the expiry is not 0 and the current time in
        // milliseconds is still before it. A null serverTime throws NullPointerException on
        // unboxing.
        return !TextUtils.isEmpty(token) && serverTime != 0L && System.currentTimeMillis() < serverTime;
    }

    /**
     * 注册威尔云账号
     */
    public void registerUser(final CloudCallback cloudCallback) {
        // Sends the same signed user_id, channel_code and sign parameters as fetchToken and
        // reports results the same way, except that an empty body is only logged.
        Logger3.error(TAG, "注册威尔云接口");
        Map<String, Object> map = new HashMap<>();
        String userId = TokenStore.getUserId(AppContext2.getContext());
        String channelCode = AppInfo.getChannelCode();
        String sign = SignUtil2.sign("SIGN_SECRET_PLACEHOLDER" + userId + channelCode);
        map.put("user_id", userId);
        map.put("channel_code", channelCode);
        map.put("sign", sign);
        Logger3.info(TAG, "注册威尔云参数：" + "userId = " + userId + ",channnel_code =" + channelCode + ",sign = " + sign);
        HttpRequestHelper.getWithParams(AppContext2.getContext(), "https://api.example/api/v2/tv/cloud/weier/register.json", map, new JsonResponseCallback() {
            @Override
            public void onEmpty() {
                Logger3.info(TAG, "威尔云注册失败: responseBody = null");
                cloudCallback.onFailure(null);
            }

            @Override
            public void onData(Object object) {
                cloudCallback.onSuccess(object);
            }

            @Override
            public void onFailed(TubeException exception) {
                cloudCallback.onFailure(null);
                Logger3.error(TAG, "威尔云注册失败：" + exception.getCause());
            }
        });
    }

    /**
     * 通知后台游戏已启动
     */
    public void notifyGameStart(String gameId, String chargeId, String phone) {
        // Fire and forget: the outcome of the game_start request is only logged, and nothing
        // reaches the caller.
        Map<String, Object> map = new HashMap<>();
        String userId = TokenStore.getUserId(AppContext2.getContext());
        map.put("user_id", userId);
        map.put("game_id", gameId);
        map.put("charge_id", chargeId);
        map.put("phone", phone);
        HttpRequestHelper.getWithParams(AppContext2.getContext(), "https://api.example/api/v2/tv/cloud/weier/game_start.json", map, new HttpCallback3() {
            @Override
            public void onSuccess(Object obj) {
                Logger3.info(TAG, "威尔云游戏启动通知后台成功");
            }

            @Override
            public void onFailed(TubeException e) {
                Logger3.info(TAG, "威尔云游戏启动通知后台失败");
            }
        });
    }

    /**
     * 自定义回调接口以便于请求完毕后的数据回调。
     */
    public interface CloudCallback<T> {
        void onSuccess(T data);

        /**
         * Every call site in this class passes null here.
         */
        void onFailure(Object errorCode);
    }

    /**
     * 单列模式的静态内部类实现
     */
    public static class Holder {
        private Holder() {

        }

        /**
         * Built during Holder's class initialisation, which the JVM runs once and thread-safely on
         * first access.
         */
        private static final LightCloudManager INSTANCE = new LightCloudManager();

        public static LightCloudManager getInstance() {
            return INSTANCE;
        }
    }

}
