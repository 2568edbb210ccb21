/*
 * Static helpers for a cloud streaming player: they choose and build the video surface, map
 * touches to a 0–4096 range, and build the stream start URL. Touch mapping reads the layout on
 * CloudPlayerData.getInstances(1), and createCloudUrl writes the app, gds, map, zone and network
 * fields of that same instance. createCloudUrl first applies "client" keys to CyberConfig through
 * parseCloudMapforClient, but only when no edge bean is given, and it applies the resolution and
 * fps caps after the zone and tenant are filled in. It then resolves the host on a worker thread
 * while the caller polls for the result. The remaining helpers turn a hex string into a
 * RockerKeyCode, classify error codes, and switch on debug logging after a run of presses.
 */
package com.cloud.cyber;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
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
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.network.CloudThreadUtils;
import com.cloud.queue.bean.CloudEdgeBean;
import com.cloud.queue.utils.CloudInfoService;
import com.caltetix.CyberConfig;
import com.caltetix.CyberConstants;
import com.caltetix.remote.vo.RockerKeyCode;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class CloudPlayerUtils {

    /**
     * Counts consecutive ACTION_DOWN touches inside the top-left 200x200 pixel area; any
     * touch-down elsewhere resets it to 0.
     */
    private static int touchCount;// 触摸计数器
    /**
     * Counts consecutive DPAD_DOWN key presses; any other key-down resets it to 0.
     */
    private static int keyCount;// 按键计数器

    /**
     * Reset by createCloudUrl. Each call waits on its own result holder, filled by its worker thread.
     */
    private static boolean isCreateSuccess;
    private static String cloud_url;

    /**
     * 获取surface的视图类型
     */
    public static int getSurfaceType(boolean show_vr) {
        // A VR view on a device below API 23 (Marshmallow) gets GL rendering unless
        // CyberConfig.ISRUNTV is set; otherwise the device checks below decide. A return of 1
        // means GLSurfaceView and 0 means a plain SurfaceView in createSurfaceView.
        if (show_vr && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && !CyberConfig.ISRUNTV) {
            CloudLogUtil.i("CloudSDK", "当前设备使用GL渲染");
            return 1;
        }

        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // A match on one of these hard-coded MODEL/PRODUCT pairs, or any model in
        // CyberConfig.openGLModelList, forces GL rendering whatever show_vr is. "EC6109" matches
        // on its own, with any product.
        if (("HDC-2100K".equals(model) && "Hi3798CV200".equals(product))
                || ("EC6109".equals(model))
                || (("Q21_hnyl".equals(model) || "EC6109_pub_jljlt".equals(model)) && "Hi3798MV200".equals(product))
                || ("E900".equals(model) && "aosp_orangelite".equals(product))
                || ("EC6109_pub_jljlt".equals(model) && "Hi3798MV200".equals(product))
                || CyberConfig.openGLModelList.contains(model)) {
            CloudLogUtil.i("CloudSDK", "当前设备使用GL渲染");
            return 1;
        }
        return 0;
    }


    /**
     * 创建播放器控件,调用者负责加入界面显示
     */
    public static SurfaceView createSurfaceView(Context context, int surfaceType, SurfaceHolder.Callback callback, VideoRender render) {
        SurfaceView surfaceView;

        // Any type other than 0 builds the GL view, so render must be non-null in that case. For
        // type 0, render is not touched.
        if (surfaceType == 0) {
            SurfaceView sView = new SurfaceView(context);
            surfaceView = sView;
        } else {
            //创建采用GLSurface进行渲染的surfaceview
            GLSurfaceView glView = new GLSurfaceView(context);
            surfaceView = glView;
            //设置rander
            glView.setEGLContextClientVersion(2);
            glView.setRenderer(render);
            // In WHEN_DIRTY mode a frame is drawn only when requestRender is called, and the
            // listener set below makes those requests.
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            render.setSurfaceView(glView);
            // Each onRender callback from the renderer becomes a requestRender on the view it
            // passes in. A null view is ignored.
            render.setOnRenderListener(new VideoRender.OnRenderListener() {
                @Override
                public void onRender(GLSurfaceView mSurfaceView) {
                    if (mSurfaceView != null) {
                        mSurfaceView.requestRender();
                    }
                }
            });
        }
        // The callback is attached for both view types, so the caller learns of surface creation
        // and destruction the same way.
        surfaceView.getHolder().addCallback(callback);

        return surfaceView;
    }

    /**
     * 功能描述 转换坐标点
     */
    private static Point changeCoordinate(int x, int y) {
        // Rotates a point a quarter turn: (x, y) becomes (y, CONTAINER_WIDTH - x). With
        // CONTAINER_WIDTH 1920, (100, 300) becomes (300, 1820).
        Point point = new Point();
        point.x = y;
        point.y = CyberConfig.CONTAINER_WIDTH - x;
        return point;
    }


    /**
     * 获取surface的坐标点
     */
    public static int getRealTouchX(float x1, float y1) {
        // Layout comes from player instance 1; with no instance the result is 0.
        CloudPlayerData playerData = CloudPlayerData.getInstances(1);
        if (playerData == null) {
            return 0;
        }
        // Results are scaled so that the video area spans 0..maxx. Only negative values are
        // clamped, so a touch past the far edge gives more than 4096.
        int maxx = 4096;
        int result = 0;
        int screen_h, screen_w;

        // A full window uses the container size; a small window uses the surface rectangle given
        // by surface_l/t/r/b.
        if (playerData.isFullWindow) {
            // 手机或者全屏
            screen_h = CyberConfig.CONTAINER_HEIGHT;
            screen_w = CyberConfig.CONTAINER_WIDTH;
        } else {
            // 电视小窗口
            screen_h = playerData.surface_b - playerData.surface_t;
            screen_w = playerData.surface_r - playerData.surface_l;
        }
        // A zero width or height returns 0 before any division.
        if (screen_h == 0 || screen_w == 0) {
            CloudLogUtil.e("CloudDeviceInfo", "未获取到视频区域宽高");
            return result;
        }

        // In landscape, changeCoordinate(x, y) gives points.x = y1, so X comes from the raw y,
        // measured from surface_t and divided by the height. For example, CONTAINER_HEIGHT 1080,
        // surface_t 0 and y1 540 give 4096*540/1080 = 2048.
        if (playerData.direction == Configuration.ORIENTATION_LANDSCAPE && !CyberConfig.IS_VERTICAL_STREAM) {
            // 横屏
            int y = (int) y1;
            int x = (int) x1;
            Point points = changeCoordinate(x, y);
            result = (maxx * (points.x - playerData.surface_t)) / screen_h;
            if (result < 0) {
                result = 0;
            }
            if (CyberConfig.DEBUG_MODE) {
                CloudLogUtil.i("CloudDeviceInfo", "getRealTouchX = " + result);
            }
            return result;
        } else {
            // Float math, then truncated: x1 270, surface_l 0 and width 1080 give 4096*270/1080 =
            // 1024.
            result = (int) (maxx * (x1 - playerData.surface_l) / screen_w);
            if (result < 0) {
                result = 0;
            }
            if (CyberConfig.DEBUG_MODE) {
                CloudLogUtil.i("CloudDeviceInfo", "getRealTouchX = " + result);
            }
            return result;
        }
    }

    /**
     * 获取surface的坐标点
     */
    public static int getRealTouchY(float x1, float y1) {
        // Same instance lookup, size choice and zero-size guard as getRealTouchX.
        CloudPlayerData mInstance = CloudPlayerData.getInstances(1);
        if (mInstance == null) {
            return 0;
        }
        int maxY = 4096;
        int result = 0;
        int screen_h, screen_w;

        if (mInstance.isFullWindow) {
            // 手机或者全屏
            screen_h = CyberConfig.CONTAINER_HEIGHT;
            screen_w = CyberConfig.CONTAINER_WIDTH;
        } else {
            // 电视小窗口
            screen_h = mInstance.surface_b - mInstance.surface_t;
            screen_w = mInstance.surface_r - mInstance.surface_l;
        }
        if (screen_h == 0 || screen_w == 0) {
            CloudLogUtil.e("CloudDeviceInfo", "未获取到视频区域宽高");
            return result;
        }

        if (mInstance.direction == Configuration.ORIENTATION_LANDSCAPE && !CyberConfig.IS_VERTICAL_STREAM) {
            // 横屏
            int y = (int) y1;
            int x = (int) x1;
            // Here the arguments are swapped, so points.y = CONTAINER_WIDTH - y1, measured from
            // surface_l and divided by the width. For example, CONTAINER_WIDTH 1920, y1 480,
            // surface_l 0 and width 1920 give 4096*1440/1920 = 3072.
            Point points = changeCoordinate(y, x);
            result = (maxY * (points.y - mInstance.surface_l)) / screen_w;
            if (result < 0) {
                result = 0;
            }
            if (CyberConfig.DEBUG_MODE) {
                CloudLogUtil.i("CloudDeviceInfo", "getRealTouchY = " + result);
            }
            return result;
        } else {
            // 竖屏，使用第一个参数计算
            result = (int) (maxY * (x1 - mInstance.surface_t) / screen_h);
            if (result < 0) {
                result = 0;
            }
            if (CyberConfig.DEBUG_MODE) {
                CloudLogUtil.i("CloudDeviceInfo", "getRealTouchY = " + result);
            }
            return result;
        }
    }

    /**
     * 功能描述 检查日志
     */
    public static void checkLog(InputEvent event) {
        // Once debug is on, or LOG_LEVEL is 500, nothing is counted.
        if (CyberConfig.DEBUG_MODE || CyberConfig.LOG_LEVEL == 500) {
            // 已经是debug模式或日志级别为500
            return;
        }
        // 连续超过20次点击屏幕左上角或者遥控器下键，开启日志
        if (event instanceof MotionEvent) {
            int action = ((MotionEvent) event).getAction();
            // Only ACTION_DOWN is looked at, so moves and ups neither count nor reset. The 21st
            // consecutive corner press sets DEBUG_MODE, and after that the early return above
            // stops all counting.
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                float x = ((MotionEvent) event).getX();
                float y = ((MotionEvent) event).getY();
                if (x < 200 && y < 200) {
                    touchCount++;
                    if (touchCount > 20) {
                        CyberConfig.DEBUG_MODE = true;
                        CloudLogUtil.i("CloudSDK", "open debug mode");
                    }
                } else {
                    touchCount = 0;
                }
            }
        } else if (event instanceof KeyEvent) {
            int action = ((KeyEvent) event).getAction();
            // Key events follow the same rule with DPAD_DOWN. Input events that are neither motion
            // nor key events are ignored.
            if (action == KeyEvent.ACTION_DOWN) {
                // 按下
                int keyCode = ((KeyEvent) event).getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // 下键
                    keyCount++;
                    if (keyCount > 20) {
                        CyberConfig.DEBUG_MODE = true;
                        CloudLogUtil.i("CloudSDK", "open debug mode");
                    }
                } else {
                    keyCount = 0;
                }
            }
        }

    }

    /**
     * Ranks a resolution string by substring: one containing "2160" ranks 2, one containing "1080"
     * ranks 1, anything else ranks 0. So "1920x1080" ranks 1 and "1280x720" ranks 0. reso must be
     * non-null.
     */
    private static int getResoLevel(String reso) {
        int level = 0;
        if (reso.contains("2160")) {
            level = 2;
        } else if (reso.contains("1080")) {
            level = 1;
        }
        return level;
    }


    /**
     * 功能描述 校验云机启动参数，如果超过APP对象设定的最大宽高程，则替换为用户app设定值
     */
    public static void checkParamByMaxResoFps(Map<String, String> params) {
        if (params == null) {
            return;
        }
        // An empty MAX_RESOLUTION means no resolution cap is applied.
        if (!TextUtils.isEmpty(CyberConfig.MAX_RESOLUTION)) {
            // 对APP设定的最大宽高度进行处理
            String cReso = params.get(CyberPlayerFormat.KEY_RESOLUTION);
            String useReso = "";
            if (cReso == null) {
                CloudLogUtil.i("CloudSDK", "use sReso" + CyberConfig.MAX_RESOLUTION);
                useReso = CyberConfig.MAX_RESOLUTION;

                params.put(CyberPlayerFormat.KEY_RESOLUTION, useReso);
            } else {
                // The requested value is kept only if it ranks strictly below the cap; an equal or
                // higher rank is replaced by the cap string. Under a 2160 cap, "1920x1080" is
                // kept; under a 1080 cap it is replaced.
                if (getResoLevel(cReso) < getResoLevel(CyberConfig.MAX_RESOLUTION)) {
                    useReso = cReso;
                } else {
                    useReso = CyberConfig.MAX_RESOLUTION;
                }
                CloudLogUtil.i("CloudSDK", "cReso = " + cReso + ";sReso=" + CyberConfig.MAX_RESOLUTION + ";useReso=" + useReso);
                params.put(CyberPlayerFormat.KEY_RESOLUTION, useReso);
            }
        }
        // A MAX_FRAME of zero or less means no fps cap.
        if (CyberConfig.MAX_FRAME > 0) {
            // 设置最大帧速处理
            String cFps = params.get(CyberPlayerFormat.KEY_FPS);
            if (cFps == null) {
                //如果APP没有传入fps,则使用默认的sFps
                CloudLogUtil.i("CloudSDK", "use sFps" + CyberConfig.MAX_FRAME);
                params.put(CyberPlayerFormat.KEY_FPS, CyberConfig.MAX_FRAME + "");
            } else {
                try {
                    // The smaller value wins: a request of "60" under a cap of 30 becomes "30". A
                    // non-numeric value is logged and left in the map unchanged.
                    int iFps = Integer.parseInt(cFps);
                    int minFps = Math.min(iFps, CyberConfig.MAX_FRAME);
                    CloudLogUtil.i("CloudSDK", "cFps = " + iFps + ";sFps=" + CyberConfig.MAX_FRAME + ";useFps=" + minFps);
                    params.put(CyberPlayerFormat.KEY_FPS, minFps + "");
                } catch (Exception e) {
                    CloudLogUtil.e("CloudSDK", "calc minFps error: = " + e.getMessage());
                }
            }
        }
    }


    /**
     * Returns the full stream URL, or "" when no gds address is available or host resolution takes
     * too long. The calling thread is blocked for up to about two seconds while it polls.
     */
    public static String createCloudUrl(final String gdsUrl, final String app_id
            , final String user_id, Map<String, String> params
            , CloudInfoService cloudService, CloudEdgeBean.DataBean.EdgeListBean bean) {

        CloudLogUtil.i("CloudSDK", "createCloudUrl()");
        // If both addresses are empty, it returns before any player state is written.
        if (TextUtils.isEmpty(gdsUrl) && TextUtils.isEmpty(CyberConfig.GDS_URL)) {
            return "";
        }

        // Unlike the touch helpers, this assumes instance 1 exists.
        CloudPlayerData.getInstances(1).nowAppID = app_id;

        CloudPlayerData.getInstances(1).gdsUrl = gdsUrl;

        // The caller's map is stored as given. The URL is built from the copy made below, so the
        // zone, tenant and other entries added later do not appear in cloudMap.
        CloudPlayerData.getInstances(1).cloudMap = params;

        isCreateSuccess = false;
        Map<String, String> param = new HashMap<>();
        if (params != null) {
            param.putAll(params);
        }
        cloud_url = "";

        // With no edge bean, the "client" keys are applied to CyberConfig. If no zone code was
        // given, the first entry of CyberSDK's edge list supplies the zone and edge, and
        // zone_index goes up by one. If that list is empty, the zone stays absent.
        if (bean == null) {
            // 云机列表为空，尝试使用用户定的默认值
            parseCloudMapforClient(param);
            if (param.get(CyberPlayerFormat.KEY_ZONE_CODE) == null || param.get(CyberPlayerFormat.KEY_ZONE_CODE).isEmpty()) {
                //没有设置大区码的时候(调用入口，或者queueBean==null)
                if (CyberSDK.getInstance().getEdgeList() != null && CyberSDK.getInstance().getEdgeList().size() > 0) {
                    CloudEdgeBean.DataBean.EdgeListBean edgeBean = CyberSDK.getInstance().getEdgeList().get(0);
                    CloudPlayerData.getInstances(1).nowZoneCode = edgeBean.getCyberZoneCode();
                    param.put(CyberPlayerFormat.KEY_ZONE_CODE, CloudPlayerData.getInstances(1).nowZoneCode);
                    if (edgeBean.getEdgeID() != 0) {
                        param.put("CyberEdgeCode", "" + edgeBean.getEdgeID());
                    } else {
                        // An edge ID of 0 gives an empty edge code, which the URL loop then drops
                        // because empty values are skipped.
                        param.put("CyberEdgeCode", "");
                    }
                    CloudPlayerData.getInstances(1).zone_index = CloudPlayerData.getInstances(1).zone_index + 1;
                }
            }

        } else {
            // 云机列表非空
            param.put("PlayToken", "");
            param.put(CyberPlayerFormat.KEY_ZONE_CODE, bean.getCyberZoneCode());
            if (bean.getEdgeID() != 0) {
                param.put(CyberPlayerFormat.KEY_EDGE_CODE, "" + bean.getEdgeID());
            } else {
                param.put(CyberPlayerFormat.KEY_EDGE_CODE, "");
            }
        }

        // 用户初始化未定网络类型时,使用sdk组装网络类型
        if (param.get("NetworkType") == null) {
            param.put("NetworkType", CyberConfig.NET_TYPE);
        }
        CloudPlayerData.getInstances(1).nowNetType = param.get("NetworkType"); 

        CloudPlayerData.getInstances(1).nowZoneCode = param.get(CyberPlayerFormat.KEY_ZONE_CODE);
        // 存放StartTenantID
        if (param.get(CyberPlayerFormat.KEY_TENANT_ID) == null || param.get(CyberPlayerFormat.KEY_TENANT_ID).isEmpty()) {
            param.put(CyberPlayerFormat.KEY_TENANT_ID, CyberConfig.TENANTID);
            param.put("StartTenantID", CyberConfig.TENANTID);
        } else {
            param.put("StartTenantID", param.get(CyberPlayerFormat.KEY_TENANT_ID));
        }

        // 校验云机启动参数
        checkParamByMaxResoFps(param);
        // 设备当前分辨率
        param.put("termResolution", CyberConfig.SCREEN_WIDTH + "x" + CyberConfig.SCREEN_HEIGHT);
        // 云机url拼装
        final AtomicReference<String> urlHolder = new AtomicReference<>();
        // The work runs off the calling thread because InetAddress.getByName may block on DNS, and
        // Android rejects network calls on the main thread.
        CloudThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                // The gds argument is preferred; the configured GDS_URL is used only when the
                // argument is empty.
                String cloudIp = gdsUrl;
                if (TextUtils.isEmpty(cloudIp)) {
                    // 使用初始化传入gds
                    CloudLogUtil.e("CloudSDK", "传入gds为null，使用初始化获得的gds:" + CyberConfig.GDS_URL);
                    cloudIp = CyberConfig.GDS_URL;
                }

                if (TextUtils.isEmpty(cloudIp) || TextUtils.isEmpty(app_id) || TextUtils.isEmpty(user_id)) {
                    new RuntimeException("Cyber_getCloudUrl 输入参数为null");
                }
                // ipv4时将域名解析为ip
                if (CyberConfig.IS_IPV6) {
                    if (cloudIp.contains("http://") || cloudIp.contains("CalteTix://")) {
                        cloudIp = cloudIp.replace("http://", "")
                                .replace("CalteTix://", "")
                                .replace("/", "");
                    }
                } else {
                    if (cloudIp.contains("http://") || cloudIp.contains("CalteTix://")) {
                        cloudIp = cloudIp.replace("http://", "")
                                .replace("CalteTix://", "")
                                .replace("/", "");
                    }
                    // 域名解析成ip通知SDK,并把端口拼接起来
                    try {
                        // The host is resolved and the port after ':' is joined back on. A missing
                        // port or a failed lookup is caught, and the unresolved host text is kept.
                        String[] cloudInfo = cloudIp.split(":");
                        InetAddress inetAddress = InetAddress.getByName(cloudInfo[0]);
                        String ip = inetAddress.getHostAddress();
                        CloudLogUtil.i("CloudSDK", "ip地址为:" + ip);
                        cloudIp = ip + ":" + cloudInfo[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                        CloudLogUtil.e("CloudSDK", "ip地址获取错误:" + e.getMessage());
                    }
                }

                // UserID and StartAppID are inserted without URL encoding; only the map values
                // below are encoded.
                String url = "CalteTix://" + cloudIp + "?"
                        // userId
                        + "UserID=" + user_id + "&"
                        // appId
                        + "StartAppID="
                        + app_id + "&"
                        + "supporttermcmd=true&";

                StringBuffer sb = new StringBuffer();
                if (param != null) {
                    Set<Map.Entry<String, String>> entrySet = param.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Entries with an empty key or value are dropped. Keys starting with
                        // "client" in any case are local settings and stay out of the URL. Values
                        // are UTF-8 URL-encoded but keys are not, and the order follows HashMap
                        // iteration.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            if (!key.toLowerCase().startsWith("client")) {
                                try {
                                    value = URLEncoder.encode(value, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                sb.append(key + "=" + value + "&");
                            }
                        }
                    }
                }
                // Every earlier pair ends with '&', so this last pair closes the query string
                // without a trailing separator.
                sb.append("CloudSdkVersion=" + CyberConstants.CYBER_SDK_VERSION);
                // The holder is set only with the full string, so the waiting loop
                // below sees it only once the URL is complete.
                urlHolder.set(url + sb.toString());
            }
        });
        // 主线程等待
        int waitTime = 0;
        // Polls every 5 ms. waitTime counts sleeps rather than real time, so the limit trips after
        // 401 sleeps, at a little over two seconds. An interrupt is swallowed and polling goes on,
        // and a result that arrives after the timeout is discarded.
        while (urlHolder.get() == null) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            waitTime += 5;
            if (waitTime > 2000) {
                String zoneCode = param.get(CyberPlayerFormat.KEY_ZONE_CODE);
                String edgeCode = param.get(CyberPlayerFormat.KEY_EDGE_CODE);
                // A timeout still reports the zone and edge, with an empty URL. cloudService must
                // be non-null on both paths.
                cloudService.updateInfo(app_id, user_id, zoneCode, edgeCode, "");

                CloudLogUtil.e("CloudSDK", "超两秒未解析到域名ip,返回失败");
                return "";
            }
        }

        // 云机后台埋点
        String zoneCode = param.get(CyberPlayerFormat.KEY_ZONE_CODE);
        String edgeCode = param.get(CyberPlayerFormat.KEY_EDGE_CODE);
        // On success, the same zone and edge are reported together with the finished URL.
        cloudService.updateInfo(app_id, user_id, zoneCode, edgeCode, urlHolder.get());
        CloudLogUtil.i("CloudSDK", "cloud_url:" + urlHolder.get());
        return urlHolder.get();
    }

    /**
     * 获取手柄协议格式
     */
    public static RockerKeyCode webStickData2Rocker(VirtualPhoneData.VirtualStickBean vo) {

        // btValue must be exactly 22 hex digits, which is 11 bytes; any other length returns null.
        // vo and btValue must be non-null.
        String btValue = vo.getBtValue();
        if (btValue.length() != 22) {
            return null;
        }
        RockerKeyCode rocker = new RockerKeyCode();
        rocker.setHandle(0xb044);
        // The four button bytes are filled from the last four hex pairs.
        rocker.setButton(new byte[4]);

        int i = 0;
        while (i < btValue.length()) {
            // i moves forward by 2 inside the substring call, so i - 2 is the offset of the pair
            // just read. For example, "7F" at offset 0 sets uX to 127, and "FF" becomes (byte) -1.
            // A non-hex pair throws NumberFormatException, which is not caught here.
            byte b = (byte) Integer.parseInt(btValue.substring(i, i += 2), 16);
            switch (i - 2) {
                case 0:
                    rocker.setuX(b);//左摇杆x轴
                    break;
                case 2:
                    rocker.setuY(b);//左摇杆Y轴
                    break;
                case 4:
                    rocker.setuZ(b);//右摇杆x轴
                    break;
                case 6:
                    rocker.setuRx(b); //右摇杆Y轴;
                    break;
                case 8:
                    rocker.setuRy(b); //左扳机
                    break;
                case 10:
                    rocker.setuRz(b); //右扳机
                    break;
                case 12:
                    rocker.setuHatSwitch(b);//方向键
                    break;
                case 14:
                    rocker.getButton()[0] = b;
                    break;
                case 16:
                    rocker.getButton()[1] = b;
                    break;
                case 18:
                    rocker.getButton()[2] = b;
                    break;
                case 20:
                    rocker.getButton()[3] = b;
                    break;
            }
        }
        return rocker;
    }


    /**
     * 判断某个错误是否可以换大区重连
     */
    public static boolean isAbleChangeZone(String errCode) {
        // Only the codes listed here, including "0x00000000", return false. Any other string, and
        // null, returns true.
        if ("0x34314004".equals(errCode)) {
            return false;
        }

        if (
                "0x34319013".equals(errCode) ||
                        "0x34319010".equals(errCode) ||
                        "0x34319007".equals(errCode) ||
                        "0x34319003".equals(errCode) ||
                        "0x34319001".equals(errCode) ||
                        "0x72000004".equals(errCode) ||
                        "0x35511105".equals(errCode) ||
                        "0x35511102".equals(errCode)) {
            return false;
        }
        if ("0x00703022".equals(errCode) ||
                "0x00703010".equals(errCode) ||
                "0x00702001".equals(errCode) ||
                "0x00702214".equals(errCode) ||
                "0x00702109".equals(errCode)) {
            return false;
        }
        if (
                "0x34319015".equals(errCode) ||
                        "0x34319012".equals(errCode) ||
                        "0x34319009".equals(errCode) ||
                        "0x34319006".equals(errCode) ||
                        "0x34319002".equals(errCode) ||
                        "0x72000006".equals(errCode) ||
                        "0x35511107".equals(errCode) ||
                        "0x35511104".equals(errCode) ||
                        "0x35511101".equals(errCode)) {
            return false;
        }
        if ("0x00703021".equals(errCode) ||
                "0x00703005".equals(errCode) ||
                "0x00702225".equals(errCode) ||
                "0x00702207".equals(errCode) ||
                "0x00702108".equals(errCode)) {
            return false;
        }
        if (
                "0x34319014".equals(errCode) ||
                        "0x34319011".equals(errCode) ||
                        "0x34319008".equals(errCode) ||
                        "0x34319005".equals(errCode) ||
                        "0x34319004".equals(errCode) ||
                        "0x72000005".equals(errCode) ||
                        "0x35511106".equals(errCode) ||
                        "0x35511103".equals(errCode)) {
            return false;
        }
        if ("0x00704020".equals(errCode) ||
                "0x00703015".equals(errCode) ||
                "0x00702002".equals(errCode) ||
                "0x00702215".equals(errCode) ||
                "0x00702204".equals(errCode) ||
                "0x00701628".equals(errCode)) {
            return false;
        }
        if ("0x00000000".equals(errCode)) {
            return false;
        }
        return true;
    }

    /**
     * 判断某个错误是否可以重连
     */
    public static boolean isAbleReConnect(String errCode) {
        // Only an exact, case-sensitive match with a listed code returns true; null or any other
        // value returns false.
        return "0x34321005".equals(errCode) ||
                "0x34321007".equals(errCode) ||
                "0x34321002".equals(errCode) ||
                "0x34321004".equals(errCode) ||
                "0x34321006".equals(errCode) ||
                "0x34110011".equals(errCode) ||
                "0x34160604".equals(errCode) ||
                "0x34110010".equals(errCode) ||
                "0x33110020".equals(errCode) ||
                "0x34110019".equals(errCode) ||
                "0x33110011".equals(errCode) ||
                "0x33100008".equals(errCode) ||
                "0x33100017".equals(errCode) ||
                "0x00701406".equals(errCode) ||
                "0x00701407".equals(errCode) ||
                "0x00701522".equals(errCode) ||
                "0x00701502".equals(errCode) ||
                "0x00701520".equals(errCode) ||
                "0x00701324".equals(errCode) ||
                "0x00701224".equals(errCode);
    }

    /**
     * 解析模式转换
     */
    public static void parseCloudMapforClient(Map<String, String> params) {

        // STREAM_TIMEOUT is reset to 0 on every call, so a map without a timeout key clears the
        // earlier value. AUTO_ZONE and Default_Level change only when their keys are present.
        if (params == null) {
            return;
        }

        // 默认超时断网时间为0
        CyberConfig.STREAM_TIMEOUT = 0;  // 默认是0

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Keys are matched after lower-casing, so "ClientTimeout" counts, but values are not
            // lower-cased.
            if (TextUtils.isEmpty(key) || !key.toLowerCase().startsWith("client")) {
                continue;
            }

            if (CyberPlayerFormat.KEY_CLIENT_AUTO_ZONE.equals(key.toLowerCase())) {

                //本次流化开关自动切换节点功能
                String auto = value;
                // Any value other than exactly "false", including "False" and null, turns
                // automatic zone switching on.
                if ("false".equals(auto)) {
                    CyberConfig.AUTO_ZONE = false;
                    CloudLogUtil.i("CloudSDK", "本次流化关闭自动切换节点功能");
                } else {
                    CyberConfig.AUTO_ZONE = true;
                }
            }
            if (CyberPlayerFormat.KEY_CLIENT_TIMEOUT.equals(key.toLowerCase())) {

                if (!TextUtils.isEmpty(value)) {
                    try {
                        // A non-numeric value prints a stack trace and leaves STREAM_TIMEOUT
                        // unchanged.
                        CyberConfig.STREAM_TIMEOUT = Integer.valueOf(value);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    CloudLogUtil.i("CloudSDK", "断网超时时间为:" + CyberConfig.STREAM_TIMEOUT);
                }
            }
            if (CyberPlayerFormat.KEY_CLIENT_DEFAULT_BITRATE.equals(key.toLowerCase())) {
                //本次流化关默认的清晰度等级
                String level = value;
                // Only "0" through "3" map to a level; anything else, null included, sets -1.
                if ("0".equals(level)) {
                    CyberConfig.Default_Level = 0; //流畅，480p左右
                } else if ("1".equals(level)) {
                    CyberConfig.Default_Level = 1; //标清，720P左右
                } else if ("2".equals(level)) {
                    CyberConfig.Default_Level = 2; //高清，1080P左右
                } else if ("3".equals(level)) {
                    CyberConfig.Default_Level = 3; //高清，>1080P，>=4M
                } else {
                    CyberConfig.Default_Level = -1;
                }
                CloudLogUtil.i("CloudSDK", "本次流化默认的清晰度等级为:" + CyberConfig.Default_Level);
            }

        }
    }

    /**
     * 根据大区号获取大区网络类型
     */
    private static String getNetTypeByZone(String zoneCode) {

        // Does a linear scan and returns the net type of the first edge whose zone code matches,
        // or "" when the list is null, empty or has no match. zoneCode must be non-null.
        if (CyberSDK.getInstance().getEdgeList() != null && CyberSDK.getInstance().getEdgeList().size() > 0) {
            for (int i = 0; i < CyberSDK.getInstance().getEdgeList().size(); i++) {
                if (zoneCode.equals(CyberSDK.getInstance().getEdgeList().get(i).getCyberZoneCode())) {
                    return CyberSDK.getInstance().getEdgeList().get(i).getNetType();
                }
            }
        }
        return "";
    }
}
