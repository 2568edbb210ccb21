/*
 * Holds static helpers for a cloud-streaming player session. They build the session URL from a
 * parameter map, cap resolution and frame rate at configured maxima, and copy "client"-prefixed
 * settings into global config. They also choose plain or GL rendering, classify error codes for
 * zone switching and reconnecting, convert hex stick data to a RockerKeyCode, and raise the log
 * level after repeated input. createCloudUrl drives the main path: it copies the caller's map,
 * applies client settings, fills in zone, edge and tenant, caps the quality values, and then
 * blocks for up to about two seconds while a pool thread resolves the host and assembles the
 * query. State is shared through the static fields below, through CyberConfig globals and through
 * CyberPlayerData.getInstances(1).
 */
package com.cloud.cyber;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextUtils;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cloud.cyber.bean.VirtualPhoneData;
import com.cloud.cyber.decoder.VideoRender;
import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.queue.bean.CyberEdgeBean;
import com.cloud.queue.utils.CyberInfoService;
import com.caltetix.CyberConfig;
import com.caltetix.CyberConstants;
import com.caltetix.network.CyberThreadUtils;
import com.caltetix.remote.vo.RockerKeyCode;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ExceptionReporter;

public class CyberPlayerUtils {

    /**
     * Set false at the start of each createCloudUrl call and true once a worker result arrives in
     * time; after a timeout it stays false.
     */
    private static boolean isCreateSuccess;
    /**
     * Cleared to "" at the start of each createCloudUrl call; after a call finishes without timing
     * out it holds the returned url.
     */
    private static String cloud_url;

    /**
     * Counts consecutive DPAD_DOWN key-down events; any other key-down resets it.
     */
    private static int keyCount = 0;
    /**
     * Counts consecutive touch-downs inside the top-left 200x200 pixel area; a touch-down anywhere
     * else resets it.
     */
    private static int touchCount = 0;


    //连续点击左上区域或连续按下键超过20次，则会把日志等级设置为需要打印所有日志
    public static void checkLog(InputEvent event) {
        //等级已经足够多时，则不在继续调整
        boolean needSkip = CyberConfig.DEBUG_MODE || CyberConfig.LOG_LEVEL == 500;
        // Once the level is 500 or debug mode is on, the early return also stops both counters
        // from changing.
        if (needSkip) {
            return;
        }

        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Example: the 21st consecutive corner tap makes touchCount 21, which is above 20,
                // so the level switches; every later event then returns early at the check above.
                if (motionEvent.getX() < 200 && motionEvent.getY() < 200) {
                    touchCount++;
                    if (touchCount > 20) {
                        CyberConfig.LOG_LEVEL = 500;
                        CyberLogUtil.i("CyberSDK", "change log level 2 verbose");
                    }
                } else {
                    touchCount = 0;
                }
            }
        } else if (event instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) event;
            // KeyEvent.ACTION_DOWN and MotionEvent.ACTION_DOWN are both 0 in Android, so this
            // comparison matches key presses.
            if (keyEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    keyCount++;
                    if (keyCount > 20) {
                        CyberConfig.LOG_LEVEL = 500;
                        CyberLogUtil.i("CyberSDK", "change log level 2 verbose");
                    }
                } else {
                    keyCount = 0;
                }
            }
        }
    }

    /**
     * Edits the map in place, so callers pass their working copy.
     */
    public static void checkParamByMaxResoFps(Map<String, String> cloudMap) {
        if (cloudMap == null) {
            return;
        }

        // An empty MAX_RESOLUTION disables the resolution cap.
        if (!TextUtils.isEmpty(CyberConfig.MAX_RESOLUTION)) {
            String cReso = cloudMap.get("Resolution");
            if (cReso == null) {
                CyberLogUtil.i("CyberSDK", "use sReso" + CyberConfig.MAX_RESOLUTION);
                cloudMap.put("Resolution", CyberConfig.MAX_RESOLUTION);
            } else {
                int cLevel = getResoLevel(cReso);
                int sLevel = getResoLevel(CyberConfig.MAX_RESOLUTION);
                // The client value is kept only when its level is strictly lower. Example: client
                // "1920x1080" (level 1) with max "3840x2160" (level 2) keeps the client value.
                // When levels tie, as with "1280x720" and "720x480" (both 0), the configured max
                // string replaces it.
                String useReso = cLevel < sLevel ? cReso : CyberConfig.MAX_RESOLUTION;
                CyberLogUtil.i("CyberSDK", "cReso = " + cReso + ";sReso=" + CyberConfig.MAX_RESOLUTION + ";useReso=" + useReso);
                cloudMap.put("Resolution", useReso);
            }
        }

        // A MAX_FRAME of zero or less disables the frame-rate cap.
        if (CyberConfig.MAX_FRAME > 0) {
            String cFps = cloudMap.get("FrameRate");
            if (cFps == null) {
                CyberLogUtil.i("CyberSDK", "use sFps" + CyberConfig.MAX_FRAME);
                cloudMap.put("FrameRate", CyberConfig.MAX_FRAME + "");
            } else {
                try {
                    int fps = Integer.parseInt(cFps);
                    // Takes the smaller of the two rates, e.g. client "60" with MAX_FRAME 30 gives
                    // "30". A value that does not parse as an int is logged and left unchanged.
                    int useFps = fps < CyberConfig.MAX_FRAME ? fps : CyberConfig.MAX_FRAME;
                    CyberLogUtil.i("CyberSDK", "cFps = " + fps + ";sFps=" + CyberConfig.MAX_FRAME + ";useFps=" + useFps);
                    cloudMap.put("FrameRate", useFps + "");
                } catch (Exception e) {
                    CyberLogUtil.e("CyberSDK", "calc minFps error: = " + e.getMessage());
                }
            }

        }

    }

    /**
     * Returns "" at once when neither the argument nor CyberConfig.GDS_URL supplies a gds address.
     * Otherwise it blocks the calling thread for up to about two seconds, so it should not run
     * where blocking matters.
     */
    public static String createCloudUrl(String gdsUrl, String app_id, String user_id, Map<String, String> sdkCloudMap, CyberInfoService cyberInfoService, CyberEdgeBean.DataBean.EdgeListBean needZone) {
        CyberLogUtil.i("CyberSDK", "createCloudUrl()");
        if (TextUtils.isEmpty(gdsUrl) && TextUtils.isEmpty(CyberConfig.GDS_URL)) {
            return "";
        }
        CyberPlayerData.getInstances(1).nowAppID = app_id;
        CyberPlayerData.getInstances(1).gdsUrl = gdsUrl;
        // Stores the caller's map reference; the parameters added below go only into
        // used_cloudMap, so the caller's map is not modified here.
        CyberPlayerData.getInstances(1).cloudMap = sdkCloudMap;
        int sleep_time = 0;
        // The worker hands its url back through result, which belongs to this call only, so the
        // wait loop does not pick up a previous call's result.
        isCreateSuccess = false;
        final AtomicReference<String> result = new AtomicReference<>();
        final Map<String, String> used_cloudMap = new HashMap<>();
        if (sdkCloudMap != null) {
            used_cloudMap.putAll(sdkCloudMap);
        }

        cloud_url = "";//在后台线程中生成真正的url
        // With no zone forced, client settings are parsed first, and the first entry of the SDK
        // edge list is used only when the map lacks a zone code. NetworkType is filled only if the
        // caller left it empty.
        if (needZone == null) {
            //解析客户端控制的参数（自动切换节点、超时时间等）
            CyberPlayerUtils.parseCloudMapforClient(used_cloudMap);
            if (used_cloudMap.get("CyberZoneCode") == null || used_cloudMap.get("CyberZoneCode").isEmpty()) {
                if (CyberSDK.getInstance().getEdgeList() != null && CyberSDK.getInstance().getEdgeList().size() > 0) {
                    CyberEdgeBean.DataBean.EdgeListBean edgeListBean = CyberSDK.getInstance().getEdgeList().get(0);
                    CyberPlayerData.getInstances(1).nowZoneCode = edgeListBean.getCyberZoneCode();
                    used_cloudMap.put("CyberZoneCode", CyberPlayerData.getInstances(1).nowZoneCode);
                    if (edgeListBean.getEdgeID() != 0) {
                        used_cloudMap.put("CyberEdgeCode", edgeListBean.getEdgeID() + "");
                    } else {
                        // An edge ID of 0 becomes an empty value, and empty values are left out of
                        // the final query.
                        used_cloudMap.put("CyberEdgeCode", "");
                    }

                    // zone_index is advanced only when the first edge is picked here, not when the
                    // caller supplies a zone code or needZone is given.
                    CyberPlayerData.getInstances(1).zone_index++;
                    if (used_cloudMap.get("NetworkType") == null || used_cloudMap.get("NetworkType").isEmpty()) {
                        used_cloudMap.put("NetworkType", edgeListBean.getNetType());
                    }
                }
            }

        } else {
            // A forced zone overrides zone, edge and network type unconditionally. PlayToken is
            // emptied, which removes it from the query. parseCloudMapforClient is not run on this
            // path, so the previous client settings in CyberConfig stay in effect.
            used_cloudMap.put("PlayToken", "");
            used_cloudMap.put("CyberZoneCode", needZone.getCyberZoneCode());
            if (needZone.getEdgeID() != 0) {
                used_cloudMap.put("CyberEdgeCode", needZone.getEdgeID() + "");
            } else {
                used_cloudMap.put("CyberEdgeCode", "");
            }
            used_cloudMap.put("NetworkType", needZone.getNetType());
        }

        if (used_cloudMap.get("NetworkType") != null) {
            CyberPlayerData.getInstances(1).nowNetType = used_cloudMap.get("NetworkType");
        }
        // Becomes null when no zone code was supplied and the edge list was empty.
        CyberPlayerData.getInstances(1).nowZoneCode = used_cloudMap.get("CyberZoneCode");

        //cloudMap 中不包含 TenantID 则使用 CyberConfig.TENANTID
        if (used_cloudMap.get("TenantID") == null || used_cloudMap.get("TenantID").isEmpty()) {
            used_cloudMap.put("TenantID", CyberConfig.TENANTID);
            // StartTenantID always mirrors whichever TenantID ends up being used.
            used_cloudMap.put("StartTenantID", CyberConfig.TENANTID);
        } else {
            used_cloudMap.put("StartTenantID", used_cloudMap.get("TenantID"));
        }

        checkParamByMaxResoFps(used_cloudMap);

        if(CyberPlayerData.getInstances(1)!=null){
            // Example: a device width of 1920 and height of 1080 gives termResolution "1920x1080".
            used_cloudMap.put("termResolution",CyberPlayerData.getInstances(1).device_width + "x" + CyberPlayerData.getInstances(1).device_height);
        }

        CyberThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                String real_gds = gdsUrl;
                if (TextUtils.isEmpty(real_gds)) {
                    real_gds = CyberConfig.GDS_URL;
                    CyberLogUtil.e("CyberSDK", "传入gds为null，使用初始化获得的gds:" + CyberConfig.GDS_URL);
                }

                // Setting "" rather than leaving the result null ends the wait loop at once. The
                // call then returns "", records an empty url and still marks isCreateSuccess true.
                if (TextUtils.isEmpty(real_gds) || TextUtils.isEmpty(app_id) || TextUtils.isEmpty(user_id)) {
                    RuntimeException runtimeException = new RuntimeException("Cyber_getCloudUrl 输入参数为null");
                    ExceptionReporter.report(runtimeException);
                    result.set("");
                    return;
                }
                String gds_ip_port = real_gds;
                if (gds_ip_port.contains("http://") || gds_ip_port.contains("CalteTix://")) {
                    gds_ip_port = gds_ip_port.replace("http://", "").replace("CalteTix://", "").replace("/", "");
                }
                try {
                    // Replaces the host name with its resolved IP through DNS. If resolution fails
                    // or there is no ":port" part, the exception is reported and the stripped
                    // string is used unchanged.
                    String[] ip_and_port = gds_ip_port.split(":");
                    InetAddress first_ip = InetAddress.getByName(ip_and_port[0]);
                    String first_ip_address = first_ip.getHostAddress();
                    CyberLogUtil.i("CyberSDK", "ip地址为:" + first_ip_address);
                    gds_ip_port = first_ip_address + ":" + ip_and_port[1];
                } catch (Exception ex) {
                    ExceptionReporter.report(ex);
                    CyberLogUtil.e("CyberSDK", "ip地址获取错误:" + ex.getMessage());
                }

                String url = "CalteTix://" + gds_ip_port + "?UserID=" + user_id + "&StartAppID=" + app_id + "&supporttermcmd=true&";//过滤
                StringBuffer cloud_fin = new StringBuffer();
                if (used_cloudMap != null) {
                    for (Map.Entry<String, String> entry : used_cloudMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Skips pairs with an empty key or value, and any key starting with
                        // "client" in any letter case, since those settings only configure this
                        // side. Values are UTF-8 form-encoded, so "a b" becomes "a+b". Pair order
                        // follows HashMap iteration and is not fixed.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            if (!key.toLowerCase().startsWith("client")) {
                                try {
                                    value = URLEncoder.encode(value, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    ExceptionReporter.report(e);
                                }
                                cloud_fin.append(key + "=" + value + "&");
                            }
                        }
                    }
                }
                // Each appended pair ends with "&", so the version parameter always closes the
                // query without a trailing separator.
                cloud_fin.append("CyberSdkVersion=" + CyberConstants.CYBER_SDK_VERSION);
                result.set(url + cloud_fin.toString());
            }
        });
        // Polls every 5 ms for the worker to finish. Once more than 2000 ms have passed (401
        // sleeps), it records an empty url for the chosen zone and edge and returns "". The worker
        // may still finish later, but its url is then discarded.
        while (result.get() == null) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                ExceptionReporter.report(e);
            }
            sleep_time += 5;
            if (sleep_time > 2000) {
                cyberInfoService.updateInfo(app_id, user_id, used_cloudMap.get("CyberZoneCode"), used_cloudMap.get("CyberEdgeCode"), "");

                CyberLogUtil.e("CyberSDK", "超两秒未解析到域名ip,返回失败");
                return "";
            }
        }

        // Reaching here means the worker set a value in time, possibly "" from the argument check.
        // That value is recorded against the chosen zone and edge.
        cloud_url = result.get();
        isCreateSuccess = true;
        cyberInfoService.updateInfo(app_id, user_id, used_cloudMap.get("CyberZoneCode"), used_cloudMap.get("CyberEdgeCode"), cloud_url);
        CyberLogUtil.i("CyberSDK", "cloud_url:" + cloud_url);
        return cloud_url;
    }


    /**
     * surface_type 0 gives a plain SurfaceView. Any other value builds a GLSurfaceView, and
     * video_render must then be non-null.
     */
    public static SurfaceView createSurfaceView(Context context, int surface_type, SurfaceHolder.Callback surface_callback, VideoRender video_render) {
        SurfaceView playerView;

        if (surface_type == 0) {
            playerView = new SurfaceView(context);
        } else {
            GLSurfaceView glSurfaceView = new GLSurfaceView(context);
            // GLSurfaceView requires the client version to be set before setRenderer, and the
            // render mode to be set after it; otherwise it throws IllegalStateException.
            glSurfaceView.setEGLContextClientVersion(2);
            playerView = glSurfaceView;
            glSurfaceView.setRenderer(video_render);
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            video_render.setSurfaceView(glSurfaceView);
            // In RENDERMODE_WHEN_DIRTY nothing is drawn unless requestRender is called, so this
            // listener is what triggers each frame's draw.
            video_render.setOnRenderListener(new VideoRender.OnRenderListener() {
                @Override
                public void onRender(GLSurfaceView view) {
                    if (view != null) {
                        view.requestRender();
                    }
                }
            });
        }
        // The holder callback is attached to both kinds of view.
        playerView.getHolder().addCallback(surface_callback);
        return playerView;
    }

    /**
     * Matches by substring, e.g. "3840x2160" gives 2, "1920x1080" gives 1 and "1280x720" gives 0.
     * A string containing both numbers gets 2 because "2160" is checked first.
     */
    private static int getResoLevel(String resolution) {
        if (resolution.contains("2160")) {
            return 2;
        } else if (resolution.contains("1080")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Scans the SDK edge list linearly and returns the net type of the first edge whose zone code
     * equals zoneCode. Returns "" when the list is null, empty or has no match; a null zoneCode
     * throws when the list is not empty.
     */
    private static String getNetTypeByZone(String zoneCode) {
        if (CyberSDK.getInstance().getEdgeList() != null && CyberSDK.getInstance().getEdgeList().size() > 0) {
            for (int i = 0; i < CyberSDK.getInstance().getEdgeList().size(); i++) {
                if (zoneCode.equals(CyberSDK.getInstance().getEdgeList().get(i).getCyberZoneCode())) {
                    return CyberSDK.getInstance().getEdgeList().get(i).getNetType();
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns 1 for GL rendering and 0 for a plain surface, matching the surface_type values that
     * createSurfaceView accepts.
     */
    public static int getSurfaceType(boolean surfaceViewInited) {

        // The first rule applies only to an already-initialized surface, on Android before API 23,
        // when not running as a TV build.
        if (surfaceViewInited && Build.VERSION.SDK_INT < 23 && !CyberConfig.ISRUNTV) {
            CyberLogUtil.i("CyberSDK", "当前设备使用GL渲染");
            return 1;
        }

        // && binds tighter than ||, so each model is paired with its product except one entry,
        // which matches on model alone. Any model listed in CyberConfig.openGLModelList also
        // selects GL.
        if ("HDC-2100K".equals(Build.MODEL) && "Hi3798CV200".equals(Build.PRODUCT) ||
                "EC6109".equals(Build.MODEL) ||
                "Q21_hnyl".equals(Build.MODEL) && "Hi3798MV200".equals(Build.PRODUCT) ||
                "EC6109_pub_jljlt".equals(Build.MODEL) && "Hi3798MV200".equals(Build.PRODUCT) ||
                "E900".equals(Build.MODEL) && "aosp_orangelite".equals(Build.PRODUCT) ||
                "EC6109_pub_jljlt".equals(Build.MODEL) && "Hi3798MV200".equals(Build.PRODUCT) ||
                CyberConfig.openGLModelList.contains(Build.MODEL)) {
            CyberLogUtil.i("CyberSDK", "当前设备使用GL渲染");
            return 1;
        }
        return 0;
    }




    /**
     * Returns false for any code in this fixed list and true for every other string, including
     * null, because the comparisons are exact and case-sensitive.
     */
    public static boolean isAbleChangeZone(String errStr) {
        if ("0x34314004".equals(errStr)
                || "0x34319013".equals(errStr)
                || "0x34319010".equals(errStr)
                || "0x34319007".equals(errStr)
                || "0x34319003".equals(errStr)
                || "0x34319001".equals(errStr)
                || "0x72000004".equals(errStr)
                || "0x35511105".equals(errStr)
                || "0x35511102".equals(errStr)
                || "0x00703022".equals(errStr)
                || "0x00703010".equals(errStr)
                || "0x00702001".equals(errStr)
                || "0x00702214".equals(errStr)
                || "0x00702109".equals(errStr)
                || "0x34319015".equals(errStr)
                || "0x34319012".equals(errStr)
                || "0x34319009".equals(errStr)
                || "0x34319006".equals(errStr)
                || "0x34319002".equals(errStr)
                || "0x72000006".equals(errStr)
                || "0x35511107".equals(errStr)
                || "0x35511104".equals(errStr)
                || "0x35511101".equals(errStr)
                || "0x00703021".equals(errStr)
                || "0x00703005".equals(errStr)
                || "0x00702225".equals(errStr)
                || "0x00702207".equals(errStr)
                || "0x00702108".equals(errStr)
                || "0x34319014".equals(errStr)
                || "0x34319011".equals(errStr)
                || "0x34319008".equals(errStr)
                || "0x34319005".equals(errStr)
                || "0x34319004".equals(errStr)
                || "0x72000005".equals(errStr)
                || "0x35511106".equals(errStr)
                || "0x35511103".equals(errStr)
                || "0x00704020".equals(errStr)
                || "0x00703015".equals(errStr)
                || "0x00702002".equals(errStr)
                || "0x00702215".equals(errStr)
                || "0x00702204".equals(errStr)
                || "0x00701628".equals(errStr)
                || "0x00000000".equals(errStr))
        {
            return false;
        }

        return true;
    }

    /**
     * Uses the opposite sense to isAbleChangeZone: it returns true only for a listed code, and
     * false for null or any unlisted code.
     */
    public static boolean isAbleReConnect(String failType) {
        if ("0x34321005".equals(failType)
                || "0x34321007".equals(failType)
                || "0x34321002".equals(failType)
                || "0x34321004".equals(failType)
                || "0x34321006".equals(failType)

                || "0x34110011".equals(failType)
                || "0x34160604".equals(failType)
                || "0x34110010".equals(failType)

                || "0x33110020".equals(failType)

                || "0x34110019".equals(failType)
                || "0x33110011".equals(failType)
                || "0x33100008".equals(failType)
                || "0x33100017".equals(failType)

                || "0x00701406".equals(failType)
                || "0x00701407".equals(failType)
                || "0x00701522".equals(failType)
                || "0x00701502".equals(failType)
                || "0x00701520".equals(failType)
                || "0x00701324".equals(failType)
                || "0x00701224".equals(failType))

        {
            return true;
        }
        return false;
    }


    //解析客户端控制的参数
    public static void parseCloudMapforClient(Map<String, String> cloudMap) {

        // A null map leaves every setting, STREAM_TIMEOUT included, as it was.
        if (cloudMap == null) {
            return;
        }

        // Resets the timeout on each call so a value from an earlier map does not carry over.
        // AUTO_ZONE and Default_Level are not reset and keep their previous values unless their
        // keys appear.
        CyberConfig.STREAM_TIMEOUT = 0;

        for (Map.Entry<String, String> entry : cloudMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Keys are matched without regard to case, so "ClientAutoZone" works, but values are
            // compared exactly.
            if (!TextUtils.isEmpty(key) && key.toLowerCase().startsWith("client")) {
                //客户端自动切换节点控制
                if ("clientautozone".equals(key.toLowerCase())) {
                    // Only the exact string "false" disables auto zone switching; "False", an
                    // empty value or any other value enables it.
                    if ("false".equals(value)) {
                        //如果为false 本次流化没有节点切换功能
                        CyberConfig.AUTO_ZONE = false;
                        CyberLogUtil.i("CyberSDK", "本次流化关闭自动切换节点功能");
                    } else {
                        CyberConfig.AUTO_ZONE = true;
                    }
                }

                if ("clienttimeout".equals(key.toLowerCase())) {
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            // A non-numeric value is reported and the timeout stays 0 from the
                            // reset above; the log line still prints.
                            CyberConfig.STREAM_TIMEOUT = Integer.valueOf(value);
                        } catch (NumberFormatException e) {
                            ExceptionReporter.report(e);
                        }
                        CyberLogUtil.i("CyberSDK", "断网超时时间为:" + CyberConfig.STREAM_TIMEOUT);

                    }
                }

                if ("clientdefaultscreen".equals(key.toLowerCase())) {
                    // Only "0" to "3" select a level; anything else, including empty or null,
                    // selects -1.
                    if ("0".equals(value)) {
                        CyberConfig.Default_Level = 0;
                    } else if ("1".equals(value)) {
                        CyberConfig.Default_Level = 1;
                    } else if ("2".equals(value)) {
                        CyberConfig.Default_Level = 2;
                    } else if ("3".equals(value)) {
                        CyberConfig.Default_Level = 3;
                    } else {
                        CyberConfig.Default_Level = -1;
                    }

                    CyberLogUtil.i("CyberSDK", "本次流化默认的清晰度等级为:" + CyberConfig.Default_Level);
                }


            }
        }

    }

    /**
     * Decodes an 11-byte hex string, 22 characters long, into a stick report and returns null for
     * any other length. A null bean or btValue throws, and non-hex characters throw
     * NumberFormatException.
     */
    public static RockerKeyCode webStickData2Rocker(VirtualPhoneData.VirtualStickBean bean) {

        String btValue = bean.getBtValue();
        if (btValue.length() == 22) {
            RockerKeyCode rockerData = new RockerKeyCode();
            rockerData.setHandle(45124);
            rockerData.setButton(new byte[4]);
            for (int i = 0; i < btValue.length(); i += 2) {
                // Each two-character pair is parsed in base 16 and narrowed to a signed byte, e.g.
                // "7F" gives 127 and "FF" gives -1.
                byte value = (byte) Integer.parseInt(btValue.substring(i, i + 2), 16);
                // The even offset i picks the field: offsets 0 to 12 fill the six axes and the hat
                // switch in order, and offsets 14 to 20 fill the four button bytes.
                switch (i) {
                    case 0:
                        rockerData.setuX(value);
                        break;
                    case 2:
                        rockerData.setuY(value);
                        break;
                    case 4:
                        rockerData.setuZ(value);
                        break;
                    case 6:
                        rockerData.setuRx(value);
                        break;
                    case 8:
                        rockerData.setuRy(value);
                        break;
                    case 10:
                        rockerData.setuRz(value);
                        break;
                    case 12:
                        rockerData.setuHatSwitch(value);
                        break;
                    case 14:
                        rockerData.getButton()[0] = value;
                        break;
                    case 16:
                        rockerData.getButton()[1] = value;
                        break;
                    case 18:
                        rockerData.getButton()[2] = value;
                        break;
                    case 20:
                        rockerData.getButton()[3] = value;
                        break;
                }
            }
            return rockerData;
        }
        return null;
    }
}
