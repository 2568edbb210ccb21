/*
 * Puts a virtual gamepad layer over a streaming play view and turns touches on it into key presses
 * or mouse input. loadControllerInfoAndDisplay must run first. It caches the activity, contexts
 * and play view, inserts rootLayout with a full-size overlayView into the root view group, and
 * registers this object as the play view's channel listener. It also creates controlView and has
 * it load the key configuration. onTouch then sends each gesture on the overlay either to a
 * floating key spawned under the finger or to mouse emulation in TouchInputManager, chosen by the
 * mouse mode. An edit mode adds an EditHandleView bar whose callbacks add keys, save the edited
 * group as JSON, discard edits or delete the saved file, while key groups, visibility and mouse
 * settings live in the VirtualEntityManager, GamePadDataCenter and TouchInputManager singletons
 * that onDestroy resets.
 */
package com.controller.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.controller.gamepad.GamepadResources;
import com.controller.gamepad.IGamePadService;
import com.controller.data.GamePadDataCenter;
import com.controller.debug.DebugBridge;
import com.controller.input.virtualController.entity.LineNumberBean;
import com.controller.input.virtualController.entity.NewKeyboardEntry;
import com.draletro.play.binding.input.virtualController.entity.ProvideVirtualControlEntity;
import com.controller.input.virtualController.entity.VirtualAllEntity;
import com.controller.input.virtualController.entity.VirtualEntityManager;
import com.controller.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;
import com.controller.input.virtualController.entity.VirtualViewEntity;
import com.controller.input.virtualController.view.DragEntityRegistry;
import com.controller.input.virtualController.view.GamepadState;
import com.controller.input.virtualController.view.SizeListener;
import com.controller.input.virtualController.view.VirtualControllerConfig;
import com.controller.input.virtualController.view.VirtualControllerElement;
import com.controller.keyboard.view.KeyboardListener;
import com.controller.listener.FinishListener;
import com.controller.newkeyboard.KeyboardLayoutView;
import com.controller.ui.AddKeyDialog;
import com.controller.ui.ConfirmDialog;
import com.controller.ui.EditHandleView;
import com.controller.ui.InputDialog;
import com.controller.ui.KeyboardDialog;
import com.controller.utils.DensityUtils;
import com.controller.utils.DisplayUtils;
import com.controller.utils.FileUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.PlayQualityLevel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppBridge;
import unnamed.ViewLifecycleListener;

/**
 * Receives calls in four roles: the gamepad service API, the edit bar's action callbacks, touch
 * events from overlayView, and play-view lifecycle callbacks after loadControllerInfoAndDisplay
 * registers it through setOnChannelListener.
 */
public class GamePadManager implements IGamePadService, EditHandleView.EditHandleListener, View.OnTouchListener, ViewLifecycleListener {
    /**
     * Created in loadControllerInfoAndDisplay and inserted into contentParent; holds overlayView
     * and the edit bar, and is passed to GamepadState as its root.
     */
    private RelativeLayout rootLayout;
    /**
     * Draws the keys, loads the configuration and sends key and scroll events; created once,
     * either by loadControllerInfoAndDisplay or, with a null root, by showTvKeyboard, whichever
     * runs first.
     */
    private GamepadState controlView;
    /**
     * Replaced by a new bar each time showActionBar runs; exitEditMode and onApply only hide it,
     * so they need startEditHandleMode to have created it.
     */
    private EditHandleView actionBar;
    private Activity activity;
    private ViewGroup contentParent;

    private LightPlayView playView;
    private Context appContext;
    /**
     * Transparent view sized by applyLayout; this object is its touch listener, so every gesture
     * handled in onTouch starts here.
     */
    private View overlayView;
    /**
     * Previous pointer position, used to turn each ACTION_MOVE into a delta for relative mouse
     * motion.
     */
    public float lastTouchX = 0, lastTouchY = 0;
    /**
     * Position of ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a drag in
     * mouse mode 2.
     */
    public float downX = 0, downY = 0;
    /**
     * Path of the last file written by onApply.
     */
    private String editFilePath;

    /**
     * Holds 0, 1 or 2, set from size codes 100, 101 and 102 by the listener in
     * loadControllerInfoAndDisplay and passed on to TouchInputManager.setQuality.
     */
    private int touchModeIndex = 0;
    /**
     * Set at the start of loadControllerInfoAndDisplay; the lifecycle callbacks and setLoading do
     * nothing until it is true.
     */
    private boolean isLoaded = false;
    /**
     * Set on each non-key ACTION_UP while the mouse is enabled; in mouse mode 2 the next
     * ACTION_MOVE sends a click instead of motion and clears it.
     */
    private boolean mouseClickPending = false;
    /**
     * Instance fields rather than constants; currentSide holds one of them to record which half of
     * the screen spawned the key being dragged.
     */
    public int SIDE_NONE = 0;
    public int SIDE_LEFT = 1;
    public int SIDE_RIGHT = 2;
    public int currentSide = SIDE_NONE;
    /**
     * Id given to every key spawned by spawnKeyAt, so notifyMode on ACTION_UP can address that key
     * by this value.
     */
    public int touchKeyId = 999;        // virtual key
    /**
     * Last full-screen flag from setEnabled or loadControllerInfoAndDisplay, reused by the delayed
     * applyLayout in setLoading.
     */
    public boolean layoutFlag;

    /**
     * Measured when the second pointer lands and used as the divisor for pinchScale.
     */
    private double pinchStartDistance;      // pinch start distance
    private float pinchScale;
    /**
     * Key view spawned by the current ACTION_DOWN; it receives the rest of the gesture while
     * currentSide is not SIDE_NONE.
     */
    public VirtualControllerElement touchedView;
    /**
     * The last child of contentParent that is a FrameLayout tagged "container"; rootLayout copies
     * its layout params when it exists.
     */
    public View containerView = null;

    /**
     * Overlay size last computed by updateLayoutSize and applied by applyLayout.
     */
    private int viewWidth, viewHeight;
    /**
     * Set to true by the delayed reload in setLoading and by setRefreshPending.
     */
    private boolean refreshPending;

    /**
     * Created lazily by showKeyboard or showTvKeyboard and shared by both; its listener reads the
     * controlView field when a key is pressed, not when the dialog is built.
     */
    private KeyboardDialog keyboardDialog;

    /**
     * Builds the saved-layout path for the current user, game id and virtual type, e.g. gid "42"
     * with type 3 gives name "42_3" and type -1 gives "42_-1", which FileUtils2 turns into a full
     * path. Returns an empty string before an activity is known; exitEditMode(true) deletes
     * whatever this path names.
     */
    private String buildSavePath() {
        if (activity == null) return "";
        int type = VirtualEntityManager.getInstance().getVirtualType();
        String userId = VirtualEntityManager.getInstance().getUserId();
        String token = VirtualEntityManager.getInstance().getGid();
        String fileName = type == -1 ? token + "_-1" : token + "_" + type;
        return FileUtils2.getJsonFilePath(activity, userId, fileName);
    }

    /**
     * Adds a new edit bar covering rootLayout below a 20 dp top margin, e.g. 40 px at density 2.0;
     * its add, apply, cancel and recover buttons call back into this object.
     */
    private void showActionBar() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        float density = appContext.getResources().getDisplayMetrics().density;
        params.topMargin = (int) (20 * density);
        actionBar = new EditHandleView(appContext);
        actionBar.setLayoutParams(params);
        actionBar.setOnActionClickListener(this);
        rootLayout.addView(actionBar);
    }

    /**
     * Straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; the event
     * must carry at least two pointers.
     */
    private double pointerDistance(MotionEvent motionEvent) {
        float xIndex = Math.abs(motionEvent.getX(0) - motionEvent.getX(1));
        float yIndex = Math.abs(motionEvent.getY(0) - motionEvent.getY(1));
        return Math.sqrt(xIndex * xIndex + yIndex * yIndex);
    }

    /**
     * Creates a floating key centred under a raw screen point for the given key id and returns
     * whether it was added. The template comes from the default group for type -1, otherwise from
     * controller_list indexed by the type value. A match whose isScreenJoystick is 0 ends the
     * search with false, and a missing id also gives false.
     */
    private boolean spawnKeyAt(float x, float y, int id) {
        VirtualViewEntity viewEntity = null;
        VirtualAllEntity entity = VirtualEntityManager.getInstance().getVirtualAllEntity();
        int controlType = VirtualEntityManager.getInstance().getVirtualType();
        if (controlType == -1) {
            VirtualGroupEntity groupEntity = VirtualEntityManager.getInstance().getDefaultJsonEntity();
            for (int i = 0; i < groupEntity.keys.size(); i++) {
                if (id == groupEntity.keys.get(i).id) {
                    if (groupEntity.keys.get(i).keyData.isScreenJoystick == 0){
                        AppBridge.getInstance().logDebug("GamePadManager", "isScreenJoystick is 0，config error");
                        return false;
                    }
                    // The template is deep-cloned so that moving and renumbering it below leaves
                    // the group's own entry unchanged; if several entries share the id, the last
                    // one wins.
                    viewEntity = VirtualEntityManager.getInstance().deepClone(groupEntity.keys.get(i));
                }
            }
        } else {
            VirtualGroupEntity groupEntity = entity.controller_list.get(controlType);
            for (int i = 0; i < groupEntity.keys.size(); i++) {
                if (id == groupEntity.keys.get(i).id) {
                    if (groupEntity.keys.get(i).keyData.isScreenJoystick == 0){
                        AppBridge.getInstance().logDebug("GamePadManager", "isScreenJoystick is 0，config error");
                        return false;
                    }
                    viewEntity =  VirtualEntityManager.getInstance().deepClone(groupEntity.keys.get(i));
                }
            }
        }
        if (viewEntity == null) {
            AppBridge.getInstance().logDebug("GamePadManager", "not find id entity");
            return false;
        }

        // Density is read from the default display through the app context, not from the activity.
        WindowManager sys = ((WindowManager) AppBridge.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics metrics = new DisplayMetrics();
        sys.getDefaultDisplay().getMetrics(metrics);

        float density = metrics.density;
        VirtualLayoutEntity keyLayout = viewEntity.keyLayout;
        // Converts pixels to dp and subtracts half the key size so the finger lands in the key's
        // centre, e.g. x 540 px at density 2 is 270 dp, and a 100 dp wide key gets left 220.
        int tableX = (int) (x / density) - keyLayout.width / 2;
        int tableY = (int) (y / density) - keyLayout.height / 2;
        keyLayout.left = tableX;
        keyLayout.top = tableY;
        // Right and bottom are zeroed, leaving left and top to carry the new position.
        keyLayout.right = 0;
        keyLayout.bottom = 0;

        // Every spawned key shares touchKeyId, which onTouch later passes to notifyMode.
        viewEntity.id = touchKeyId;

        // onTouch takes the new view from getLastAddedView, so this add must be the last one
        // before that call.
        VirtualControllerConfig.addKeyView(controlView, activity, viewEntity);
        return true;
    }

    /**
     * Leaves edit mode without saving. It clears the edit flag, hides the bar, optionally deletes
     * the saved layout for the current type, then redraws the current virtual type through
     * applyVirtualType. It needs actionBar, so it must follow startEditHandleMode.
     */
    private void exitEditMode(boolean deleteLocal) {
        if (activity == null) return;
        VirtualEntityManager.getInstance().setInEditHandleMode(false);
        actionBar.setVisibility(View.GONE);
        if (deleteLocal) {
            // Runs before applyVirtualType, so the redraw happens after the saved file is gone.
            boolean delete = FileUtils2.deleteFile(buildSavePath());
            AppBridge.getInstance().logInfo("GamePadManager", delete ? "delete success" : "delete failed");
        }
        applyVirtualType(VirtualEntityManager.getInstance().virtualType);
    }

    /**
     * Path of the saved layout for a given type, read by startEditHandleMode; unlike buildSavePath
     * it uses appContext and needs no activity.
     */
    private String buildSlotPath(int type) {
        String userId = VirtualEntityManager.getInstance().getUserId();
        String token = VirtualEntityManager.getInstance().getGid();
        return FileUtils2.getJsonFilePath(appContext, userId, token + "_" + type);
    }

    /**
     * Returns null for a missing or empty file so the caller keeps its fallback group; malformed
     * JSON makes Gson throw instead.
     */
    public VirtualGroupEntity loadGroupFromFile(String path) {
        String content = FileUtils2.readFile(path);
        if (content == null || content.length() <= 0) return null;
        return new Gson().fromJson(content, new TypeToken<VirtualGroupEntity>() {}.getType());
    }

    @Override
    public void onAdd(Button anchorButton) {
        // Caps the edited group at 100 keys before offering a choice; at 100 or more a toast is
        // shown and no popup opens.
        if (VirtualEntityManager.getInstance().getCurrentEditEntity().keys.size() >= 100) {
            Toast.makeText(appContext.getApplicationContext(), "已达到可添加按键数上限。", Toast.LENGTH_SHORT).show();
            return;
        }
        View rootView = LayoutInflater.from(activity).inflate(GamepadResources.LayoutIds.pop_vrviu_show, null);
        // The popup is focusable so back-key presses reach rootView's key listener, which
        // dismisses it; outside touches do not close it.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        PopupWindow popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int code, KeyEvent event) {
                if (code == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        rootView.findViewById(GamepadResources.ViewIds.text_handle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showCombineDialog();
            }
        });
        rootView.findViewById(GamepadResources.ViewIds.text_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showKeyboardLayoutDialog();
            }
        });
        // Drops the popup below the add button, shifted 53 dp left and 20 px down.
        popupWindow.showAsDropDown(anchorButton, -DensityUtils.dpToPx(53), 20);
    }

    /**
     * Keeps the edits: leaves edit mode and writes the current edit group as JSON into the user's
     * directory as gid_type.json, e.g. gid 42 with type -1 gives 42_-1.json. Unlike exitEditMode
     * it does not call applyVirtualType, and a failed write is only logged.
     */
    @Override
    public void onApply() {
        if (activity == null) return;
        VirtualEntityManager.getInstance().setInEditHandleMode(false);
        actionBar.setVisibility(View.GONE);
        VirtualGroupEntity group = VirtualEntityManager.getInstance().getCurrentEditEntity();
        int type = VirtualEntityManager.getInstance().getVirtualType();
        String token = VirtualEntityManager.getInstance().getGid();
        // Creates the per-user directory if needed before the path is built.
        String dirPath = FileUtils2.getOrCreateDir(activity, VirtualEntityManager.getInstance().getUserId());
        if (type == -1) {
            this.editFilePath = dirPath + File.separator + token + "_-1.json";
        } else {
            this.editFilePath = dirPath + File.separator + token + "_" + type + ".json";
        }
        String json = new Gson().toJson(group);
        boolean isSaved = FileUtils2.writeFile(json, editFilePath, false);
        AppBridge.getInstance().logInfo("GamePadManager", isSaved ? "write file success" : "write file failed");
    }

    /**
     * Asks before discarding. The negative button does nothing and leaves edit mode on; the
     * positive one leaves edit mode and keeps any saved file.
     */
    @Override
    public void onCancel() {
        if (activity == null) return;
        ConfirmDialog.getInstance().setContext(activity).setMessage2("确定放弃对虚拟手柄的编辑？").setPositiveText("确定放弃").setNegativeText("继续编辑").setNegativeListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitEditMode(false);
            }
        }).show();
    }

    /**
     * Asks before restoring defaults; confirming leaves edit mode and deletes the saved file for
     * the current type.
     */
    @Override
    public void onRecover() {
        if (activity == null) return;
        ConfirmDialog.getInstance().setContext(activity).setMessage2("确定恢复默认键位布局吗？").setPositiveText("确定").setNegativeText("取消").setNegativeListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitEditMode(true);
            }
        }).show();
    }

    /**
     * Play-view lifecycle: onShow and onPause hide the pad, while onHide and onDismiss bring back
     * the current type; all four do nothing before loadControllerInfoAndDisplay.
     */
    @Override
    public void onShow() {
        if (isLoaded) {
            hideGamePad();
        }
    }

    /**
     * Debug getters and setters pass straight through to DebugBridge.
     */
    @Override
    public Object debug_get(String key) {
        return DebugBridge.debugGet(key);
    }

    @Override
    public void debug_set(String key, Object arg1, Object arg2, Object arg3, Object arg4) {
        DebugBridge.debugSet(key, arg1, arg2, arg3, arg4);
    }

    @Override
    public void onHide() {
        if (isLoaded) {
            // Re-applies whatever type getCurrentVirtualType resolves; setVirtualControlType also
            // marks the pad visible.
            setVirtualControlType(getCurrentVirtualType());
        }
    }

    @Override
    public void onPause() {
        if (isLoaded) {
            hideGamePad();
        }
    }

    @Override
    public void onResume() {
        // Acts as a toggle: a showing keyboard is dismissed, otherwise the TV keyboard is opened.
        if (null != keyboardDialog && keyboardDialog.isShowing()) {
            keyboardDialog.dismiss();
        } else {
            showTvKeyboard();
        }
    }

    @Override
    public void onDismiss() {
        if (isLoaded) {
            setVirtualControlType(getCurrentVirtualType());
        }
    }

    /**
     * Resolves the active virtual type to a mode and name. It starts from mode -1 with the
     * built-in label and overwrites it with each controller_list entry whose mode equals the
     * current type, so the last match wins. With no configuration or no match, mode -1 is returned
     * even if another type is set.
     */
    @Override
    public ProvideVirtualControlEntity getCurrentVirtualType() {
        ProvideVirtualControlEntity current = new ProvideVirtualControlEntity();
        current.setMode(-1);
        current.setName("本地手柄");
        VirtualAllEntity allEntity = VirtualEntityManager.getInstance().getVirtualAllEntity();
        if (allEntity == null) return current;
        for (int i = 0; i < allEntity.controller_list.size(); i++) {
            if (VirtualEntityManager.getInstance().getVirtualType() == allEntity.controller_list.get(i).mode) {
                VirtualGroupEntity group = allEntity.controller_list.get(i);
                current.setMode(group.mode);
                current.setName(group.name);
            }
        }
        return current;
    }

    @Override
    public int getMouseMode() {
        return VirtualEntityManager.getInstance().mouseMode;
    }

    /**
     * Lists the selectable types: the built-in mode -1 entry first, then one entry per
     * controller_list item in list order, e.g. modes 1 and 3 give [-1, 1, 3]. Without a
     * configuration only the built-in entry is returned.
     */
    @Override
    public List<ProvideVirtualControlEntity> getSupportMode() {
        VirtualAllEntity allEntity = VirtualEntityManager.getInstance().getVirtualAllEntity();
        List<ProvideVirtualControlEntity> result = new ArrayList<>();
        if (allEntity != null) {
            ProvideVirtualControlEntity builtin = new ProvideVirtualControlEntity();
            builtin.setMode(-1);
            builtin.setName("本地手柄");
            result.add(builtin);
            List<VirtualGroupEntity> list = allEntity.controller_list;
            if (list != null && list.size() != 0) {
                for (int i = 0; i < allEntity.controller_list.size(); i++) {
                    VirtualGroupEntity group = allEntity.controller_list.get(i);
                    ProvideVirtualControlEntity entity = new ProvideVirtualControlEntity();
                    entity.setMode(group.mode);
                    entity.setName(group.name);
                    result.add(entity);
                }
            }
        } else {
            result = new ArrayList<>();
            ProvideVirtualControlEntity builtin = new ProvideVirtualControlEntity();
            builtin.setMode(-1);
            builtin.setName("本地手柄");
            result.add(builtin);
        }
        return result;
    }

    @Override
    public int getVirtualControlAlpha() {
        return GamePadDataCenter.getInstance().getVirtualControlAlpha();
    }

    @Override
    public boolean isDescShow() {
        return VirtualEntityManager.getInstance().isDisplayDesc();
    }

    @Override
    public boolean isHideGamePad() {
        return GamePadDataCenter.getInstance().isHideController();
    }

    @Override
    public boolean isKeyboardShowing() {
        // False while no keyboard dialog has been created.
        return keyboardDialog != null ? keyboardDialog.isShowing() : false;
    }

    @Override
    public boolean isMouseEnable() {
        AppBridge.getInstance().logDebug("GamePadManager", "isMouseEnable");
        return VirtualEntityManager.getInstance().isMouseEnable();
    }

    /**
     * Stores the full-screen flag for setLoading's delayed re-layout, tells TouchInputManager
     * whether to use screen metrics, and resizes the overlay now; overlayView must already exist.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.layoutFlag = enabled;
        TouchInputManager.getInstance().setUseScreenMetrics(enabled);
        applyLayout(enabled);
    }

    /**
     * Does nothing; setup only happens in the overload that takes a FinishListener.
     */
    @Override
    public void loadControllerInfoAndDisplay() {}

    /**
     * Builds the gamepad layer and loads the configuration. isLoaded is set before the null check,
     * so the lifecycle callbacks act even when no root view group exists, though then nothing else
     * is built. The controller config, game id and user id are read only while controlView is
     * still null, so a second call reuses the first setup.
     */
    @Override
    public void loadControllerInfoAndDisplay(FinishListener finishListener) {
        isLoaded = true;
        contentParent = AppBridge.getInstance().getRootViewGroup();
        activity = AppBridge.getInstance().getActivity();
        appContext = AppBridge.getInstance().getContext();
        playView = AppBridge.getInstance().getLightPlayView();
        GamePadDataCenter.getInstance().setContext(appContext);
        if (contentParent == null) return;
        TouchInputManager.getInstance().setContext(activity);

        int relativeLayoutIndex = 0;
        // Scans every child, so with several tagged containers the last one wins. rootLayout goes
        // right after it, or at index 0 when none is found; because a ViewGroup draws children in
        // index order, it is drawn above the container.
        for (int i = 0; i < contentParent.getChildCount(); i++) {
            View view = contentParent.getChildAt(i);
            if (view instanceof FrameLayout && "container".equals(view.getTag())) {
                containerView = view;
                int parentIndex = contentParent.indexOfChild(view);
                relativeLayoutIndex = parentIndex + 1;
            }
        }
        AppBridge.getInstance().logDebug("GamePadManager", "find relativeLayout index :" + relativeLayoutIndex);
        rootLayout = new RelativeLayout(appContext);
        if (containerView == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(params);
        } else {
            // Shares the container's LayoutParams object so rootLayout takes the same size and
            // position rules; setLoading copies it again after layout changes.
            rootLayout.setLayoutParams(containerView.getLayoutParams());
        }
        contentParent.addView(rootLayout, relativeLayoutIndex);
        overlayView = new View(appContext);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayView.setLayoutParams(overlayParams);
        // The overlay is the first child of rootLayout and receives the touches handled by
        // onTouch.
        rootLayout.addView(overlayView);
        overlayView.setOnTouchListener(this);

        boolean gamePad = AppBridge.getInstance().isFullScreen();
        this.layoutFlag = gamePad;
        // rootLayout was just created and has not been measured, so in full screen this first pass
        // gives the overlay zero width and height; setLoading runs applyLayout again after 2 s.
        applyLayout(gamePad);
        TouchInputManager.getInstance().setUseScreenMetrics(AppBridge.getInstance().isFullScreen());
        // Registers this object for the play view's lifecycle callbacks such as onShow and
        // onPause.
        playView.setOnChannelListener(this);
        if (controlView == null) {
            controlView = new GamepadState(rootLayout, activity);
            controlView.setSizeListener(new SizeListener() {
                @Override
                public void onSize(int params, int areaSize) {
                    // Maps size codes 100, 101 and 102 to touchModeIndex 0, 1 and 2; any other
                    // code keeps the previous index, which is still sent to setQuality.
                    if (params == 100) {
                        touchModeIndex = 0;
                    } else if (params == 101) {
                        touchModeIndex = 1;
                    } else if (params == 102) {
                        touchModeIndex = 2;
                    }

                    TouchInputManager.getInstance().setQuality(getControlSide(GamePadManager.this));
                }
            });

            String config = AppBridge.getInstance().getControllerConfig();
            // Game and user ids are stored before loadConfig runs; the save and slot paths are
            // built from them.
            VirtualEntityManager.getInstance().setGid("" + AppBridge.getInstance().getGameId());
            VirtualEntityManager.getInstance().setUserId(AppBridge.getInstance().getUserId());
            FileUtils2.getOrCreateDir(appContext, "" + AppBridge.getInstance().getUserId());
            controlView.loadConfig(config, finishListener);
            // Applies the stored alpha percent to the freshly loaded keys.
            controlView.setControlAlpha(GamePadDataCenter.getInstance().getVirtualControlAlpha());
        }
        // Marks the pad as visible whether or not this call created controlView.
        GamePadDataCenter.getInstance().setHideController(false);
    }

    /**
     * Hides the pad once. The hide-before-loading flag is set whenever playback has not started,
     * even when the call is refused below.
     */
    @Override
    public void hideGamePad() {
        if (!AppBridge.getInstance().isPlaying()) {
            GamePadDataCenter.getInstance().setHideBeforeLoadingControl(true);
        }
        // Hiding is refused with a toast while editing, and a second call while already hidden
        // returns early.
        if (VirtualEntityManager.getInstance().isInEditHandleMode()) {
            Toast.makeText(appContext.getApplicationContext(), "编辑模式下不可隐藏手柄", Toast.LENGTH_SHORT).show();
            return;
        }

        if (GamePadDataCenter.getInstance().isHideController()) {
            AppBridge.getInstance().logDebug("GamePadManager", "current gamePad status is hide ,so return");
            return;
        }
        AppBridge.getInstance().logDebug("GamePadManager", "call hide gamePad");

        if (controlView != null) controlView.hide();
        GamePadDataCenter.getInstance().setHideController(true);
    }

    /**
     * hideKeyboard and hideTvKeyboard both dismiss the one shared dialog.
     */
    @Override
    public void hideKeyboard() {
        AppBridge.getInstance().logDebug("GamePadManager", "hideKeyboard");
        if (keyboardDialog != null) {
            keyboardDialog.dismiss();
        }
    }

    @Override
    public void hideTvKeyboard() {
        if (keyboardDialog != null) {
            keyboardDialog.dismiss();
        }
    }

    /**
     * Always reports false and changes nothing.
     */
    @Override
    public boolean setAutoMouseMode() {
        return false;
    }

    /**
     * Adds a key to the group being edited and centres it on screen. With record true the key
     * comes from the catalogue: its layout takes the real width and height and it gets the next
     * free id. With record false, as for combined keys, its size and id are kept. entity.keyLayout
     * must not be null.
     */
    public void addKeyEntity(VirtualViewEntity entity, boolean record) {
        if (activity == null) return;
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics2(activity);
        VirtualGroupEntity group = VirtualEntityManager.getInstance().getCurrentEditEntity();
        if (record) {
            if (entity.keyLayout != null && entity.keyRealLayout != null) {
                entity.keyLayout.width = entity.keyRealLayout.width;
                entity.keyLayout.height = entity.keyRealLayout.height;
            }
            entity.id = VirtualEntityManager.getInstance().getNextHandleKeyId();
        }
        VirtualLayoutEntity layout = entity.keyLayout;
        float density = metrics.density;
        // Centre in dp, truncated before halving. 1920 px at density 2 is 960 dp; minus an 80 dp
        // key that is 880, giving left 440. A value of 961.5 - 80 = 881.5 becomes 881 and then 440
        // by integer division.
        int x = (int) ((metrics.widthPixels / density) - layout.width) / 2;
        int y = (int) ((metrics.heightPixels / density) - layout.height) / 2;
        layout.left = x;
        layout.top = y;
        layout.bottom = 0;
        layout.right = 0;
        // Appended without a size check; the 100-key limit is checked in onAdd, not here.
        group.keys.add(entity);
        // Without a controlView the key is only recorded in the group, not drawn.
        if (controlView != null) {
            VirtualControllerConfig.addKeyView(controlView, activity, entity);
        }
        // Stores the group back as the edit entity that onApply serialises.
        VirtualEntityManager.getInstance().setCurrentEditEntity(group);
    }

    /**
     * Resets the shared singletons; views added to contentParent are not removed here.
     */
    @Override
    public void onDestroy() {
        VirtualEntityManager.getInstance().clear();
        DragEntityRegistry.getInstance().clear();
        GamePadDataCenter.getInstance().reset();
        TouchInputManager.getInstance().reset();
        ConfirmDialog.getInstance().reset();
    }

    /**
     * Reads the keyboard layout asset on a new thread and builds the dialog on the UI thread; if
     * the asset is empty or parsing throws, nothing is shown.
     */
    public void showKeyboardLayoutDialog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FileUtils2.readAssetText("editkeyboard.json", getAppContext(GamePadManager.this));
                if (!TextUtils.isEmpty(json)) {
                    try {
                        NewKeyboardEntry entry = new Gson().fromJson(json, new TypeToken<NewKeyboardEntry>() {}.getType());
                        getActivity(GamePadManager.this).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                com.controller.newkeyboard.KeyboardDialog dialog = new com.controller.newkeyboard.KeyboardDialog(getActivity(GamePadManager.this), entry);
                                dialog.setListener(new KeyboardLayoutView.KeyboardCallback() {
                                    @Override
                                    public void onReset() {

                                    }

                                    @Override
                                    public void onSave(HashMap<Integer, Map<Integer, Integer>> index) {
                                        // More than one selected entry becomes a single combined
                                        // key added with record false. Exactly one entry becomes
                                        // an ordinary key looked up by its line index and added
                                        // with record true. An empty selection adds nothing.
                                        if (index.size() > 1) {
                                            VirtualViewEntity combineEntity = VirtualEntityManager.getInstance().createCombineKeyEntity(index, true, "");
                                            addKeyEntity(combineEntity, false);
                                        } else if (!index.isEmpty()) {
                                            Set<Integer> keySet = index.keySet();
                                            for (Integer dataIndex : keySet) {
                                                LineNumberBean realLine = VirtualEntityManager.getInstance().getLineNumberBean(dataIndex, entry);
                                                VirtualViewEntity item = VirtualEntityManager.getInstance().creatVirtualViewEntity(realLine);
                                                // A null entity is skipped.
                                                if (item != null) {
                                                    addKeyEntity(item, true);
                                                }
                                            }
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Static accessors give the anonymous classes and outside callers access to private fields.
     */
    public static Context getAppContext(GamePadManager manager) {
        return manager.appContext;
    }

    /**
     * Centres overlayView in rootLayout at the size from updateLayoutSize; needs overlayView, so
     * it must follow loadControllerInfoAndDisplay.
     */
    public void applyLayout(boolean fullScreen) {
        updateLayoutSize(fullScreen);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayView.setLayoutParams(params);
    }

    /**
     * Full screen uses rootLayout's current measured size and keeps the old size when rootLayout
     * is null; otherwise the size comes from TouchInputManager for the 720p aspect ratio.
     */
    private void updateLayoutSize(boolean fullScreen) {
        if (fullScreen) {
            if (rootLayout == null) return;
            viewHeight = rootLayout.getHeight();
            viewWidth = rootLayout.getWidth();
        } else {
            viewHeight = TouchInputManager.getInstance().getScaledHeight(DisplayUtils.getAspectRatio(PlayQualityLevel.P720));
            viewWidth = TouchInputManager.getInstance().getWidthForRatio(DisplayUtils.getAspectRatio(PlayQualityLevel.P720));
        }
    }

    /**
     * Turns overlay touches into key or mouse input. Without control permission, or when not in
     * landscape, it returns false and leaves the event unconsumed. Every other path returns true
     * unless a spawned key's own onTouchEvent result is passed back. Actions not handled below,
     * such as ACTION_POINTER_UP, are consumed without effect.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!AppBridge.getInstance().hasControlPermission()) {
            AppBridge.getInstance().logInfo("GamePadManager", "no control permission");
            return false;
        }
        if (!AppBridge.getInstance().isLandscape()) {
            AppBridge.getInstance().logInfo("GamePadManager", "current no landscape");
            return false;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Splits at half the screen width, e.g. width 2400 gives 1200, so x 500 picks the
                // left id. An id of 0 means that side spawns no key, and the touch falls through
                // to mouse handling, as does a failed spawn.
                float midpoint = DisplayUtils.getScreenWidth(AppBridge.getInstance().getContext()) / 2;
                if (event.getX() < midpoint) {
                    if (VirtualEntityManager.getInstance().getLeftId() != 0) {
                        if (spawnKeyAt(event.getRawX(), event.getRawY(), VirtualEntityManager.getInstance().getLeftId())) {
                            currentSide = SIDE_LEFT;
                            touchedView = controlView.getLastAddedView();
                            touchedView.setPressed(true);

                            // Shifts the event into the new key's coordinates by its left and top,
                            // then forwards it so the key receives its own ACTION_DOWN.
                            event.setLocation(event.getX() - touchedView.getLeft(), event.getY() - touchedView.getTop());
                            VirtualControllerConfig.notifyMode(VirtualEntityManager.getInstance().getLeftId(), controlView, true);
                            return touchedView.onTouchEvent(event);
                        }
                    }
                } else {
                    if (VirtualEntityManager.getInstance().getRightId() != 0) {
                        if (spawnKeyAt(event.getRawX(), event.getRawY(), VirtualEntityManager.getInstance().getRightId())) {
                            currentSide = SIDE_RIGHT;
                            touchedView = controlView.getLastAddedView();
                            touchedView.setPressed(true);

                            event.setLocation(event.getX() - touchedView.getLeft(), event.getY() - touchedView.getTop());
                            VirtualControllerConfig.notifyMode(VirtualEntityManager.getInstance().getRightId(), controlView, true);
                            return touchedView.onTouchEvent(event);
                        }
                    }
                }

                // With the mouse disabled the touch is consumed, but nothing is sent and the
                // stored positions are not updated.
                if (!VirtualEntityManager.getInstance().isMouseEnable()) return true;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                downX = event.getX();
                downY = event.getY();

                // Only mode 0, and mode 3 without a relative mouse, send an absolute touch on
                // down; mode 3 with a relative mouse and every other nonzero mode send nothing
                // here.
                if (VirtualEntityManager.getInstance().mouseMode == 3) {
                    if (AppBridge.getInstance().isRelativeMouse()) {
                        return true;
                    }
                } else if (VirtualEntityManager.getInstance().mouseMode != 0) {
                    return true;
                }

                TouchInputManager.getInstance().sendTouch((int) lastTouchX, (int) lastTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that spawned a key keeps feeding it, shifted into its coordinates,
                // until ACTION_UP.
                if (currentSide != SIDE_NONE) {
                    event.setLocation(
                            event.getX() - touchedView.getLeft(),
                            event.getY() - touchedView.getTop()
                    );
                    return touchedView.onTouchEvent(event);
                }

                if (!VirtualEntityManager.getInstance().isMouseEnable()) {
                    return true;
                }
                // Delta since the previous event, e.g. x going from 100 to 112 sends a relative
                // move of 12; the int casts drop fractions, so a move under one pixel per event
                // sends 0.
                float deltaX = event.getX() - lastTouchX;
                float deltaY = event.getY() - lastTouchY;
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // Modes 0 and 3 without a relative mouse send absolute positions, while modes 1
                // and 3 with a relative mouse send deltas. Mode 2 sends deltas unless a click is
                // pending; then this move sends the click instead and clears the flag. Other modes
                // send nothing.
                if (VirtualEntityManager.getInstance().mouseMode == 3) {
                    if (AppBridge.getInstance().isRelativeMouse()) {
                        if (AppBridge.getInstance().isRelativeMouse()) {
                            TouchInputManager.getInstance().sendRelative((int) deltaX, (int) deltaY);
                        }
                    } else {
                        TouchInputManager.getInstance().sendAbsolute((int) event.getX(), (int) event.getY());
                    }
                } else if (VirtualEntityManager.getInstance().mouseMode != 0) {
                    if (VirtualEntityManager.getInstance().mouseMode == 1) {
                        TouchInputManager.getInstance().sendRelative((int) deltaX, (int) deltaY);
                    } else if (VirtualEntityManager.getInstance().mouseMode == 2) {
                        if (!mouseClickPending) {
                            TouchInputManager.getInstance().sendRelative((int) deltaX, (int) deltaY);
                        } else {
                            TouchInputManager.getInstance().sendClick();
                            mouseClickPending = false;
                        }
                    }
                } else {
                    TouchInputManager.getInstance().sendAbsolute((int) event.getX(), (int) event.getY());
                }

                int pointerCount = event.getPointerCount();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the starting distance only when the second pointer lands, not when a
                // third does.
                if (event.getPointerCount() == 2) {
                    pinchStartDistance = pointerDistance(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                // An up that did not belong to a spawned key goes to the mouse path; every branch
                // that passes the enable check sets mouseClickPending, though only mode 2 reads
                // it.
                if (!(currentSide == SIDE_LEFT || currentSide == SIDE_RIGHT)) {
                    if (!VirtualEntityManager.getInstance().isMouseEnable()) return true;
                    mouseClickPending = true;
                    // Modes 0 and 3 without a relative mouse send a button at the lift point; mode
                    // 1, and mode 3 with a relative mouse, send nothing on up.
                    if (VirtualEntityManager.getInstance().mouseMode == 3) {
                        if (!AppBridge.getInstance().isRelativeMouse()) {
                            TouchInputManager.getInstance().sendMouseButton((int) event.getX(), (int) event.getY());
                        }
                    } else if (VirtualEntityManager.getInstance().mouseMode != 0) {
                        if (VirtualEntityManager.getInstance().mouseMode == 2) {
                            // a short tap counts as a click
                            if (Math.abs(event.getX() - downX) < 15 && Math.abs(event.getY() - downY) < 15) {
                                // Staying within 15 px on both axes, e.g. down at (100,100) and up
                                // at (110,105), counts as a tap: the touch is released at once and
                                // the click follows 100 ms later through the view's message queue.
                                TouchInputManager.getInstance().release();
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TouchInputManager.getInstance().sendClick();
                                    }
                                }, 100L);
                            }
                        }
                    } else {
                        TouchInputManager.getInstance().sendMouseButton((int) event.getX(), (int) event.getY());
                    }

                    int pointerCount2 = event.getPointerCount();
                    // When the event reports two pointers, the ratio of current to starting
                    // distance picks the scroll direction, e.g. 150 / 100 = 1.5 scrolls +1 and any
                    // ratio of 1 or less scrolls -1; this applies only if pinch scrolling is
                    // enabled.
                    if (pointerCount2 == 2) {
                        double distance = pointerDistance(event);
                        pinchScale = (float) (distance / pinchStartDistance);
                        if (VirtualEntityManager.getInstance().isPinchMouseScrollOpen()) {
                            if (pinchScale - 1 > 0) {
                                controlView.sendMouseScroll((byte) 1);
                            } else {
                                controlView.sendMouseScroll((byte) -1);
                            }
                        }
                    }
                    return true;
                }

                // Ends a key gesture. The key is released and gets its ACTION_UP in its own
                // coordinates, then the side's template id is notified with false and touchKeyId
                // with true. currentSide returns to SIDE_NONE so the next gesture starts fresh.
                touchedView.setPressed(false);
                event.setLocation(
                        event.getX() - touchedView.getLeft(),
                        event.getY() - touchedView.getTop()
                );
                boolean handled = touchedView.onTouchEvent(event);
                VirtualControllerConfig.notifyMode(
                        currentSide == SIDE_LEFT
                                ? VirtualEntityManager.getInstance().getLeftId()
                                : VirtualEntityManager.getInstance().getRightId(),
                        controlView,
                        false
                );
                VirtualControllerConfig.notifyMode(touchKeyId, controlView, true);
                currentSide = SIDE_NONE;
                return handled;
        }
        return true;
    }

    /**
     * setMouseMode also enables the mouse, while setMouseEnable only toggles it and keeps the
     * mode.
     */
    @Override
    public void setMouseEnable(boolean enable) {
        AppBridge.getInstance().logDebug("GamePadManager", "setMouseEnable:" + enable);
        VirtualEntityManager.getInstance().setMouseEnable(enable);
    }

    @Override
    public void setMouseMode(int mode) {
        AppBridge.getInstance().logDebug("GamePadManager", "setMouseMode:" + mode);
        VirtualEntityManager.getInstance().setMouseEnable(true);
        VirtualEntityManager.getInstance().setMouseMode(mode);
    }

    /**
     * The percent is always stored so later loads use it; it is applied at once only when an
     * activity exists and the pad is not hidden.
     */
    @Override
    public void setVirtualControlAlpha(int percent) {
        AppBridge.getInstance().logDebug("GamePadManager", "setVirtualControlAlpha " + String.format("percent:%d", percent));
        GamePadDataCenter.getInstance().setVirtualControlAlpha(percent);
        if (activity == null || isHideGamePad()) {
            AppBridge.getInstance().logDebug("GamePadManager", "is hidden status");
            return;
        }
        refreshAlpha();
    }

    public void refreshAlpha() {
        if (controlView != null) {
            controlView.setControlAlpha(GamePadDataCenter.getInstance().getVirtualControlAlpha());
        }
    }

    /**
     * Switches the active type. The hide-before-loading flag is cleared first, even when editing
     * refuses the switch with a toast. A null entity is only logged. Otherwise the type is stored
     * even without an activity so later redraws use it, and the pad is marked visible and redrawn
     * once an activity is known.
     */
    @Override
    public void setVirtualControlType(ProvideVirtualControlEntity entity) {
        AppBridge.getInstance().logDebug("GamePadManager", "setVirtualControlType");
        GamePadDataCenter.getInstance().setHideBeforeLoadingControl(false);
        if (VirtualEntityManager.getInstance().isInEditHandleMode()) {
            Toast.makeText(appContext.getApplicationContext(), "编辑模式下不可切换手柄", Toast.LENGTH_SHORT).show();
            return;
        }
        if (entity == null) {
            String msg = "input ProvideVirtualControlEntity null";
            AppBridge.getInstance().logError("GamePadManager", msg);
        } else {
            AppBridge.getInstance().setControllerHidden(false);
            VirtualEntityManager.getInstance().setVirtualType(entity.getMode());
            if (activity != null) {
                GamePadDataCenter.getInstance().setHideController(false);
                applyVirtualType(entity.getMode());
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Ignored before loadControllerInfoAndDisplay, when rootLayout does not exist yet.
        if (!isLoaded) return;
        String msg = "notifyLayoutChanged: " + loading;
        AppBridge.getInstance().logDebug("GamePadManager", msg);
        if (loading) {
            // Loading re-applies the current type after 1 s; not loading hides the pad. In both
            // cases the container's params are copied again and the layout re-sized after 2 s.
            // The params are only copied when containerView was found.
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Marks a pending refresh before the type is re-applied.
                    refreshPending = true;
                    ProvideVirtualControlEntity entity = getCurrentVirtualType();
                    setVirtualControlType(entity);
                }
            }, 1000L);
        } else {
            hideGamePad();
        }
        if (containerView != null) {
            rootLayout.setLayoutParams(containerView.getLayoutParams());
        }
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyLayout(layoutFlag);
            }
        }, 2000L);
    }

    /**
     * Both showGamePad overloads do nothing and never call finishListener; elsewhere in this class
     * the pad is shown again through setVirtualControlType.
     */
    @Override
    public void showGamePad() {}

    @Override
    public void showGamePad(FinishListener finishListener) {}

    /**
     * Opens a text input dialog, fetching the activity first if none is cached. When auto soft
     * input is on, a one-shot Timer toggles the soft keyboard 200 ms later and then cancels
     * itself.
     */
    @Override
    public void showInputText() {
        if (activity == null) {
            activity = AppBridge.getInstance().getActivity();
        }
        new InputDialog(activity).show();
        if (AppBridge.getInstance().isAutoShowSoftInput()) {
            Timer inputTimer = new Timer();
            inputTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity(GamePadManager.this).getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    inputTimer.cancel();
                }
            }, 200L);
        }
    }

    /**
     * Opens the key-sending keyboard; it returns without an activity and expects controlView to
     * exist. Delete sends code 8 and confirm sends code 13, both with flags 0, and presses with a
     * null value are dropped. Code 11 is sent before each show.
     */
    @Override
    public void showKeyboard() {
        if (activity == null) return;
        if (keyboardDialog == null) {
            keyboardDialog = new KeyboardDialog(activity, new KeyboardListener() {
                @Override
                public void onDelete() {
                    controlView.sendKey((byte) 8, (byte) 0);
                }

                @Override
                public void onKey(String value, byte keyCode, byte flags) {
                    if (value != null) {
                        controlView.sendKey(keyCode, flags);
                    }
                }

                @Override
                public void onConfirm() {
                    controlView.sendKey((byte) 13, (byte) 0);
                }
            });
        }
        controlView.sendKey((byte) 11, (byte) 0);
        keyboardDialog.show();
        keyboardDialog.hideKeyboard();
    }

    /**
     * Passes the flag to GamePadDataCenter.setHideGamePad; toggleDesc changes nothing while
     * GamePadDataCenter.isHideGamePad is true.
     */
    @Override
    public void showNameDesc(boolean show) {
        GamePadDataCenter.getInstance().setHideGamePad(show);
    }

    /**
     * Like showKeyboard but usable before setup: it fetches the activity and, if no controlView
     * exists yet, makes one with a null root. loadControllerInfoAndDisplay then keeps that view,
     * skipping its own config load and size listener. The keyboard is also reset after showing.
     */
    @Override
    public void showTvKeyboard() {
        if (activity == null) {
            activity = AppBridge.getInstance().getActivity();
        }
        if (controlView == null) {
            controlView = new GamepadState(null, activity);
        }
        if (keyboardDialog == null) {
            keyboardDialog = new KeyboardDialog(activity, new KeyboardListener() {
                @Override
                public void onDelete() {
                    controlView.sendKey((byte) 8, (byte) 0);
                }

                @Override
                public void onKey(String value, byte keyCode, byte flags) {
                    if (value != null) {
                        controlView.sendKey(keyCode, flags);
                    }
                }

                @Override
                public void onConfirm() {
                    controlView.sendKey((byte) 13, (byte) 0);
                }
            });
        }
        controlView.sendKey((byte) 11, (byte) 0);
        keyboardDialog.show();
        keyboardDialog.hideKeyboard();
        keyboardDialog.resetKeyboard();
    }

    /**
     * Picking several keys makes one combined key added with record false; picking one catalogue
     * key adds it with record true.
     */
    public void showCombineDialog() {
        AddKeyDialog.create(activity).setListener(new AddKeyDialog.AddKeyListener() {
            @Override
            public void onApply(HashMap<Integer, Map<Integer, Integer>> index) {
                VirtualViewEntity combineEntity = VirtualEntityManager.getInstance().createCombineKeyEntity(index, false, "");
                addKeyEntity(combineEntity, false);
            }

            @Override
            public void onSelect(VirtualViewEntity item) {
                addKeyEntity(item, true);
            }
        }).show();
    }

    /**
     * Enters edit mode once; a second call only logs. Descriptions are turned on before the
     * activity check, so they change even when no activity exists and edit mode does not start.
     */
    @Override
    public void startEditHandleMode() {
        if (VirtualEntityManager.getInstance().isInEditHandleMode()) {
            AppBridge.getInstance().logDebug("GamePadManager", "startEditHandleMode，but current is in editHandleMode");
            return;
        }
        AppBridge.getInstance().logDebug("GamePadManager", "startEditHandleMode");
        toggleDesc(true);
        if (activity == null) return;
        showActionBar();
        VirtualEntityManager.getInstance().setInEditHandleMode(true);
        int type = VirtualEntityManager.getInstance().getVirtualType();
        // Type -1 edits the default group in place. Any other type edits the group loaded from its
        // slot file, falling back to the entry found in controller_list when none is saved.
        if (type == -1) {
            VirtualEntityManager.getInstance().setCurrentEditEntity(VirtualEntityManager.getInstance().getDefaultJsonEntity());
            return;
        }
        List<VirtualGroupEntity> allList = VirtualEntityManager.getInstance().getVirtualAllEntity().controller_list;
        // Needs a loaded configuration, since controller_list is read without a null check. If
        // several entries share the mode, the last one becomes the edit entity; if none matches,
        // the previous edit entity stays.
        for (int i = 0; i < allList.size(); i++) {
            VirtualGroupEntity item = allList.get(i);
            if (type == item.mode) {
                String path = buildSlotPath(type);
                if (!TextUtils.isEmpty(path)) {
                    VirtualGroupEntity loaded = loadGroupFromFile(path);
                    if (loaded != null) {
                        item = loaded;
                    }
                }
                VirtualEntityManager.getInstance().setCurrentEditEntity(item);
            }
        }
    }

    /**
     * Synchronized, so concurrent callers store the flag and redraw one at a time. The call is
     * ignored while GamePadDataCenter.isHideGamePad is true; otherwise it stores the flag and
     * redraws the current type when an activity exists.
     */
    @Override
    public synchronized void toggleDesc(boolean desc) {
        if (GamePadDataCenter.getInstance().isHideGamePad()) {
            AppBridge.getInstance().logDebug("GamePadManager", "open showNameDesc,toggle invalid ");
        } else {
            VirtualEntityManager.getInstance().setDisplayDesc(desc);
            if (activity != null) {
                applyVirtualType(VirtualEntityManager.getInstance().getVirtualType());
            }
        }
    }

    /**
     * Marks the pad visible and draws the given type; without a controlView even the visibility
     * flag is left unchanged.
     */
    public void applyVirtualType(int type) {
        if (controlView != null) {
            GamePadDataCenter.getInstance().setHideController(false);
            controlView.showVirtualType(type);
        }
    }

    /**
     * setControlSide and setRefreshPending write the field and return the value written; the other
     * helpers expose private state to callers outside the instance.
     */
    public static int setControlSide(GamePadManager manager, int v) {
        manager.touchModeIndex = v;
        return v;
    }
    public static void exitEdit(GamePadManager manager, boolean deleteLocal) {
        manager.exitEditMode(deleteLocal);
    }
    public static GamepadState getControlView(GamePadManager manager) {
        return manager.controlView;
    }
    public static boolean setRefreshPending(GamePadManager manager, boolean value) {
        manager.refreshPending = value;
        return value;
    }
    public static Activity getActivity(GamePadManager manager) {
        return manager.activity;
    }
    public static int getControlSide(GamePadManager manager) {
        return manager.touchModeIndex;
    }
}
