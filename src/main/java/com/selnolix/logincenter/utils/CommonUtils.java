/*
 * Static helpers for device identity, request headers and signing parameters, access token checks,
 * channel detection, network state and a user-state broadcast. getDeviceId builds a device ID in a
 * fixed order, the factory serial number, then the eth0 MAC, then a built-in string, and caches
 * the first non-empty one in a static field. DeviceInfoUtil.getDeviceId calls it, and the header
 * and sign-parameter builders here use that result. isSelnolixChannel needs a readable factory
 * serial and a data directory that can be created; as a side effect it creates that directory
 * tree. isAccessTokenValid reports its result through a CallBack and always calls onComplete once
 * it gets past the null-callback check.
 */
package com.selnolix.logincenter.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selnolix.android.tv.KKFactoryManager;
import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.base.data.BusinessConstant;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.net.NetResult;
import com.selnolix.logincenter.dataloader.utils.AsyncExecutor;
import com.selnolix.logincenter.dataloader.utils.FileUtil;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.launch.data.AccessToken;
import com.selnolix.logincenter.net.NetRequests;
import com.selnolix.logincenter.persistence.PersistenceManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {
    private static final String SELNOLIX_CHANNEL_DATA_PATH = "/data/misc/selnolix/com.selnolix.logincenter";
    /**
     * Cached device ID shared by all callers; once it is non-empty, getDeviceId skips every
     * lookup.
     */
    private static String mSerialNum;
    private static String TAG_TOOL="tool";
    public static boolean GLIDE_FLAG = true;

    public enum PLATFORMS {
        SELNOLIX_PLATFORM(0),DOUPIN_PLATFORM(1);

        private int mTitle = 0;
        PLATFORMS(int title){
            this.mTitle = title;
        }
    }

    /**
     * Header map for signed requests: eth0 MAC, Wi-Fi MAC, device ID, plus the caller's timestamp
     * and signature.
     */
    public static HashMap<String, Object> getDefaultHeader(Context context, String time, String sign) {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("mac", DeviceInfoUtil.getMacAddress_eth0());
        headers.put("wifiMac", DeviceInfoUtil.getWifiMac(context));
        headers.put("sn", DeviceInfoUtil.getDeviceId(context));
        headers.put("timestamp", time);
        headers.put("sign", sign);
        return headers;
    }

    /**
     * description ：获取序列号
     */

    public static  String getDeviceId(Context context) {
        // private serial number
        if (TextUtils.isEmpty(mSerialNum)) {
            // Catching Throwable as well as Exception means a failure of any kind falls through to
            // the MAC lookup instead of escaping.
            try {
                mSerialNum = getSelnolixSerialNumber(context);
            } catch (Exception e) {
                e.printStackTrace();
                mSerialNum = null;
            } catch (Throwable e) {
                e.printStackTrace();
                mSerialNum = null;
            }
        }
        // These log lines run on every call, including cached ones.
        LogUtil.vChen(TAG_TOOL,"first : get selnolix serial number is : " + mSerialNum);

        // mac address
        if (TextUtils.isEmpty(mSerialNum)) {
            try {
                // getMacAddress_eth0 returns "" on a read failure, which the next check treats as
                // missing.
                mSerialNum = DeviceInfoUtil.getMacAddress_eth0();
            } catch (Exception e) {
                e.printStackTrace();
                mSerialNum = null;
            } catch (Throwable e) {
                e.printStackTrace();
                mSerialNum = null;
            }
        }
        LogUtil.vChen(TAG_TOOL,"second : get selnolix network mac is( if serial number is null) : " + mSerialNum);

        // finally device id, not null
        if (TextUtils.isEmpty(mSerialNum)) {
            // The final fallback ensures the result is never null or empty, so later calls always
            // return the cached value.
            mSerialNum = "abcd1234abcd1234abcd";
        }
        LogUtil.vChen(TAG_TOOL,"third : getDevice final id is : " + mSerialNum);

        return mSerialNum;
    }

    /**
     * get selnolix data path, creating the directories and their permissions if missing
     *
     * @return
     */
    public static File getKKChannelDataPath() {
        // Each level of /data/misc/selnolix/... is created if absent and then given mode 777 via
        // FileUtil, parent before child.
        File channelDataFile = null;
        try {
            File dataMiscFile = new File("/data/misc");
            if(!dataMiscFile.exists()) {
                dataMiscFile.mkdirs();
            }
            FileUtil.setFileOrDirRW("777", "/data/misc");
            File selnolixDataFile = new File("/data/misc/selnolix");
            if(!selnolixDataFile.exists()) {
                selnolixDataFile.mkdirs();
            }
            FileUtil.setFileOrDirRW("777", "/data/misc/selnolix");

            channelDataFile = new File(SELNOLIX_CHANNEL_DATA_PATH);
            if(!channelDataFile.exists()) {
                channelDataFile.mkdirs();
            }
            FileUtil.setFileOrDirRW("777", SELNOLIX_CHANNEL_DATA_PATH);
        } catch (Exception e) {
            e.printStackTrace();
            // The result is null only when an exception is thrown along the way; otherwise the
            // File for the channel path is returned.
            channelDataFile = null;
        }
        return channelDataFile;
    }

    private static String getSelnolixSerialNumber(Context context) throws Exception {
        // The trimmed serial is cut at its first underscore: "ABC123_X9" becomes "ABC123".
        String serial = new String(KKFactoryManager.getInstance(context.getApplicationContext()).getSerialNumber()).trim();
        if (!TextUtils.isEmpty(serial)) {
            if (serial.contains("_")) {
                // A serial that starts with "_" becomes "" here and is returned rather than
                // thrown; getDeviceId then falls back to the MAC because of its isEmpty check.
                serial = serial.substring(0, serial.indexOf("_"));
            }
            return serial;
        }
        // Only an empty or blank serial reaches this throw, which callers use as "not a channel
        // device".
        throw new Exception("serial num is illegal");
    }

    /**
     * Same sn, mac and timestamp values as getDefaultHeader, without Wi-Fi MAC or signature, for
     * computing a signature.
     */
    public static Map<String, String> getSignParams(Context context, String timestamp){
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", DeviceInfoUtil.getDeviceId(context));
        params.put("mac", DeviceInfoUtil.getMacAddress_eth0());
        params.put("timestamp", timestamp);
        return params;
    }

    /**
     * Milliseconds since the epoch, as a decimal string.
     */
    public static String getTimeStamp(){
        return System.currentTimeMillis()+"";
    }

    /**
     * description ：token头
     */


    public static Map<String, String> getTokenHeader(Context context) {
        // Returns an empty map when no token is stored; otherwise Authorization is "<type>
        // <token>", such as "Bearer abc".
        Map<String, String> headers = new HashMap<>();
        AccessToken token = PersistenceManager.getInstance(context).getAccessToken();
        if (token != null) {
            headers.put("Authorization", String.format("%s %s", token.getTokenType(), token.getAccessToken()));
        }
        return headers;
    }

    public static ComponentName getTopActivity(Context context) {
        ActivityManager am = (ActivityManager)  context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Entry 0 is the most recently active task, so its topActivity is the foreground screen.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(2);
        return rti.get(0).topActivity;
    }

    public static int getVersionCode(Context context) {
        PackageInfo pkgInfo = null;
        try {
            // Looks up the package "com.selnolix.account" by name and returns 1 if it is not
            // installed.
            pkgInfo = context.getPackageManager().getPackageInfo("com.selnolix.account", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (pkgInfo != null) ? pkgInfo.versionCode : 1;
    }

    /**
     * description ：校验 AccessToken 是否有效
     */

    public static void isAccessTokenValid(final Context context, final AccessToken accessToken, final CallBack<Boolean> callBack) {
        // With no callback there is nothing to report to, so the check is skipped entirely.
        if (callBack == null) {
            return;
        }
        // A missing token reports false without an onError.
        if (accessToken == null) {
            callBack.onComplete(false);
            return;
        }
        // Offline: onError with code -1002, then onComplete(false), and no request is made.
        if(!isNetworkConnected(context)){
            Msg msg = new Msg();
            msg.setCode(-1002);
            msg.setMessage("Unconnected Network");
            LogUtil.vChen("","init  , isAccessTokenValid---------Unconnected Network ！");
            callBack.onError(new Gson().toJson(msg));
            callBack.onComplete(false);
            return;
        }
        // The POST sends the token as an Authorization header and the app ID and secret as a JSON
        // body.
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", String.format("%s %s", accessToken.getTokenType(), accessToken.getAccessToken()));
                Map<String, String> params = new HashMap<>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("app_secret","YOUR_APP_SECRET");
                LogUtil.vChen("_init","isAccessTokenValid , ready to request network ------");

                try {
                    LogUtil.vChen("_init","isAccessTokenValid post url is : "+BusinessConstant.INSTANCE.getCHECK_ACCESS_TOKEN_URL());
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getCHECK_ACCESS_TOKEN_URL(), new Gson().toJson(params), headers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                if (result != null ) {
                    LogUtil.vChen("_init","isAccessTokenValid , data not null , response is : " + String.format("%s %s", result.getBusinessCode(), result.getResponse()));
                    if (NetRequests.getInstance(context).isSuccess(result)) {
                        String response = result.getResponse();
                        LogUtil.vChen("_init","isAccessTokenValid , response : check token isSuccess : " + response);
                        Msg msg = new Gson().fromJson(response, Msg.class);
                        LogUtil.vChen("_init","isAccessTokenValid , response : token available： "+(msg.getCode() == 0));
                        // The token counts as valid only when the request succeeds and the body's
                        // own code is 0.
                        if (msg.getCode() == 0) {
                            LogUtil.vChen("_init","isAccessTokenValid , response : ErrorCode.SUCCESS");
                            callBack.onComplete(true);
                        }else{
                            LogUtil.vChen("_init","isAccessTokenValid , response : ErrorCode.FAIL");
                            Msg msgFail = new Msg();
                            // The error Msg takes the transport result's business code and raw
                            // response, not the parsed body's fields.
                            msgFail.setCode(result.getBusinessCode());
                            msgFail.setMessage(result.getResponse());
                            callBack.onError(new Gson().toJson(msgFail));
                            callBack.onComplete(false);
                        }
                    } else {
                        Msg msg = new Msg();
                        msg.setCode(result.getBusinessCode());
                        msg.setMessage(result.getResponse());
                        callBack.onError(new Gson().toJson(msg));
                        callBack.onComplete(false);
                        LogUtil.vChen("_init","isAccessTokenValid , response : token available： false , httpCode is : "+result.getHttpCode());
                    }
                }else{
                    // A null result means the request threw; unlike the other branches,
                    // onComplete(false) comes before onError with code -1000.
                    callBack.onComplete(false);
                    Msg msg = new Msg();
                    msg.setCode(-1000);
                    msg.setMessage("can't connect to server,maybe socket timeout");
                    LogUtil.vChen("_init"," -------- isAccessTokenValid , response is null ! reason is ---:"+new Gson().toJson(msg) );
                    callBack.onError(new Gson().toJson(msg));
                }
            }
        });
    }

    /**
     * True only if a factory serial can be read and the data directory path is obtained.
     */
    public static boolean isSelnolixChannel(Context context) {
        try {
            getSelnolixSerialNumber(context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }

        // Creates the data directories and sets their modes as a side effect of this check.
        File dataPath = getKKChannelDataPath();

        return dataPath == null ? false : true;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        return netInfo != null && netInfo.isConnected();
    }
    public static void notifyUserInfoChanged(Context context, int status) {
        // Broadcasts an implicit intent with the new status in the "type" extra, for any receiver
        // of that action.
        Intent notifyIntent = new Intent();
        notifyIntent.setAction("com.selnolix.uuc.STATE_CHANGED");
        notifyIntent.putExtra("type", status);
        context.sendBroadcast(notifyIntent);
    }
}
