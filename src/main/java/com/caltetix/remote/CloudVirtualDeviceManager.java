/*
 * Keeps the on-screen virtual gamepad layout for one app. It fetches a system layout and a user
 * layout from a control server and turns them into view beans, then builds button and stick views
 * from those beans. It also saves or removes layouts on the server or in SharedPreferences. A
 * single shared instance holds the current appID and the two fetched view lists;
 * requestCloudStickTemplate sets appID, and createVirtualStick then prefers the user list, then
 * the system list, then locally stored JSON, then a built-in stick. Server calls are asynchronous
 * and report through one registered ProgressListener, while public static fields hold images and
 * mode flags that reSet partly restores.
 */
package com.caltetix.remote;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.CloudSpUtils;
import com.cloud.cyber.utils.MD5Utils;
import com.cloud.cybersdk.R;
import com.cloud.network.CallBackUtil;
import com.cloud.network.UrlHttpUtil;
import com.caltetix.CyberConfig;
import com.caltetix.remote.bean.CloudServerVirDevViewBean;
import com.caltetix.remote.bean.CloudVirDevBean;
import com.caltetix.remote.bean.CloudVirDevLayoutBean;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;
import com.caltetix.remote.view.CloudBaseBtnView;
import com.caltetix.remote.view.CloudVirtualButtonListener;
import com.caltetix.remote.view.CloudVirtualRockerListener;
import com.caltetix.remote.view.GButton;
import com.caltetix.remote.view.GHandle;
import com.caltetix.remote.view.GMouseButton;
import com.caltetix.remote.view.HandleDirection;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc : VirtualDeviceManager
 */
public class CloudVirtualDeviceManager {
    /**
     * Layout type codes: TYPE_NORMAL is the suffix of the SharedPreferences key and selects the
     * system save endpoint, and TYPE_CLOUD marks beans built from server views.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_MOUSE = 5;
    public static final int TYPE_CLOUD = 6;

    /**
     * The Text Size of Button
     */
    public static float BTN_TEXT_SIZE = 17;
    /**
     * Button kinds carried in view beans; BTN_TYPE_KB makes codes resolve through the keyboard
     * name maps instead of the stick maps.
     */
    public static final int BTN_TYPE_STICK = 0;
    public static final int BTN_TYPE_KB = 1;//KBtn

    /**
     * Normal Stick Btn Size
     */
    public static final int CIRCLE_WIDTH = 49;
    public static final int RECT_WIDTH = 79;
    public static final int DIRECTION_WIDTH = 95;
    public static final int LEFT_ROCKER_WIDTH = 145;
    public static final int RIGHT_ROCKER_WIDTH = 95;
    public static final int LTRT_WIDTH = 65;
    public static final int LBRB_WIDTH = 54;

    /**
     * stick bitmap
     */
    public static int[] circleImgs = {R.drawable.cloud_stick_circle_down, R.drawable.cloud_stick_circle_up};
    /**
     * Each two-entry image array lists the down drawable first and the up drawable second, going
     * by the resource names; setRockerImgs and setCircleImgs replace these static arrays for every
     * user of the class.
     */
    public static int[] rockerImgs = {R.drawable.cloud_stick_rocker_down, R.drawable.cloud_stick_rocker_up};

    /**
     * Five direction drawables: one up image, then a down image for each of the four sides named
     * t, b, l and r.
     */
    public static int[] directionImgs = {R.drawable.cloud_stick_direction_up, R.drawable.cloud_stick_direction_down_t,
            R.drawable.cloud_stick_direction_down_b, R.drawable.cloud_stick_direction_down_l,
            R.drawable.cloud_stick_direction_down_r};

    public static int[] rectangleImgs = {R.drawable.cloud_stick_rect_down, R.drawable.cloud_stick_rect_up};

    public static int[] ltImgs = {R.drawable.cloud_stick_lt_down, R.drawable.cloud_stick_lt_up};
    public static int[] lbImgs = {R.drawable.cloud_stick_lb_down, R.drawable.cloud_stick_lb_up};
    public static int[] rtImgs = {R.drawable.cloud_stick_rt_down, R.drawable.cloud_stick_rt_up};
    public static int[] rbImgs = {R.drawable.cloud_stick_rb_down, R.drawable.cloud_stick_rb_up};

    public static int[] mouseLImgs = {R.drawable.cloud_stick_mouse_l_down, R.drawable.cloud_stick_mouse_l_up};
    public static int[] mouseRImgs = {R.drawable.cloud_stick_mouse_r_down, R.drawable.cloud_stick_mouse_r_up};
    public static int[] mouseMidImgs = {R.drawable.cloud_stick_mouse_mid_down, R.drawable.cloud_stick_mouse_mid_up};

    public static int rocker_in = R.drawable.cloud_stick_rocker_in;

    /**
     * Other Attrs
     */
    public static boolean IS_ABLE_VIBRATOR = true;
    public static boolean isDrawText = true;
    /**
     * The edit-mode and mouse-check flags are static, so all callers share one value; reSet turns
     * each of them back to false.
     */
    public static boolean isEditMode = false;
    public static boolean isInnerEditMode = false;
    public static int STICK_TRANSLATE = 255;
    public static boolean SHOW_MOUSE = false; //show mouse view
    public static boolean DEFAULT_TEMPLATE = true;
    public static boolean isMouseLeftChecked = false;
    public static boolean isMouseRightChecked = false;
    public static boolean isMouseMidChecked = false;

    /**
     * Set from the system layout's viewStatus in requestCloudStickTemplate: true when it is 0, and
     * left unchanged by reSet.
     */
    private boolean isTextLayout;
    /**
     * defaultCloudViews is the system layout and customCloudViews the user layout. Null means none
     * was fetched, and each is only replaced by a non-empty list from the server.
     */
    private List<CloudServerVirDevViewBean> defaultCloudViews;
    private List<CloudServerVirDevViewBean> customCloudViews;
    private String TAG = "CloudDeviceInfo";
    private static CloudVirtualDeviceManager mInstance;
    /**
     * Pointer ids currently down; addTouchID and removeTouchID lock the manager while changing it.
     */
    private List<Integer> touchIDList = new ArrayList<>();//touch action down ids
    /**
     * Set by requestCloudStickTemplate even when empty and cleared to "" by reSet; an empty value
     * blocks saving and makes late getLayout responses be dropped.
     */
    private String appID;
    /**
     * Only one listener is kept; registering another replaces it.
     */
    private ProgressListener progressListener;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CloudVirtualDeviceManager get() {
        if (mInstance == null) {
            mInstance = new CloudVirtualDeviceManager();
        }
        return mInstance;
    }

    private CloudVirtualDeviceManager() {

    }

    /**
     * Callbacks receive one TYPE_ value naming the request and one ACTION_ value. Each server
     * request here sends ACTION_START before posting, then later ACTION_SUCCESS or ACTION_FAILURE.
     * requestCloudStickTemplate sends nothing when it returns early for a missing appID or URL.
     */
    public interface ProgressListener {
        int ACTION_START = 0;//开始
        int ACTION_SUCCESS = 1;
        int ACTION_FAILURE = 2;

        int TYPE_GET = 0;//获取
        int TYPE_PUT = 1;
        int TYPE_DEL = 2;

        void progressNotify(int type, int action, String desc);
    }

    /**
     * Does nothing when no listener is registered.
     */
    private void notifyListener(int type, int action, String desc) {
        if (progressListener != null) {
            progressListener.progressNotify(type, action, desc);
        }
    }

    /**
     * @param codes
     * @return check code / btn type
     */
    private int checkCodeType(int[] codes, int type, int bitmapType) {
        // Keyboard buttons with four codes, or with one mouse keyboard code drawn with bitmapType
        // 2, give 0, which loadStickView builds as a GHandle. Anything else gives 5, the plain
        // GButton; for example, two codes give 5.
        if (type == BTN_TYPE_KB) {
            if (!(codes.length == 4) && !(codes.length == 1 && CloudVirtualDeviceCode.isMouseKbBtn(codes[0]) && bitmapType == 2)) {
                return 5;
            } else {
                return 0;
            }
        } else {
            // Stick buttons need exactly one code, mapped as 17→1, 11→2, 20→3, 21→4, 22→6 and
            // 16→0. Any other single code, or a count other than one, gives 5.
            if (codes.length != 1) {
                return 5;
            } else {

                int val = codes[0];
                switch (val) {
                    case 17:
                        return 1;
                    case 11:
                        return 2;
                    case 20:
                        return 3;
                    case 21:
                        return 4;
                    case 22:
                        return 6;
                    case 16:
                        return 0;
                }
                return 5;
            }
        }
    }

    /**
     * Restores the edit and mouse flags, STICK_TRANSLATE, the touch list, both fetched layouts and
     * appID. SHOW_MOUSE, isDrawText, the image arrays, isTextLayout and the listener keep their
     * values. Emptying appID also makes a pending getLayout response report failure instead of
     * storing views.
     */
    public void reSet() {
        CloudVirtualDeviceManager.STICK_TRANSLATE = 255;
        CloudVirtualDeviceManager.isEditMode = false;
        CloudVirtualDeviceManager.isMouseRightChecked = false;
        CloudVirtualDeviceManager.isMouseMidChecked = false;
        CloudVirtualDeviceManager.isInnerEditMode = false;
        CloudVirtualDeviceManager.isMouseLeftChecked = false;
        touchIDList.clear();

        defaultCloudViews = null;
        customCloudViews = null;
        CloudVirtualDeviceManager.DEFAULT_TEMPLATE = true;
        appID = "";
    }

    /**
     * Create  Sticks Method I
     */
    public CloudVirDevBean createVirtualStick() {
        CloudVirDevBean stickBean = null;
        CloudLogUtil.e("CloudSDK", "createVirtualStick:" + appID + ";type=" + 0);
        // Sources are tried in order: user layout, system layout, then the JSON saved under appID
        // + "_0". The SharedPreferences step needs a non-empty appID.
        if (customCloudViews != null) {
            stickBean = parseCloudTemplate(appID, customCloudViews);
        } else if (defaultCloudViews != null) {
            stickBean = parseCloudTemplate(appID, defaultCloudViews);
        } else if (!TextUtils.isEmpty(appID)) {
            String json = (String) CloudSpUtils.get(appID + "_" + TYPE_NORMAL, "");
            CloudLogUtil.e(TAG, "createVirtualStick json:" + json);
            if (!TextUtils.isEmpty(json)) {
                try {
                    stickBean = new Gson().fromJson(json, CloudVirDevBean.class);
                } catch (JsonSyntaxException e) {
                    // Corrupt stored JSON is logged and leaves stickBean null, so the built-in
                    // stick is used below.
                    e.printStackTrace();
                    CloudLogUtil.e(TAG, "virtual stick json parse error :" + e.getMessage());
                }
            }
        }

        // Only the built-in fallback sets DEFAULT_TEMPLATE; the other sources leave its current
        // value.
        if (stickBean == null) {
            CloudVirtualDeviceManager.DEFAULT_TEMPLATE = true;
            stickBean = CloudVirtualDeviceUtil.getNormalStick();
            stickBean.setAppID(appID);
        }
        return stickBean;
    }

    /**
     * Create  Sticks Method II
     */
    public CloudVirDevBean getCustomStickTemplate() {
        // The built-in fallback here gets no appID, unlike the one in getDefaultStickTemplate.
        if (customCloudViews != null) {
            return parseCloudTemplate(appID, customCloudViews);
        } else {
            return CloudVirtualDeviceUtil.getNormalStick();
        }
    }

    /**
     * Create  Sticks Method III
     */
    public CloudVirDevBean getDefaultStickTemplate() {
        if (defaultCloudViews != null) {
            return parseCloudTemplate(appID, defaultCloudViews);
        } else {
            CloudVirDevBean normalStick = CloudVirtualDeviceUtil.getNormalStick();
            normalStick.setAppID(appID);
            return normalStick;
        }
    }

    /**
     * Add Cloud View To Stick Bean
     */
    private CloudVirDevBean parseCloudTemplate(String appID, List<CloudServerVirDevViewBean> serverViews) {
        // Cloud beans always get TYPE_CLOUD and the name "default", whichever list they come from.
        CloudVirDevBean stickBean = new CloudVirDevBean();
        stickBean.setAppID(appID);
        stickBean.setType(TYPE_CLOUD);
        stickBean.setName("default");

        List<CloudVirDevViewBean> viewBeanList = new ArrayList<>();

        for (CloudServerVirDevViewBean serverViewBean : serverViews) {
            // Views without codes are left out of the result.
            if (serverViewBean.getCodes() == null || serverViewBean.getCodes().size() <= 0) {
                continue;
            }
            CloudVirDevViewBean viewBean = new CloudVirDevViewBean();
            viewBean.setIcon_index(serverViewBean.getIconIndex());
            viewBean.setScale(serverViewBean.getScale());
            viewBean.setDrawType(serverViewBean.getDrawType());

            String text = serverViewBean.getText();
            if (!TextUtils.isEmpty(text)) {
                try {
                    // Text arrives URL-encoded; if decoding throws, the raw text is kept.
                    text = URLDecoder.decode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            viewBean.setText(text);
            // Server sizes and positions are halved, scaled by SCREEN_DPI and cut to int. With
            // SCREEN_DPI 3, a width of 100 becomes 150, and saveVirtualStickBean turns 150 back
            // into 100.
            viewBean.setWidth((int) (serverViewBean.getWidth() / 2 * CyberConfig.SCREEN_DPI));
            viewBean.setBitmapType(serverViewBean.getBgType());//bg color
            viewBean.setOrigin(serverViewBean.getOrigin());
            viewBean.setTextSize(serverViewBean.getTextSize());
            viewBean.setV_margin((int) (serverViewBean.getPositionY() / 2 * CyberConfig.SCREEN_DPI));
            viewBean.setH_margin((int) (serverViewBean.getPositionX() / 2 * CyberConfig.SCREEN_DPI));

            // Taken from the server, but forced to BTN_TYPE_KB below when a code name starts with
            // KB_PRE.
            viewBean.setBtnType(serverViewBean.getBtnType());

            if (serverViewBean.getCodes() == null || serverViewBean.getCodes().size() == 0) {
                continue;
            }
            int[] codes = new int[serverViewBean.getCodes().size()];
            boolean codesValid = true;
            // The test reads the server bean's type, so a prefixed name switches only the view
            // bean to keyboard. Later names without the prefix still go through the stick map.
            for (int i = 0; i < serverViewBean.getCodes().size(); i++) {
                try {
                    if (serverViewBean.getBtnType() == BTN_TYPE_KB || serverViewBean.getCodes().get(i).startsWith(CloudVirtualDeviceCode.KB_PRE)) {
                        viewBean.setBtnType(BTN_TYPE_KB);
                        // A name missing from the map yields null, and unboxing it throws. The
                        // catch marks the view as invalid and the view is skipped.
                        codes[i] = CloudVirtualDeviceCode.KbName2CodeMap.get(serverViewBean.getCodes().get(i));
                    } else {
                        codes[i] = CloudVirtualDeviceCode.StickName2CodeMap.get(serverViewBean.getCodes().get(i));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    codesValid = false;
                }
            }
            // One unknown name drops the whole view rather than keeping a partial code list.
            if (!codesValid) {
                continue;
            }
            viewBean.setCodes(codes);
            viewBeanList.add(viewBean);
        }

        stickBean.setViewList(viewBeanList);
        return stickBean;
    }

    /**
     * Save Sticks To Server Or SharedPreference
     */
    public boolean saveVirtualStickBean(CloudVirDevBean stickBean, int type) {
        // Without an appID nothing is stored or sent, and false is returned.
        if (TextUtils.isEmpty(appID)) {
            CloudLogUtil.e("CloudSDK", "saveVirtualStick  error: stick appID is null");
            return false;
        }

        CloudLogUtil.e("CloudSDK", "createVirtualStick:" + appID + ";type=" + stickBean.getType());

        // With no control server URL and no fetched system layout, the whole bean is stored
        // locally as JSON, and createVirtualStick reads it back. The type argument plays no part
        // on this path.
        if (TextUtils.isEmpty(CyberConfig.CONTROL_TRANS_URL) && defaultCloudViews == null) {
            String json = new Gson().toJson(stickBean);
            // The key uses the manager's appID, the same one the guard above checks.
            CloudSpUtils.put(appID + "_" + TYPE_NORMAL, json);
            return true;
        }
        List<CloudServerVirDevViewBean> viewBeans = new ArrayList<>();

        for (CloudVirDevViewBean bean : stickBean.getViewList()) {

            // Views with an empty code array are not sent.
            if (bean.getCodes().length <= 0) {
                continue;
            }

            CloudServerVirDevViewBean viewBean = new CloudServerVirDevViewBean();

            List<String> codeName = new ArrayList<>();
            viewBean.setBtnType(bean.getBtnType());

            // Codes become names again through the reverse of the maps used when parsing, chosen
            // by the button type.
            if (viewBean.getBtnType() == BTN_TYPE_KB) {
                for (int i = 0; i < bean.getCodes().length; i++) {
                    codeName.add(CloudVirtualDeviceCode.KbCode2NameMap.get(bean.getCodes()[i]));
                }
            } else {
                for (int i = 0; i < bean.getCodes().length; i++) {
                    codeName.add(CloudVirtualDeviceCode.StickCode2NameMap.get(bean.getCodes()[i]));
                }
            }

            // The id is "COMBO" for multi-code views and the single code's name otherwise.
            if (bean.getCodes().length > 1) {
                viewBean.setId("COMBO");
            } else {
                if (viewBean.getBtnType() == BTN_TYPE_KB) {
                    viewBean.setId(CloudVirtualDeviceCode.KbCode2NameMap.get(bean.getCodes()[0]));
                } else {
                    viewBean.setId(CloudVirtualDeviceCode.StickCode2NameMap.get(bean.getCodes()[0]));
                }
            }
            viewBean.setCodes(codeName);
            viewBean.setDrawType(bean.getDrawType());
            // Pixel values go back to server units, the reverse of parseCloudTemplate: divided by
            // SCREEN_DPI, doubled and cut to int.
            viewBean.setPositionX((int) (bean.getH_margin() / CyberConfig.SCREEN_DPI * 2f));
            viewBean.setPositionY((int) (bean.getV_margin() / CyberConfig.SCREEN_DPI * 2f));
            viewBean.setWidth((int) (bean.getWidth() / CyberConfig.SCREEN_DPI * 2f));
            String text = bean.getText();
            if (!TextUtils.isEmpty(text)) {
                try {
                    // Text is sent URL-encoded as UTF-8, the form parseCloudTemplate decodes.
                    text = URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            viewBean.setText(text);
            viewBean.setIconIndex(bean.getIcon_index());
            viewBean.setTextSize(bean.getTextSize());
            viewBean.setScale(bean.getScale());
            viewBean.setBgType(bean.getBitmapType());
            viewBean.setOrigin(bean.getOrigin());
            viewBeans.add(viewBean);
        }

        // The md5 covers only the Gson JSON of the view list, while the request also carries the
        // ids and the type fields.
        String beanJson = new Gson().toJson(viewBeans);
        String md5 = MD5Utils.MD5(beanJson);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userID", CyberConfig.CYBER_UID);
        parameters.put("appID", appID);
        parameters.put("viewType", "touch_gamepad");
        parameters.put("terminalTypeID", "" + CyberConfig.NOW_TERMINAL_TYPE_ID);
        parameters.put("md5", md5);
        parameters.put("views", viewBeans);
        // The post is asynchronous, so true only means the request was sent; its outcome reaches
        // the listener as TYPE_PUT.
        postCustomLayout(parameters, type);
        return true;
    }

    /**
     * delete stick from server or sharedpreference (StickBean)
     */
    public boolean deleteVirtualStickBean(String appID) {
        CloudLogUtil.i(TAG, "deleteVirtualStickBean");
        // With no user cloud layout, only the SharedPreferences entry stored under the given key
        // (callers pass appID + "_" + type) is removed. Otherwise the server is asked to remove
        // the user layout, and true is returned before it answers.
        if (customCloudViews == null) {
            CloudLogUtil.i(TAG, "customCloudViews is null ");
            try {
                CloudSpUtils.remove(appID);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            deleteCustomTemplate();
            return true;
        }
    }

    /**
     * Builds one view per view bean, in list order. Returns null for a null bean and leaves out
     * views that loadStickView rejects, such as mouse buttons while SHOW_MOUSE is false.
     */
    public List<CloudBaseBtnView> loadStickViews(CloudVirDevBean stickBean, final CloudVirtualButtonListener rockerListener, CloudVirtualRockerListener directionListener) {

        if (stickBean == null) {
            CloudLogUtil.e(TAG, "loadStickViews error  stick bean is null");
            return null;
        }
        List<CloudBaseBtnView> baseViews = new ArrayList<>();

        for (CloudVirDevViewBean viewBean : stickBean.getViewList()) {
            CloudBaseBtnView baseView = loadStickView(viewBean, rockerListener, directionListener);
            if (baseView != null) {
                baseViews.add(baseView);
            }
        }
        return baseViews;
    }


    /**
     * Picks the view class from checkCodeType: 0 and 1 give GHandle, 2 gives HandleDirection, 3, 4
     * and 6 give GMouseButton, and anything else gives GButton. Some cases change the view bean in
     * place before the view is built.
     */
    public CloudBaseBtnView loadStickView(CloudVirDevViewBean viewBean, CloudVirtualButtonListener buttonListener, CloudVirtualRockerListener directionListener) {
        CloudBaseBtnView button = null;

        int type = checkCodeType(viewBean.getCodes(), viewBean.getBtnType(), viewBean.getBitmapType());

        // Mouse types are hidden unless SHOW_MOUSE is set, and loadStickViews skips the null
        // return.
        if (!SHOW_MOUSE && (type == 3 || type == 4 || type == 6)) {
            return null;
        }

        switch (type) {
            case 0:
                // The forced bitmapType is written into the caller's bean, so it stays if that
                // bean is saved later.
                viewBean.setBitmapType(2);
                GHandle wheelStick = new GHandle(viewBean);
                wheelStick.setRockerListener(directionListener);
                wheelStick.setStateListener(buttonListener);
                button = wheelStick;
                break;
            case 1:
                GHandle lefteyesStick = new GHandle(viewBean);
                lefteyesStick.setRockerListener(directionListener);
                lefteyesStick.setStateListener(buttonListener);
                button = lefteyesStick;
                break;
            case 2:
                // Writes back, as a fresh array, the single code that selected this case.
                viewBean.setCodes(new int[]{11});
                HandleDirection direction = new HandleDirection(viewBean);
                direction.setStateListenter(buttonListener);
                button = direction;
                break;
            case 3:
                viewBean.setCodes(new int[]{20});
                GMouseButton gMouse = new GMouseButton(viewBean);
                gMouse.setStateListener(buttonListener);
                button = gMouse;
                break;
            case 4:
                viewBean.setCodes(new int[]{21});
                GMouseButton rMouse = new GMouseButton(viewBean);
                rMouse.setStateListener(buttonListener);
                button = rMouse;
                break;
            case 6:
                viewBean.setCodes(new int[]{22});
                GMouseButton cMouse = new GMouseButton(viewBean);
                cMouse.setStateListener(buttonListener);
                button = cMouse;
                break;
            default:
                GButton gButton = new GButton(viewBean);
                gButton.setStateListenter(buttonListener);
                button = gButton;
        }
        return button;
    }


    /**
     * Replaces any listener registered before.
     */
    public void registerProgressListener(CloudVirtualDeviceManager.ProgressListener l) {
        this.progressListener = l;
    }

    /**
     * Clears the listener whatever argument is passed.
     */
    public void unRegisterProgressListener(CloudVirtualDeviceManager.ProgressListener l) {
        this.progressListener = null;
    }

    public int[] getRockerImgs() {
        return rockerImgs;
    }

    public void setRockerImgs(int[] rockerImgs) {
        CloudVirtualDeviceManager.rockerImgs = rockerImgs;
    }

    public int[] getCircleImgs() {
        return circleImgs;
    }

    public void setCircleImgs(int[] circleImgs) {
        CloudVirtualDeviceManager.circleImgs = circleImgs;
    }

    /**
     * Duplicates are kept, and each removeTouchID call drops only one occurrence.
     */
    public synchronized void addTouchID(Integer id) {
        touchIDList.add(id);
    }

    /**
     * Because the parameter is an Integer, removal matches by value: removeTouchID(3) removes the
     * id 3, not the fourth entry.
     */
    public synchronized void removeTouchID(Integer id) {
        touchIDList.remove(id);
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass the lock used by
     * addTouchID and removeTouchID.
     */
    public List<Integer> getTouchIDList() {
        return touchIDList;
    }

    /**
     * An empty list gives false; otherwise the method tests membership and logs the list in debug
     * mode.
     */
    public boolean isDownTouchID(Integer touchID) {
        if (touchIDList != null && touchIDList.size() > 0) {
            if (CyberConfig.DEBUG_MODE) {
                Log.i(TAG, Arrays.toString(touchIDList.toArray()));
            }
            return touchIDList.contains(touchID);
        } else
            return false;
    }

    /**
     * Stores appID before checking it, so an empty appID still replaces the earlier one.
     * createHttpHeader signs exactly the JSON string that is then posted.
     */
    public void requestCloudStickTemplate(String appID) {
        CloudLogUtil.i("CloudSDK", "requestCloudStickTemplate;" + appID);

        this.appID = appID;
        if (TextUtils.isEmpty(appID)) {
            CloudLogUtil.e("CloudSDK", "requestCloudStickTemplate error  : appid is empty");
            return;
        } else if (TextUtils.isEmpty(CyberConfig.CONTROL_TRANS_URL)) {
            CloudLogUtil.e("CloudSDK", "CONTROL_TRANS_URL   is null ");
            return;
        }
        HashMap<String, Object> requestLayout = new HashMap<>();
        requestLayout.put("appID", appID);
        requestLayout.put("userID", CyberConfig.CYBER_UID);
        requestLayout.put("viewType", "touch_gamepad");
        requestLayout.put("terminalTypeID", CyberConfig.NOW_TERMINAL_TYPE_ID);
        String stickJson = new Gson().toJson(requestLayout);

        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i("CloudSDK", "requestCloudStick content=" + stickJson);
        }
        String url = CyberConfig.CONTROL_TRANS_URL + "/V1/virtualControl/user/getLayout";
        Map<String, String> headers = createHttpHeader(stickJson);
        notifyListener(ProgressListener.TYPE_GET, ProgressListener.ACTION_START, "");
        UrlHttpUtil.postJson(url, stickJson, headers, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(int code, String e) {
                notifyListener(ProgressListener.TYPE_GET, ProgressListener.ACTION_FAILURE, "getCloudStickTemplate error : " + e + ";" + code);
                CloudLogUtil.e("CloudSDK", "getCloudStickTemplate error : " + e + ";" + code);
            }

            @Override
            public void onResponse(String response) {

                try {
                    if (CyberConfig.DEBUG_MODE) {
                        CloudLogUtil.i("CloudSDK", "CloudStickTemplate = " + response);
                    }

                    // reSet empties appID, so a response arriving after it reports failure and
                    // stores nothing.
                    if (TextUtils.isEmpty(CloudVirtualDeviceManager.this.appID)) {
                        CloudLogUtil.e("CloudSDK", "now Action is Destroy");
                        notifyListener(ProgressListener.TYPE_GET, ProgressListener.ACTION_FAILURE, "");
                        return;
                    }

                    // Any exception here, including the null that Gson returns for an empty body,
                    // is caught below and reported as failure.
                    CloudVirDevLayoutBean layoutBean = new Gson().fromJson(response, CloudVirDevLayoutBean.class);

                    if (layoutBean.getRetCode() == 0) {
                        if (layoutBean.getData() != null) {
                            // Each list is only replaced when the response holds a non-empty one,
                            // so earlier values otherwise stay. Success is reported even when
                            // neither list is present.
                            if (layoutBean.getData().getDefaultViews() != null
                                    && layoutBean.getData().getDefaultViews().getViews() != null
                                    && layoutBean.getData().getDefaultViews().getViews().size() > 0) {
                                defaultCloudViews = layoutBean.getData().getDefaultViews().getViews();
                                isTextLayout = layoutBean.getData().getDefaultViews().getViewStatus() == 0;
                            }

                            if (layoutBean.getData().getUserViews() != null
                                    && layoutBean.getData().getUserViews().getViews() != null
                                    && layoutBean.getData().getUserViews().getViews().size() > 0) {
                                customCloudViews = layoutBean.getData().getUserViews().getViews();
                            }
                            notifyListener(ProgressListener.TYPE_GET, ProgressListener.ACTION_SUCCESS, "");
                        } else {
                            notifyListener(ProgressListener.TYPE_GET, ProgressListener.ACTION_FAILURE, "");
                            CloudLogUtil.e("CloudSDK", "CloudStickTemplate error : data is null ");
                        }
                    } else {
                        notifyListener(ProgressListener.TYPE_GET, ProgressListener.ACTION_FAILURE, "");
                        CloudLogUtil.e("CloudSDK", "getCloudStickTemplate error : " + layoutBean.getDescription());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CloudLogUtil.e("CloudSDK", "getCloudStickTemplate error : " + e.getMessage());
                    notifyListener(ProgressListener.TYPE_GET, ProgressListener.ACTION_FAILURE, "");
                }
            }
        });
    }

    public boolean isTextLayout() {
        return isTextLayout;
    }

    /**
     * The seed is the current time in milliseconds, and CyberSign is the MD5 of SHA(body) followed
     * by that seed. Each call therefore gives new headers tied to that exact body.
     */
    public Map<String, String> createHttpHeader(String stickJson) {
        String cyberSeed = System.currentTimeMillis() + "";
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("CyberSeed", cyberSeed);
        headers.put("CyberSign", MD5Utils.MD5(MD5Utils.getSHA(stickJson) + cyberSeed));
        return headers;
    }

    private void postCustomLayout(Map<String, Object> requestLayout, int type) {
        String stickJson = new Gson().toJson(requestLayout);
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i("CloudSDK", "StickJson=" + stickJson);
        }
        String url;
        // TYPE_NORMAL saves the system layout; every other type saves the user layout.
        if (type == TYPE_NORMAL) {
            url = CyberConfig.CONTROL_TRANS_URL + "/V1/virtualControl/sys/saveLayout";
        } else {
            url = CyberConfig.CONTROL_TRANS_URL + "/V1/virtualControl/user/saveLayout";
        }
        Map<String, String> headers = createHttpHeader(stickJson);
        notifyListener(ProgressListener.TYPE_PUT, ProgressListener.ACTION_START, "");
        UrlHttpUtil.postJson(url, stickJson, headers, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String e) {
                CloudLogUtil.e("CloudSDK", "post cloudtick error : " + e + ";" + code);
                notifyListener(ProgressListener.TYPE_PUT, ProgressListener.ACTION_FAILURE, "");
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (CyberConfig.DEBUG_MODE) {
                        CloudLogUtil.i("CloudSDK", "post cloudtick Template result = " + response);
                    }
                    JSONObject object = new JSONObject(response);
                    // optInt returns 0 when retCode is missing, so a body without it also counts
                    // as success. A body that is not JSON throws and is reported as failure.
                    if (object.optInt("retCode") == 0) {
                        notifyListener(ProgressListener.TYPE_PUT, ProgressListener.ACTION_SUCCESS, "");
                        CloudLogUtil.i("CloudSDK", "putCloudStickTemplate success");
                    } else {
                        notifyListener(ProgressListener.TYPE_PUT, ProgressListener.ACTION_FAILURE, "");
                        CloudLogUtil.e("CloudSDK", "putCloudStickTemplate error : " + object.optString("description"));
                    }
                } catch (Exception e) {
                    notifyListener(ProgressListener.TYPE_PUT, ProgressListener.ACTION_FAILURE, "");
                    e.printStackTrace();
                    CloudLogUtil.e("CloudSDK", "putCloudStickTemplate error : " + e.getMessage());
                }
            }
        });
    }

    /**
     * Removes the user layout for the manager's current appID, not the key passed to
     * deleteVirtualStickBean.
     */
    private void deleteCustomTemplate() {
        CloudLogUtil.i("CloudSDK", "deleteCustomTemplate start ");
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("appID", appID);
        parameters.put("userID", CyberConfig.CYBER_UID);
        parameters.put("viewType", "touch_gamepad");
        parameters.put("terminalTypeID", CyberConfig.NOW_TERMINAL_TYPE_ID);
        String stickJson = new Gson().toJson(parameters);
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i("CloudSDK", "deleteCustomTemplate content=" + stickJson);
        }
        String url = CyberConfig.CONTROL_TRANS_URL + "/V1/virtualControl/user/removeLayout";
        Map<String, String> headers = createHttpHeader(stickJson);
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i("CloudSDK", "DeleteStickJson=" + stickJson);
        }
        notifyListener(ProgressListener.TYPE_DEL, ProgressListener.ACTION_START, "");
        UrlHttpUtil.postJson(url, stickJson, headers, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String e) {
                CloudLogUtil.e("CloudSDK", "deleteCloudStickTemplate error : " + e + ";" + code);
                notifyListener(ProgressListener.TYPE_DEL, ProgressListener.ACTION_FAILURE, "");
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (CyberConfig.DEBUG_MODE) {
                        CloudLogUtil.i("CloudSDK", "deleteCloudStickTemplate result = " + response);
                    }
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("retCode") == 0) {
                        // Only a confirmed removal clears customCloudViews, after which
                        // createVirtualStick falls back to the system layout.
                        customCloudViews = null;
                        notifyListener(ProgressListener.TYPE_DEL, ProgressListener.ACTION_SUCCESS, "");
                        CloudLogUtil.i("CloudSDK", "deleteCloudStickTemplate success");
                    } else {
                        notifyListener(ProgressListener.TYPE_DEL, ProgressListener.ACTION_FAILURE, "");
                        CloudLogUtil.e("CloudSDK", "deleteCloudStickTemplate error : " + object.optString("description"));
                    }
                } catch (Exception e) {
                    notifyListener(ProgressListener.TYPE_DEL, ProgressListener.ACTION_FAILURE, "");
                    e.printStackTrace();
                    CloudLogUtil.e("CloudSDK", "deleteCloudStickTemplate error : " + e.getMessage());
                }
            }
        });
    }

}
