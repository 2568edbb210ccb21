/*
 * Builds the on-screen virtual gamepad from JSON layout groups. load fetches a full configuration
 * over HTTP, checks its gid against AppBridge, stores it in the static allEntity and in
 * VirtualEntityManager, and picks the group whose mode equals default_mode. init instead picks a
 * group for a caller-given mode from the configuration VirtualEntityManager holds, and falls back
 * to a default group. For a chosen mode, a per-user saved file named gid_mode is preferred over
 * the configuration's own copy; the default group comes from a gid_-1 file or a bundled asset.
 * loadGroup then clears the old keys and creates one view per key entity through KeyViewFactory,
 * scaled by density and handed to GamepadState.addKey.
 */
package com.controller.input.virtualController.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.controller.data.GamePadDataCenter;
import com.controller.input.virtualController.entity.VirtualAllEntity;
import com.controller.input.virtualController.entity.VirtualEntityManager;
import com.controller.input.virtualController.entity.VirtualGroupEntity;
import com.controller.input.virtualController.entity.VirtualViewEntity;
import com.controller.listener.FinishListener;
import com.controller.utils.DisplayUtils;
import com.controller.utils.FileUtils2;
import com.controller.utils.HttpRequester;
import com.controller.utils.StringCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import unnamed.AppBridge;

public class VirtualControllerConfig extends KeyViewFactory {

    /**
     * These statics keep fallback values until init or load reads the real display metrics. They
     * are shared by every instance, and density converts layout values in addKeyView.
     */
    private static float density = 1;
    private static int screenWidth = 1280;
    private static int screenHeight = 720;

    private GamepadState callback;
    /**
     * Set only through setAllEntity, which load's response handler uses. It is static, so every
     * instance sees the last configuration parsed.
     */
    private static VirtualAllEntity allEntity;
    /**
     * Must be set by init or load before buildModeFilePath, loadDefaultGroup, readAssetText or
     * loadDrawable run, because each of them dereferences it.
     */
    private static Context appContext;

    public void init(GamepadState callback, int mode, Context mContext) {
        this.callback = callback;
        appContext = mContext.getApplicationContext();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The screen size is reported to the callback before any group is chosen.
        if (callback != null) {
            callback.setScreenHeight(screenHeight);
            callback.setScreenWidth(screenWidth);
        }

        // A mode of -2 only hides the controller and loads nothing. A mode of -1 forces the
        // default group below.
        if (mode == -2) {
            callback.hideController();
            return;
        }

        VirtualGroupEntity handleJsonEntity = null;
        // This local variable shadows the static field and reads the manager's copy, which load
        // stores after a successful fetch.
        VirtualAllEntity allEntity = VirtualEntityManager.getInstance().getVirtualAllEntity();
        // The default group is used when no configuration has been stored yet, or when the default
        // was requested; in both cases the virtual type is recorded as -1.
        if (allEntity == null || mode == -1) {
            handleJsonEntity = loadDefaultGroup();
            applyVirtualType(-1);
        } else {
            boolean hasHandle = false;
            for (int i = 0; i < allEntity.controller_list.size(); i++) {
                VirtualGroupEntity tmp = allEntity.controller_list.get(i);
                if (mode == tmp.mode) {
                    // An empty path from FileUtils2 selects the configuration's own group. Any
                    // other path is parsed, and may yield null if the file text is empty.
                    String modeFilePath = buildModeFilePath(mode);

                    if (!TextUtils.isEmpty(modeFilePath)) {
                        handleJsonEntity = parseGroupFromFile(modeFilePath);
                    } else {
                        handleJsonEntity = allEntity.controller_list.get(i);
                    }
                    hasHandle = true;
                    break;
                }
            }
            // No group in the list matched the mode, so this falls back to the default group, the
            // same as mode -1.
            if (!hasHandle) {
                handleJsonEntity = loadDefaultGroup();
                applyVirtualType(-1);
            }
        }
        // handleJsonEntity may still be null here; loadGroup only logs that case.
        loadGroup(callback, mContext, handleJsonEntity);
    }

    public static String getModeFilePath(int mode) {
        return buildModeFilePath(mode);
    }

    public static int passThrough(int mode) {
        return mode;
    }

    private static void applyVirtualType(int virtualType) {
        VirtualEntityManager.getInstance().setVirtualType(virtualType);
    }

    public static VirtualAllEntity getAllEntity() {
        return allEntity;
    }

    /**
     * Returns its argument so the assignment can be used inline.
     */
    public static VirtualAllEntity setAllEntity(VirtualAllEntity allEntity) {
        VirtualControllerConfig.allEntity = allEntity;
        return allEntity;
    }

    /**
     * The identifier is looked up in appContext's package but resolved through the given context's
     * resources. An unknown name yields id 0, and getDrawable then throws, which is caught and
     * turned into a null result.
     */
    public static Drawable loadDrawable(Context context, String drawable) {
        Drawable d;
        try {
            int resource = context.getResources().getIdentifier(drawable, "drawable",
                    appContext.getPackageName());
            d = context.getResources().getDrawable(resource);
        } catch (Exception e) {
            Log.e("VirtualControllerConfig", "getDrawable: ");
            d = null;
        }

        return d;
    }

    private static boolean isUrl(String url) {
        if (url == null)
            return false;
        else {
            return url.contains("http://") || url.contains("https://");
        }
    }

    public static void notifyMode(int mode, GamepadState callback, boolean success) {
        callback.onModeChanged(mode, success);
    }

    /**
     * Refreshes the shared screen metrics exactly as init does, then starts the asynchronous
     * fetch. The FinishListener is called once the outcome is known.
     */
    public void load(GamepadState callback, Context context, String strUrl, final FinishListener finish) {
        appContext = context.getApplicationContext();
        this.callback = callback;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        if (callback != null) {
            callback.setScreenHeight(screenHeight);
            callback.setScreenWidth(screenWidth);
        }

        loadHandleInfo(callback, context, strUrl, finish);
    }

    private void loadHandleInfo(GamepadState gamepadState, Context context, String strUrl, final FinishListener finish) {
        // An empty URL reports -1 through the stored callback and finishes without any network
        // request.
        if (TextUtils.isEmpty(strUrl)) {
            if (callback != null) {
                callback.notifyLoadResult(-1);
            }
            if (finish != null) {
                finish.onFinish();
            }
            return;
        }
        if (!isUrl(strUrl)) {
            AppBridge.getInstance().logWarn("VirtualControllerConfig", "control url is not valid ");
            if (finish != null) {
                finish.onFinish();
            }
            if (gamepadState != null) {
                gamepadState.notifyLoadResult(-1);
            }
            return;
        }
        // The request runs asynchronously with at most one retry; the result arrives in onSuccess
        // or onError below.
        HttpRequester httpRequester = new HttpRequester.Builder().setMaxRetries(1).build();
        httpRequester.requestAsync(strUrl, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                AppBridge.getInstance().logInfo("VirtualControllerConfig", "get handleInfo rsp " + response);
                Gson allGson = new Gson();
                try {
                    // The whole response is parsed into the static allEntity. A Gson parse failure
                    // falls into the catch block below and reports -1.
                    setAllEntity(allGson.fromJson(response, new TypeToken<VirtualAllEntity>() {
                    }.getType()));
                    if (allEntity != null) {
                        // A configuration for a different gid is reported with an event and
                        // rejected. Because the return is inside the try, the finally block still
                        // calls finish.
                        if (getAllEntity().gid != AppBridge.getInstance().getGid()) {
                            AppBridge.getInstance().reportEvent(2700001, 0, false, "手柄json配置文件gid不匹配");
                            if (VirtualControllerConfig.this.getCallback() != null) {
                                VirtualControllerConfig.this.getCallback().notifyLoadResult(-1);
                            }
                            return;
                        }

                        AppBridge.getInstance().reportEvent(2700000, 0, false, "手柄json配置文件读取成功");
                        // A configuration with no controller groups is rejected with -1 through
                        // the stored callback.
                        if (getAllEntity().controller_list == null || getAllEntity().controller_list.size() == 0) {
                            VirtualControllerConfig.this.getCallback().notifyLoadResult(-1);
                            return;
                        }
                        VirtualGroupEntity handleJsonEntity = null;
                        // Mouse settings and the full configuration go to VirtualEntityManager
                        // before a group is chosen, so later init calls can find them.
                        VirtualEntityManager.getInstance().setMouseEnable(getAllEntity().default_mouse_enable == 1);
                        VirtualEntityManager.getInstance().setMouseMode(getAllEntity().default_mouse_mode);
                        VirtualEntityManager.getInstance().setGame_mouse_sensitivity(getAllEntity().game_mouse_sensitivity);
                        VirtualEntityManager.getInstance().setVirtualAllEntity(getAllEntity());
                        // Takes the first group whose mode equals default_mode. If none matches,
                        // handleJsonEntity stays null, currentMode is left unchanged, and
                        // loadGroup only logs.
                        for (int i = 0; i < getAllEntity().controller_list.size(); i++) {
                            VirtualGroupEntity tmp = getAllEntity().controller_list.get(i);
                            if (getAllEntity().default_mode == tmp.mode) {
                                String modeFilePath = getModeFilePath(getAllEntity().default_mode);

                                if (!TextUtils.isEmpty(modeFilePath)) {
                                    handleJsonEntity = parseGroupFromFile(modeFilePath);
                                } else {
                                    handleJsonEntity = tmp;
                                }
                                // The virtual type is recorded as default_mode, and
                                // gamepadState.currentMode is set from the matched group.
                                saveVirtualType(getAllEntity().default_mode);
                                gamepadState.currentMode = tmp.mode;
                                break;
                            }
                        }
                        loadGroup(gamepadState, context, handleJsonEntity);
                    }
                } catch (Exception e) {
                    // Any exception from parsing, file reading or building key views ends up here
                    // and reports -1 when gamepadState is non-null.
                    AppBridge.getInstance().logInfo("VirtualControllerConfig", "virtual exception:" + e.toString());
                    if (gamepadState != null) {
                        gamepadState.notifyLoadResult(-1);
                    }
                } finally {
                    // finish runs exactly once on every path through onSuccess, including the
                    // early returns.
                    if (finish != null) {
                        finish.onFinish();
                    }
                }
            }

            @Override
            public void onError(String error) {
                AppBridge.getInstance().logInfo("VirtualControllerConfig", "get handle msg error "+ DisplayUtils.removeWhitespace(error));
                // On a failed request, -1 is reported only when both gamepadState and context are
                // present; otherwise only a warning is logged. The virtual type is reset to -1
                // either way.
                AppBridge.getInstance().reportEvent(2700002, 0, false, "手柄json配置文件不存在");

                passThrough(0);
                if (gamepadState != null) {
                    if (context != null) {
                        gamepadState.notifyLoadResult(-1);
                    } else {
                        AppBridge.getInstance().logWarn("VirtualControllerConfig", "input context null!! " + error);
                    }
                }
                saveVirtualType(-1);
                if (finish != null) {
                    finish.onFinish();
                }
            }
        });
    }

    public static void saveVirtualType(int type) {
        applyVirtualType(type);
    }

    /**
     * The checks run in priority order. A pending hide request ends the call at once. Attached
     * input devices, or watch mode without control rights, hide the pad and build no keys. A null
     * entity is only logged. Otherwise the keys are rebuilt.
     */
    public void loadGroup(GamepadState gamepadState, Context context,
                          VirtualGroupEntity entity) {
        if (GamePadDataCenter.getInstance().isHideBeforeLoadingControl()) {
            GamePadDataCenter.getInstance().setHideController(true);
            AppBridge.getInstance().logInfo("VirtualControllerConfig", "call hideGamePad before loadingControllerInfo,so hide");
            return;
        }
        if (AppBridge.getInstance().hasInputDevices()) {
            AppBridge.getInstance().logInfo("VirtualControllerConfig", "exist input devices,hide virtual gamePad");
            GamePadDataCenter.getInstance().setHideController(true);
        } else if (AppBridge.getInstance().isWatchMode() && !AppBridge.getInstance().hasControlRight()) {
            GamePadDataCenter.getInstance().setHideController(true);
            AppBridge.getInstance().logInfo("VirtualControllerConfig", "current watch mode , hide gamepad");
        } else if (entity == null) {
            AppBridge.getInstance().logInfo("VirtualControllerConfig", "handle entity find null");
        } else {
            AppBridge.getInstance().logInfo("VirtualControllerConfig", "handle json:" + entity.toString());
            // Existing keys are cleared only when the new group has keys, so an empty group leaves
            // the previous keys on screen.
            if (entity.keys != null && entity.keys.size() > 0) {
                // Clearing goes through the stored callback while new keys go to gamepadState.
                // When called from init or load, both refer to the same object.
                if (callback != null) {
                    callback.clearKeys();
                }
                for (VirtualViewEntity keyView : entity.keys) {
                    addKeyView(gamepadState, context, keyView);
                }
            }
        }

    }

    public static void addKeyView(GamepadState gamepadState, Context context,
                                  VirtualViewEntity keyView) {
        // Layout values are multiplied by density and truncated. A left of 20 at density 2.0
        // becomes 40 px, and 10.7 at density 1.5 becomes 16.
        int left = (int) (keyView.keyLayout.left * density);
        int top = (int) (keyView.keyLayout.top * density);
        int right = (int) (keyView.keyLayout.right * density);
        int bom = (int) (keyView.keyLayout.bottom * density);
        int width = (int) (keyView.keyLayout.width * density);
        int height = (int) (keyView.keyLayout.height * density);
        int code1 = 0;
        int code2 = 0;
        // code1 and code2 are the first two cmd entries, or 0 when the list is null or too short.
        if (keyView.keyData.cmd != null && keyView.keyData.cmd.size() > 0) {
            code1 = keyView.keyData.cmd.get(0);
        }
        if (keyView.keyData.cmd != null && keyView.keyData.cmd.size() > 1) {
            code2 = keyView.keyData.cmd.get(1);
        }

        String title;
        // The name is shown when the pad is hidden or descriptions are turned off; otherwise the
        // desc is shown.
        if (GamePadDataCenter.getInstance().isHideGamePad() || !VirtualEntityManager.getInstance().isDisplayDesc()) {
            title = keyView.keyData.name;
        } else {
            title = keyView.keyData.desc;
        }
        int viewType = keyView.keyData.viewType;
        VirtualControllerElement view = null;
        // Each viewType maps to one KeyViewFactory builder; some types share a builder, such as
        // 100 with 300 and 101 with 106.
        switch (viewType) {
            case 100:
            case 300:
                view = createTextKey(0, code1, code2, 0, title, keyView.keyData.desc,
                        keyView.keyData.bgN, keyView.keyData.bgH, keyView.keyData.src,
                        gamepadState, context, keyView.keyLayout.fontSize, keyView.id,
                        viewType, keyView.keyData.pressMode, keyView.keyData.pressMoveAction);
                break;
            case 101:
            case 106:
                view = createDragEntityKey(gamepadState, context, keyView.keyData.bgN,
                        keyView.keyData.src, keyView.keyLayout.fontSize,
                        keyView.id, code1, viewType);
                break;
            case 102:
                view = createDragKey(gamepadState, context, keyView.keyData.bgN,
                        keyView.keyData.src, keyView.keyLayout.fontSize, keyView.id);
                break;
            case 103:
                view = createLongPressKey(0, title, keyView.keyData.desc,
                        keyView.keyData.bgN, keyView.keyData.bgH, keyView.keyData.src,
                        gamepadState, context, keyView.keyLayout.fontSize, keyView.id,
                        keyView.keyData.pressMode, keyView.keyData.pressMoveAction);
                break;
            case 104:
                view = createTriggerKey(0, title, keyView.keyData.desc,
                        keyView.keyData.bgN, keyView.keyData.bgH, keyView.keyData.src,
                        gamepadState, context, keyView.keyLayout.fontSize, keyView.id,
                        keyView.keyData.pressMode, keyView.keyData.pressMoveAction);
                break;
            case 105:
                view = createSimpleTextKey(0, code1, 0, title, keyView.keyData.desc,
                        keyView.keyData.bgN, keyView.keyData.bgH, keyView.keyData.src,
                        gamepadState, context, keyView.keyLayout.fontSize, keyView.id,
                        keyView.keyData.pressMode, keyView.keyData.pressMoveAction);
                break;
            case 107:
                int selectState = 0;
                // A radio key starts with selectState 100 when its first cmd entry is 1, and 101
                // for any other value, including a missing cmd.
                if (code1 == 1) {
                    selectState = 100;
                } else {
                    selectState = 101;
                }
                view = createRadioKey(selectState, code1, 0, keyView.keyData.desc,
                        keyView.keyData.bgN, keyView.keyData.bgH, keyView.keyData.src,
                        gamepadState, context, keyView.keyLayout.fontSize, keyView.id);
                break;
            case 108:
                view = createListKey(gamepadState, context, keyView.keyData.bgN,
                        keyView.keyData.src, keyView.keyLayout.fontSize, keyView.id, keyView.keyData.cmd);
                break;
            case 109:
                view = createMultiKey(0, keyView.keyData.cmd, 0, title, keyView.keyData.desc,
                        keyView.keyData.bgN, keyView.keyData.bgH, keyView.keyData.src,
                        gamepadState, context, keyView.keyLayout.fontSize, keyView.id);
                break;
            case 110:
                view = createCombineKey(0, keyView.keyData.cmd, 0, title, keyView.keyData.desc,
                        keyView.keyData.bgN, keyView.keyData.bgH, keyView.keyData.src,
                        gamepadState, context, keyView.keyLayout.fontSize, keyView.id, keyView.childKeyData);
                break;
            case 111:
                view = createComboKey(0, keyView.keyData.cmd, 0, title, keyView.keyData.desc,
                        keyView.keyData.bgN, keyView.keyData.bgH, keyView.keyData.src,
                        gamepadState, context, keyView.keyLayout.fontSize, keyView.id, keyView.childKeyData);
                break;
            case 112:
                view = createListCombineKey(0, code1, code2, 0, title, keyView.keyData.desc,
                        keyView.keyData.bgN, keyView.keyData.bgH, keyView.keyData.src,
                        gamepadState, context, keyView.keyLayout.fontSize, keyView.id, viewType, keyView.childKeyData);
                break;
            default:
                // Unknown view types are not added
                return;
        }
        // The view is added with pixel bounds and the entity id; an unknown viewType has already
        // returned above.
        gamepadState.addKey(view, left, top, right, bom, width, height, keyView.id);
    }

    /**
     * The file name is the gid and mode joined by an underscore; gid 123 with mode 2 gives 123_2.
     * FileUtils2 resolves it under the user's id.
     */
    private static String buildModeFilePath(int mode) {
        String userId = VirtualEntityManager.getInstance().getUserId();
        String gameId = String.valueOf(VirtualEntityManager.getInstance().getGid());

        String fileName = gameId + "_" + mode;
        return FileUtils2.getJsonFilePath(appContext, userId, fileName);
    }

    /**
     * Uses the same naming with mode -1. When FileUtils2 returns an empty path, a bundled asset is
     * used instead: simple-nodesc.json when the pad is hidden, otherwise simple.json.
     */
    public static VirtualGroupEntity loadDefaultGroup() {
        String userId = VirtualEntityManager.getInstance().getUserId();
        String gameId = String.valueOf(VirtualEntityManager.getInstance().getGid());

        String fileName = gameId + "_-1";
        String editFilePath = FileUtils2.getJsonFilePath(appContext, userId, fileName);
        AppBridge.getInstance().logInfo(TAG, "editFilePath:" + editFilePath);
        VirtualGroupEntity virtualJsonEntity = null;
        if (TextUtils.isEmpty(editFilePath)) {
            if (GamePadDataCenter.getInstance().isHideGamePad()) {
                virtualJsonEntity = parseGroupFromSource("simple-nodesc.json");
            } else {
                virtualJsonEntity = parseGroupFromSource("simple.json");
            }
            if (virtualJsonEntity == null) {
                AppBridge.getInstance().logInfo(TAG, "parse default json failed");
            } else {
                AppBridge.getInstance().logInfo(TAG, "parse default json success");
            }
        } else {
            virtualJsonEntity = parseGroupFromFile(editFilePath);
        }
        // The result is stored as the manager's default even when it is null.
        VirtualEntityManager.getInstance().setDefaultJsonEntity(virtualJsonEntity);
        return virtualJsonEntity;
    }

    public static VirtualGroupEntity parseGroupFromSource(String source) {
        String strGroup = null;
        // A source containing "sdcard" is read as a file path; any other source is read as an
        // asset name.
        if (source.contains("sdcard")) {
            strGroup = FileUtils2.readFile(source);
        } else {
            strGroup = readAssetText(source);
        }
        VirtualGroupEntity virtualJsonEntity = null;
        // Empty or null text yields null. Malformed JSON makes Gson throw, and the exception
        // reaches the caller.
        if (strGroup != null && strGroup.length() > 0) {
            Gson gson = new Gson();
            virtualJsonEntity = gson.fromJson(strGroup,
                    new TypeToken<VirtualGroupEntity>() {
                    }.getType());
        }
        return virtualJsonEntity;
    }

    public static VirtualGroupEntity parseGroupFromFile(String filePath) {
        String strGroup = FileUtils2.readFile(filePath);
        VirtualGroupEntity virtualJsonEntity = null;
        if (strGroup != null && strGroup.length() > 0) {
            Gson gson = new Gson();
            virtualJsonEntity = gson.fromJson(strGroup,
                    new TypeToken<VirtualGroupEntity>() {
                    }.getType());
        }
        return virtualJsonEntity;
    }

    /**
     * Lines are joined without separators. Try-with-resources closes both readers, and any
     * failure, such as a missing asset, prints the stack trace and returns null.
     */
    private static String readAssetText(String filterName) {
        String resultString = "";
        String line = "";
        try (InputStreamReader inputReader = new InputStreamReader(appContext.getResources().getAssets().open(filterName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            while ((line = bufReader.readLine()) != null) {
                resultString += line;
            }
            return resultString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String TAG = "VirtualControllerConfig";

    /**
     * Used by the anonymous response handler in loadHandleInfo to reach the stored callback.
     */
    private GamepadState getCallback() {
        return callback;
    }
}
