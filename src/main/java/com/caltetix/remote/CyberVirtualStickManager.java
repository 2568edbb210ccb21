/*
 * Holds the on-screen gamepad state for one app session and turns layout data into touch views. A
 * layout comes from the first source present, in this order: the user's cloud layout, the default
 * cloud layout, a JSON copy cached under appID plus "_0", or the built-in normal stick.
 * requestCloudStickTemplate must run first to set appID and fill the two cloud lists, and reSet
 * empties them again. Saves and deletes go either to the cloud endpoints or to the local cache,
 * depending on whether a control URL and default cloud views exist. Each network call reports its
 * start and outcome through the single registered ProgressListener.
 */
package com.caltetix.remote;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cyber.utils.CyberSpUtils;
import com.cloud.cyber.utils.MD5Utils;
import com.cloud.cybersdk.R;
import com.caltetix.CyberConfig;
import com.caltetix.network.CallBackUtil;
import com.caltetix.network.UrlHttpUtil;
import com.caltetix.remote.bean.CalteTixStickViewBean;
import com.caltetix.remote.bean.CyberStickLayoutBean;
import com.caltetix.remote.bean.CyberStickViewBean;
import com.caltetix.remote.bean.CyberVirtualStickBean;
import com.caltetix.remote.util.CyberVirtualStickUtil;
import com.caltetix.remote.view.CyberBaseBtnView;
import com.caltetix.remote.view.CyberStickButtonListener;
import com.caltetix.remote.view.CyberStickRockerListener;
import com.caltetix.remote.view.GButton;
import com.caltetix.remote.view.GHandle;
import com.caltetix.remote.view.GMouseButton;
import com.caltetix.remote.view.HandleDirection;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ExceptionReporter;

public class CyberVirtualStickManager {

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_MOUSE = 5;

    public static final int TYPE_CLOUD = 6;

    /**
     * Created lazily by get() and shared by every caller, so the cloud lists, appID and touch IDs
     * below belong to the whole app rather than to one screen.
     */
    private static CyberVirtualStickManager mInstance;

    public static int[] circleImgs = new int[]{R.drawable.cyber_stick_circle_down,
            R.drawable.cyber_stick_circle_up};

    public static int[] rockerImgs = new int[]{R.drawable.cyber_stick_rocker_down,
            R.drawable.cyber_stick_rocker_up};

    public static int rocker_in = R.drawable.cyber_stick_rocker_in;

    public static int[] directionImgs = new int[]{R.drawable.cyber_stick_direction_up,
            R.drawable.cyber_stick_direction_down_t,
            R.drawable.cyber_stick_direction_down_b,
            R.drawable.cyber_stick_direction_down_l,
            R.drawable.cyber_stick_direction_down_r};


    public static int[] rectangleImgs = new int[]{R.drawable.cyber_stick_rect_down,
            R.drawable.cyber_stick_rect_up};

    public static int[] ltImgs = new int[]{R.drawable.cyber_stick_lt_down,
            R.drawable.cyber_stick_lt_up};

    public static int[] lbImgs = new int[]{R.drawable.cyber_stick_lb_down,
            R.drawable.cyber_stick_lb_up};

    public static int[] rtImgs = new int[]{R.drawable.cyber_stick_rt_down,
            R.drawable.cyber_stick_rt_up};

    public static int[] rbImgs = new int[]{R.drawable.cyber_stick_rb_down,
            R.drawable.cyber_stick_rb_up};

    public static int[] mouseLImgs = new int[]{R.drawable.cyber_stick_mouse_l_down,
            R.drawable.cyber_stick_mouse_l_up};

    public static int[] mouseRImgs = new int[]{R.drawable.cyber_stick_mouse_r_down,
            R.drawable.cyber_stick_mouse_r_up};

    //正方型-长款 的宽高
    public static final int DIRECTION_WIDTH = 95;

    //  矩形的宽高
    public static final int RECT_WIDTH = 79;

    //lt,rt 宽高
    public static final int LTRT_WIDTH = 65;

    //lb rb 宽高
    public static final int LBRB_WIDTH = 54;
    //  圆形宽高
    public static final int CIRCLE_WIDTH = 49;

    //  左摇杆宽高
    public static final int LEFT_ROCKER_WIDTH = 145;

    //  右摇杆宽高
    public static final int RIGHT_ROCKER_WIDTH = 95;


    public static boolean SHOW_MOUSE = true;

    public static float BTN_TEXT_SIZE = 17;

    /**
     * Static and mutable; reSet clears it to false along with both mouse-checked flags.
     */
    public static boolean isEditMode = false;

    public static int STICK_TRANSLATE = 255;

    public static boolean isDrawText = true;

    public static boolean IS_ABLE_VIBRATOR = true;

    /**
     * Only createVirtualStick (when it falls back to the built-in stick) and reSet assign it in
     * this class, and both set it to true.
     */
    public static boolean DEFAULT_TEMPLATE = true;

    public static boolean isMouseRightChecked = false;

    public static boolean isMouseLeftChecked = false;

    private String TAG = "CyberDeviceInfo";

    private CyberVirtualStickManager() {
    }

    public static CyberVirtualStickManager get() {
        if (mInstance == null) {
            mInstance = new CyberVirtualStickManager();
        }
        return mInstance;
    }

    private CyberVirtualStickManager.ProgressListener progressListener;

    /**
     * Pointer IDs currently held down; add and remove are synchronized, but getTouchIDList hands
     * back this same list object.
     */
    private List<Integer> touchIDList = new ArrayList<>();

    /**
     * Views of the server's default layout. Null until a getLayout response carries a non-empty
     * list, and nulled again by reSet.
     */
    private List<CalteTixStickViewBean> defaultCloudViews;

    /**
     * Views of the user's own saved layout. Same lifecycle as defaultCloudViews, and also nulled
     * after the server confirms a remote delete.
     */
    private List<CalteTixStickViewBean> customCloudViews;

    /**
     * True when the last non-empty default layout received had viewStatus 0; reSet does not clear
     * it.
     */
    private boolean isTextLayout;

    /**
     * Set by requestCloudStickTemplate and cleared to an empty string by reSet; an empty value
     * blocks saves and makes pending getLayout responses be discarded.
     */
    private String appID;

    public boolean isTextLayout() {
        return isTextLayout;
    }

    /**
     * An instance method that replaces a static array, so the change is seen wherever circleImgs
     * is read, not just through this instance.
     */
    public void setCircleImgs(int[] imgs) {
        circleImgs = imgs;
    }

    public int[] getCircleImgs() {
        return circleImgs;
    }

    /**
     * Like setCircleImgs, this writes the static rockerImgs field.
     */
    public void setRockerImgs(int[] imgs) {
        rockerImgs = imgs;
    }

    public int[] getRockerImgs() {
        return rockerImgs;
    }

    /**
     * Duplicates are allowed, so each add needs its own matching remove.
     */
    public synchronized void addTouchID(Integer id) {
        touchIDList.add(id);
    }

    /**
     * Because id is an Integer, List.remove(Object) is chosen: the first equal value is removed,
     * not the element at index id. An absent id leaves the list unchanged.
     */
    public synchronized void removeTouchID(Integer id) {
        touchIDList.remove(id);
    }

    public List<Integer> getTouchIDList() {
        return touchIDList;
    }

    /**
     * Returns false straight away for an empty list; otherwise it does a value-equality lookup,
     * logging the held IDs when debug mode is on.
     */
    public boolean isDownTouchID(Integer id) {
        if ((touchIDList != null) && (touchIDList.size() > 0)) {
            if (CyberConfig.DEBUG_MODE) {
                Log.i(TAG, Arrays.toString(touchIDList.toArray()));
            }
            return touchIDList.contains(id);
        }
        return false;
    }

    /**
     * Tries the sources in priority order and falls back to the built-in normal stick only when
     * every earlier step yields null. Examples are no cloud lists, an empty appID, or a cached
     * string that fails to parse.
     */
    public CyberVirtualStickBean createVirtualStick() {
        CyberLogUtil.e("CyberSDK", "createVirtualStick:" + appID + ";type=" +
                TYPE_NORMAL);
        CyberVirtualStickBean bean = null;
        if (customCloudViews != null) {
            bean = parseCloudTemplate(appID, customCloudViews);
        } else if (defaultCloudViews != null) {
            bean = parseCloudTemplate(appID, defaultCloudViews);
        } else {
            if (!TextUtils.isEmpty(appID)) {
                // The key is appID plus "_0" (TYPE_NORMAL), the same key saveVirtualStickBean
                // writes on its local-cache path.
                String json = (String) CyberSpUtils.get(appID + "_" + TYPE_NORMAL, "");
                CyberLogUtil.e(TAG, "createVirtualStick json:" + json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        bean = new Gson().fromJson(json, CyberVirtualStickBean.class);
                    } catch (JsonSyntaxException e) {
                        // A malformed cache entry is reported and logged, leaving bean null so the
                        // built-in stick is used below.
                        ExceptionReporter.report(e);
                        CyberLogUtil.e(TAG, "virtual stick json parse error :" + e.getMessage());
                    }
                }
            }
        }
        if (bean == null) {
            // Marks that the built-in template is in use; the returned stick is tagged with this
            // session's appID.
            DEFAULT_TEMPLATE = true;
            bean = CyberVirtualStickUtil.getNormalStick();
            bean.setAppID(appID);
        }
        return bean;
    }

    /**
     * Builds one touch view for a layout entry, or returns null for mouse buttons when virtual
     * mouse support is off. For rockers, the direction pad and mouse buttons, the bean's codes are
     * overwritten in place with the single code that identified the kind, so a combined list
     * collapses to one entry. Plain buttons keep all their codes.
     */
    public CyberBaseBtnView loadStickView(CyberStickViewBean bean,
                                          CyberStickButtonListener buttonListener, CyberStickRockerListener rockerListener) {
        // Classification stops at the first special code found. For example, codes {5, 11, 16}
        // give 2 because 11 comes before 16 in the array.
        int code_type = checkCodeType(bean.getCodes());
        //根据配置不显示鼠标模拟按钮
        if ((!CyberConfig.VIRTUAL_MOUSE_ABLE) && ((code_type == 3) || code_type == 4)) {
            return null;
        }

        CyberBaseBtnView btnView = null;
        // checkCodeType returns only values 0 to 5 and each has a case, so btnView is set on every
        // path that reaches this switch.
        switch (code_type) {
            case 0:
                bean.setCodes(new int[]{16});
                GHandle leftHandle = new GHandle(bean);
                leftHandle.setRockerListener(rockerListener);
                leftHandle.setStateListener(buttonListener);
                btnView = leftHandle;
                break;
            case 1:
                bean.setCodes(new int[]{17});
                GHandle rightHandle = new GHandle(bean);
                rightHandle.setRockerListener(rockerListener);
                rightHandle.setStateListener(buttonListener);
                btnView = rightHandle;
                break;
            case 5:
                GButton sbtnView = new GButton(bean);
                sbtnView.setStateListenter(buttonListener);
                btnView = sbtnView;
                break;
            case 2:
                bean.setCodes(new int[]{11});
                HandleDirection directionView = new HandleDirection(bean);
                directionView.setStateListenter(buttonListener);
                btnView = directionView;
                break;
            case 3:
                bean.setCodes(new int[]{20});
                GMouseButton mouseLView = new GMouseButton(bean);
                mouseLView.setStateListener(buttonListener);
                btnView = mouseLView;
                break;
            case 4:
                bean.setCodes(new int[]{21});
                GMouseButton mouseRView = new GMouseButton(bean);
                mouseRView.setStateListener(buttonListener);
                btnView = mouseRView;
                break;
        }
        return btnView;
    }

    // 0: left rocker, 1: right rocker, 2: direction pad, 3: left mouse, 4: right mouse, 5: plain button
    private int checkCodeType(int[] codes) {
        // Scans in array order and returns on the first code that is 16, 17, 11, 20 or 21. An
        // empty array, or one with none of these, yields 5.
        for (int code : codes) {
            if (code == 16) {
                return 0;
            } else if (code == 17) {
                return 1;
            } else if (code == 11) {
                return 2;
            } else if (code == 20) {
                return 3;
            } else if (code == 21) {
                return 4;
            }
        }
        return 5;
    }

    /**
     * Returns null, not an empty list, when the template is null. Entries for which loadStickView
     * returns null are dropped, so the result can be shorter than the template's view list.
     */
    public List<CyberBaseBtnView> loadStickViews(CyberVirtualStickBean template,
                                                 CyberStickButtonListener buttonListener, CyberStickRockerListener rockerListener) {
        if (template == null) {
            CyberLogUtil.e(TAG, "loadStickViews error  stick bean is null");
            return null;
        }
        List<CyberBaseBtnView> viewList = new ArrayList<>();
        for (CyberStickViewBean bean : template.getViewList()) {
            CyberBaseBtnView view = loadStickView(bean, buttonListener, rockerListener);
            if (view != null) {
                viewList.add(view);
            }
        }
        return viewList;
    }

    /**
     * Uses the default cloud layout when one has been received, otherwise the built-in stick with
     * this session's appID; the user's layout is not consulted here.
     */
    public CyberVirtualStickBean getDefaultStickTemplate() {
        if (defaultCloudViews != null) {
            return parseCloudTemplate(appID, defaultCloudViews);
        }
        CyberVirtualStickBean bean = CyberVirtualStickUtil.getNormalStick();
        bean.setAppID(appID);
        return bean;
    }

    /**
     * Uses the user's cloud layout if present; the built-in stick returned otherwise does not go
     * through setAppID, unlike in getDefaultStickTemplate.
     */
    public CyberVirtualStickBean getCustomStickTemplate() {
        if (customCloudViews != null) {
            return parseCloudTemplate(appID, customCloudViews);
        }
        return CyberVirtualStickUtil.getNormalStick();
    }

    /**
     * Returns the manager to its pre-request state. Clearing appID to an empty string also makes
     * any getLayout response still in flight report failure instead of storing views.
     * isTextLayout, the image arrays and the registered listener are left as they are.
     */
    public void reSet() {
        isEditMode = false;
        isMouseRightChecked = false;
        isMouseLeftChecked = false;
        touchIDList.clear();
        defaultCloudViews = null;
        customCloudViews = null;
        DEFAULT_TEMPLATE = true;
        appID = "";
    }

    public void registerProgressListener(CyberVirtualStickManager.ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Clears the single listener slot whatever listener is passed in.
     */
    public void unRegisterProgressListener(CyberVirtualStickManager.ProgressListener listener) {
        this.progressListener = null;
    }

    /**
     * Converts server view entries into a TYPE_CLOUD template named "default", skipping entries
     * with a null or empty code list. Server positions and width are halved and then scaled by
     * CyberConfig.SCREEN_DPI. For example, positionX 200 with SCREEN_DPI 1.5 gives h_margin (200 /
     * 2) * 1.5 = 150.
     */
    private CyberVirtualStickBean parseCloudTemplate(String appId,
                                                     List<CalteTixStickViewBean> cloudViews) {
        CyberVirtualStickBean bean = new CyberVirtualStickBean();
        bean.setAppID(appId);
        bean.setType(TYPE_CLOUD);
        bean.setName("default");
        List<CyberStickViewBean> viewBeans = new ArrayList<>();
        for (CalteTixStickViewBean cloudBean : cloudViews) {
            if ((cloudBean.getCodes() != null) && (cloudBean.getCodes().size() > 0)) {
                CyberStickViewBean viewBean = new CyberStickViewBean();
                viewBean.setIcon_index(cloudBean.getIconIndex());
                viewBean.setScale(cloudBean.getScale());
                viewBean.setDrawType(cloudBean.getDrawType());
                viewBean.setText(cloudBean.getText());
                viewBean.setWidth(
                        (int) (cloudBean.getWidth() / 2 * CyberConfig.SCREEN_DPI));
                viewBean.setBitmapType(cloudBean.getBgType());
                viewBean.setOrigin(cloudBean.getOrigin());
                viewBean.setTextSize(cloudBean.getTextSize());
                viewBean.setV_margin(
                        (int) (cloudBean.getPositionY() / 2 * CyberConfig.SCREEN_DPI));
                viewBean.setH_margin(
                        (int) (cloudBean.getPositionX() / 2 * CyberConfig.SCREEN_DPI));
                // Each code name is looked up in CyberStickCode.name2CodeMap, keeping the server's
                // order.
                int[] codes = new int[cloudBean.getCodes().size()];
                for (int i = 0; i < cloudBean.getCodes().size(); i++) {
                    codes[i] = CyberStickCode.name2CodeMap.get(cloudBean.getCodes().get(i));
                }
                viewBean.setCodes(codes);
                viewBeans.add(viewBean);
            }
        }
        bean.setViewList(viewBeans);
        return bean;
    }

    /**
     * type says which request ran (get, put or delete), and action is start, success or failure.
     * desc carries text only on a get transport failure; everywhere else it is empty.
     */
    public interface ProgressListener {
        int TYPE_GET = 0;

        int TYPE_PUT = 1;

        int TYPE_DEL = 2;

        int ACTION_START = 0;

        int ACTION_SUCCESS = 1;

        int ACTION_FAILURE = 2;

        void progressNotify(int type, int action, String desc);
    }

    /**
     * Does nothing when no listener is registered, so the operations run the same with or without
     * one.
     */
    private void notifyListener(int type, int action, String desc) {
        if (progressListener != null) {
            progressListener.progressNotify(type, action, desc);
        }
    }

    /**
     * 对请求参数加消息头
     *
     * @param requestContent 请求参数
     **/
    public Map<String, String> createHttpHeader(String requestContent) {
        // The current time in milliseconds serves as a per-request seed, sent in its own header.
        // The sign is the MD5 of the SHA digest of the exact body string concatenated with that
        // seed. The headers must therefore be built from the very string that is posted, as every
        // caller here does.
        String seed = System.currentTimeMillis() + "";
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("CyberSeed", seed);
        headers.put("CyberSign", MD5Utils.MD5(MD5Utils.getSHA(requestContent) + seed));
        return headers;
    }
    /**==============================cloud stick op start==============================**/


    /**
     * 获取服务器配置的默认以及用户自定义摇杆布局数据
     *
     * @param appID: 必填
     */
    public void requestCloudStickTemplate(String appID) {
        CyberLogUtil.i("CyberSDK", "requestCloudStickTemplate;" + appID);
        // Stores appID before any check, so even an empty or rejected ID replaces the previous
        // one. When appID or CONTROL_TRANS_URL is empty, it returns without notifying the
        // listener.
        this.appID = appID;
        if (TextUtils.isEmpty(appID)) {
            CyberLogUtil.e("CyberSDK", "requestCloudStickTemplate error  : appid is " +
                    "empty");
            return;
        }
        if (TextUtils.isEmpty(CyberConfig.CONTROL_TRANS_URL)) {
            CyberLogUtil.e("CyberSDK", "CONTROL_TRANS_URL   is null ");
            return;
        }
        Map<String, Object> paramMap =
                new HashMap<String, Object>();
        paramMap.put("appID", appID);
        paramMap.put("userID", CyberConfig.CYBER_UID);
        paramMap.put("viewType", "touch_gamepad");
        paramMap.put("terminalTypeID", CyberConfig.NOW_TERMINAL_TYPE_ID);

        String content = new Gson().toJson(paramMap);
        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i("CyberSDK", "requestCloudStick content=" + content);
        }
        // The same JSON string is both the body and the signature input.
        Map<String, String> headers = createHttpHeader(content);
        notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_GET,
                CyberVirtualStickManager.ProgressListener.ACTION_START, "");
        // The request is asynchronous, and the cloud lists are only filled when the response
        // arrives. A createVirtualStick call before then falls through to the cache or the
        // built-in stick.
        UrlHttpUtil.postJson(CyberConfig.CONTROL_TRANS_URL + "/V1" +
                "/virtualControl/user/getLayout", content, headers, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_GET,
                        CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "getCloudStickTemplate error : " +
                                errorMessage + ";" + code);
                CyberLogUtil.e("CyberSDK",
                        "getCloudStickTemplate error : " + errorMessage + ";" + code);
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (CyberConfig.DEBUG_MODE) {
                        CyberLogUtil.i("CyberSDK", "CloudStickTemplate = " + response);
                    }
                    // Reads appID at response time, not the value from when the request was made.
                    // After reSet it is empty and the response is discarded as a failure.
                    if (TextUtils.isEmpty(CyberVirtualStickManager.this.appID)) {
                        CyberLogUtil.e("CyberSDK", "now Action is Destroy");
                        notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_GET,
                                CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "");
                        return;
                    }
                    CyberStickLayoutBean layoutBean = new Gson().fromJson(response,
                            CyberStickLayoutBean.class);
                    // retCode 0 with data counts as success even when both view lists are empty.
                    // An empty or missing list leaves the previously stored one untouched rather
                    // than clearing it.
                    if (layoutBean.getRetCode() == 0) {
                        if (layoutBean.getData() != null) {
                            if ((layoutBean.getData().getDefaultViews() != null) &&
                                    (layoutBean.getData().getDefaultViews().getViews() != null)
                                    && (layoutBean.getData().getDefaultViews().getViews().size() > 0)) {
                                defaultCloudViews = layoutBean.getData().getDefaultViews().getViews();
                                // isTextLayout is updated only together with a non-empty default
                                // list.
                                isTextLayout = layoutBean.getData().getDefaultViews().getViewStatus() == 0;
                            }
                            if ((layoutBean.getData().getUserViews() != null) &&
                                    (layoutBean.getData().getUserViews().getViews() != null)
                                    && (layoutBean.getData().getUserViews().getViews().size() > 0)) {
                                customCloudViews = layoutBean.getData().getUserViews().getViews();
                            }
                            notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_GET,
                                    CyberVirtualStickManager.ProgressListener.ACTION_SUCCESS, "");
                        } else {
                            notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_GET,
                                    CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "");
                            CyberLogUtil.e("CyberSDK"
                                    , "CloudStickTemplate error : data is null ");
                        }
                    } else {
                        notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_GET,
                                CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "");
                        CyberLogUtil.e("CyberSDK",
                                "getCloudStickTemplate error : " + layoutBean.getDescription());
                    }
                } catch (Exception e) {
                    // A parse error lands here, and so does a null layoutBean, which Gson returns
                    // for an empty body. Both are reported as failure.
                    ExceptionReporter.report(e);
                    CyberLogUtil.e("CyberSDK", "getCloudStickTemplate " +
                            "error : " + e.getMessage());
                    notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_GET,
                            CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "");
                }
            }
        });
    }

    /**
     * 保存用户自定义摇杆布局数据
     *
     * @param virtualStickBean CyberVirtualStickBean
     */
    public boolean saveVirtualStickBean(CyberVirtualStickBean virtualStickBean, int type) {
        // Returns false only when appID is empty. true means the layout was cached or a request
        // was sent; the server's verdict arrives later through the listener as TYPE_PUT.
        if (TextUtils.isEmpty(appID)) {
            CyberLogUtil.e("CyberSDK", "saveVirtualStick " +
                    " error: stick appID is null");
            return false;
        }
        CyberLogUtil.e("CyberSDK", "createVirtualStick:" + appID + ";type=" +
                virtualStickBean.getType());
        // The local cache is used only when there is no control URL and no default cloud layout
        // was loaded. The whole bean is stored as JSON under the key createVirtualStick reads, and
        // the listener is not notified on this path.
        if (TextUtils.isEmpty(CyberConfig.CONTROL_TRANS_URL) && (defaultCloudViews == null)) {
            //未进行服务器数据协议之前，采用缓存数据
            String json = new Gson().toJson(virtualStickBean);
            CyberSpUtils.put(appID + "_" + TYPE_NORMAL, json);
            return true;
        }
        List<CalteTixStickViewBean> viewsList = new ArrayList<>();
        // Views with no codes are skipped. A view with several codes gets the id "COMBO", a
        // single-code view uses its code's name from CyberStickCode.nameMap, and codes keeps every
        // name in order.
        for (CyberStickViewBean viewBean : virtualStickBean.getViewList()) {
            if (viewBean.getCodes().length <= 0) {
                continue;
            }
            CalteTixStickViewBean cloudStickViewBean = new CalteTixStickViewBean();
            if (viewBean.getCodes().length > 1) {
                cloudStickViewBean.setId("COMBO");
            } else {
                cloudStickViewBean.setId(CyberStickCode.nameMap.get(viewBean.getCodes()[0]));
            }
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < viewBean.getCodes().length; i++) {
                codes.add(CyberStickCode.nameMap.get(viewBean.getCodes()[i]));
            }
            cloudStickViewBean.setCodes(codes);
            cloudStickViewBean.setDrawType(viewBean.getDrawType());
            // Reverses parseCloudTemplate's scaling: divide by SCREEN_DPI, double, then truncate
            // to int. For example, h_margin 150 at SCREEN_DPI 1.5 gives 150 / 1.5 * 2 = 200.
            cloudStickViewBean.setPositionX((int) ((viewBean.getH_margin() / CyberConfig.SCREEN_DPI
                    * 2.0F)));
            cloudStickViewBean.setPositionY((int) ((viewBean.getV_margin() / CyberConfig.SCREEN_DPI
                    * 2.0F)));
            cloudStickViewBean.setWidth((int) (viewBean.getWidth() / CyberConfig.SCREEN_DPI * 2.0F));
            cloudStickViewBean.setText(viewBean.getText());
            cloudStickViewBean.setIconIndex(viewBean.getIcon_index());
            cloudStickViewBean.setTextSize(viewBean.getTextSize());
            cloudStickViewBean.setScale(viewBean.getScale());
            cloudStickViewBean.setBgType(viewBean.getBitmapType());
            cloudStickViewBean.setOrigin(viewBean.getOrigin());
            viewsList.add(cloudStickViewBean);
        }
        String json = new Gson().toJson(viewsList);
        // The md5 covers only the serialised views list, not the other request fields.
        String md5 = MD5Utils.MD5(json);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userID", CyberConfig.CYBER_UID);
        paramMap.put("appID", appID);
        paramMap.put("viewType", "touch_gamepad");
        // terminalTypeID is sent as a string here, while the get and remove requests put the raw
        // value.
        paramMap.put("terminalTypeID", CyberConfig.NOW_TERMINAL_TYPE_ID + "");
        paramMap.put("md5", md5);
        paramMap.put("views", viewsList);
        // Asynchronous, so this returns before the server answers.
        postCustomLayout(paramMap, type);
        return true;
    }

    /**
     * 删除用户自定义摇杆布局
     *
     * @param key 缓存key
     */
    public boolean deleteVirtualStickBean(String key) {
        // With no user cloud layout loaded, the key is removed from local preferences and the
        // result reflects only that removal. Otherwise the remote delete is started and true is
        // returned at once, with its outcome arriving through the listener as TYPE_DEL.
        CyberLogUtil.i(TAG, "deleteVirtualStickBean");
        if (customCloudViews == null) {
            CyberLogUtil.i(TAG, "customCloudViews is null ");
            try {
                CyberSpUtils.remove(key);
                return true;
            } catch (Exception e) {
                ExceptionReporter.report(e);
                return false;
            }
        } else {
            deleteCustomTemplate();
            return true;
        }
    }

    /**
     * type 0 posts to the system saveLayout endpoint and any other value to the user one. The map
     * is serialised once, and that same string is both signed and sent.
     */
    private void postCustomLayout(Map<String, Object> paramMap, int type) {
        String content = new Gson().toJson(paramMap);
        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i("CyberSDK", "StickJson=" + content);
        }
        String requestURL = CyberConfig.CONTROL_TRANS_URL;
        if (type == 0) {
            requestURL = requestURL + "/V1/virtualControl/sys/saveLayout";// 保存至默认布局
        } else {
            requestURL = requestURL + "/V1/virtualControl/user/saveLayout";
        }
        Map<String, String> headers = createHttpHeader(content);
        notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_PUT,
                CyberVirtualStickManager.ProgressListener.ACTION_START, "");

        UrlHttpUtil.postJson(requestURL, content, headers, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                CyberLogUtil.e("CyberSDK",
                        "post cloudtick error : " + errorMessage + ";" + code);
                notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_PUT,
                        CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "");
            }

            @Override
            public void onResponse(String result) {
                try {
                    if (CyberConfig.DEBUG_MODE) {
                        CyberLogUtil.i("CyberSDK", "post cloudtick Template " +
                                "result = " + result);
                    }
                    // Only retCode decides the outcome. A missing retCode reads as 0 through
                    // optInt and counts as success, while a body that is not a JSON object throws
                    // and is reported as failure.
                    JSONObject jsonObject = new JSONObject(result);
                    int retCode = jsonObject.optInt("retCode");
                    if (retCode == 0) {
                        notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_PUT,
                                CyberVirtualStickManager.ProgressListener.ACTION_SUCCESS, "");
                        CyberLogUtil.i("CyberSDK",
                                "putCloudStickTemplate success");
                    } else {
                        notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_PUT,
                                CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "");
                        CyberLogUtil.e("CyberSDK",
                                "putCloudStickTemplate error : " + jsonObject.optString(
                                        "description"));
                    }
                } catch (Exception e) {
                    notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_PUT,
                            CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "");
                    ExceptionReporter.report(e);
                    CyberLogUtil.e("CyberSDK", "putCloudStickTemplate " +
                            "error : " + e.getMessage());
                }
            }
        });
    }

    /**
     * 删除用户自定义摇杆布局
     */
    private void deleteCustomTemplate() {
        // Asks the server to remove the user's layout for the current appID. customCloudViews is
        // cleared only after the server answers with retCode 0, so a failed delete leaves the
        // layout in use.
        CyberLogUtil.i("CyberSDK", "deleteCustomTemplate start ");
        Map<String, Object> paramMap =
                new HashMap<String, Object>();
        paramMap.put("appID", appID);
        paramMap.put("userID", CyberConfig.CYBER_UID);
        paramMap.put("viewType", "touch_gamepad");
        paramMap.put("terminalTypeID", CyberConfig.NOW_TERMINAL_TYPE_ID);

        String content = new Gson().toJson(paramMap);
        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i("CyberSDK", "deleteCustomTemplate content=" + content);
        }
        Map<String, String> headers = createHttpHeader(content);
        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i("CyberSDK", "DeleteStickJson=" + content);
        }
        notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_DEL,
                CyberVirtualStickManager.ProgressListener.ACTION_START, "");
        UrlHttpUtil.postJson(CyberConfig.CONTROL_TRANS_URL + "/V1" +
                "/virtualControl/user/removeLayout", content, headers, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                CyberLogUtil.e("CyberSDK",
                        "deleteCloudStickTemplate error : " + errorMessage + ";" + code);
                notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_DEL,
                        CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "");
            }

            @Override
            public void onResponse(String result) {
                try {
                    if (CyberConfig.DEBUG_MODE) {
                        CyberLogUtil.i("CyberSDK",
                                "deleteCloudStickTemplate result = " + result);
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    int retCode = jsonObject.optInt("retCode");
                    if (retCode == 0) {
                        // From here on, createVirtualStick and getCustomStickTemplate move on to
                        // the next source in their order.
                        customCloudViews = null;
                        notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_DEL,
                                CyberVirtualStickManager.ProgressListener.ACTION_SUCCESS, "");
                        CyberLogUtil.i("CyberSDK",
                                "deleteCloudStickTemplate success");
                    } else {
                        notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_DEL,
                                CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "");
                        CyberLogUtil.e("CyberSDK",
                                "deleteCloudStickTemplate error : "
                                        + jsonObject.optString("description"));
                    }
                } catch (Exception e) {
                    notifyListener(CyberVirtualStickManager.ProgressListener.TYPE_DEL,
                            CyberVirtualStickManager.ProgressListener.ACTION_FAILURE, "");
                    ExceptionReporter.report(e);
                    CyberLogUtil.e("CyberSDK",
                            "deleteCloudStickTemplate error : " + e.getMessage());
                }
            }
        });
    }

    /**==============================cloud stick op end==============================**/

}
