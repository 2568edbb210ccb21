/*
 * Keeps the virtual controller's layout state in one lazily created singleton. This state is the
 * full layout set, a default group, the group being edited (stored as a JSON string), flags for
 * mouse, edit mode and descriptions, mouse mode and sensitivity, and user and game ids. It also
 * builds key entities: single keys from keyboard beans, and combine keys from a template parsed by
 * VirtualControllerConfig and chosen by GamePadDataCenter's hideGamePad flag. Gson round trips
 * give callers independent copies of edited groups and views. clear resets only part of this
 * state.
 */
package com.controller.input.virtualController.entity;

import com.draletro.play.binding.input.virtualController.entity.CombineKeyEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualKeyDataEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;
import android.text.TextUtils;

import com.controller.data.GamePadDataCenter;
import com.controller.input.virtualController.view.VirtualControllerConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * @description: Virtual Controller Entity Manager
 */
public class VirtualEntityManager {
    private static final String TAG = "VirtualEntityManager";
    /**
     * Kept as JSON instead of an object, so each read yields a new copy and edits to that copy do
     * not change what is stored.
     */
    private String mCurrentEntity;
    private VirtualAllEntity mVirtualAllEntity;
    private VirtualGroupEntity defaultJsonEntity;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile VirtualEntityManager sVirtualEntityManager;

    private VirtualEntityManager() {}

    public static VirtualEntityManager getInstance() {
        if (null == sVirtualEntityManager) {
            synchronized (VirtualEntityManager.class) {
                if (null == sVirtualEntityManager) {
                    sVirtualEntityManager = new VirtualEntityManager();
                }
            }
        }
        return sVirtualEntityManager;
    }

    /**
     * Only the full layout set and these flags revert, with virtualType going back to -1. The edit
     * group, default group, user id, gid, mouse mode and sensitivity stay as they are.
     */
    public void clear() {
        mVirtualAllEntity = null;
        virtualType = -1;
        isMouseEnable = false;
        isInEditHandleMode = false;
        isDisplayDesc = false;
    }

    /**
     * Builds a 60x60 key from a keyboard bean, copying view type, press mode, cmd and src. The
     * bean's name serves as both name and desc, and the two background names are fixed.
     */
    public VirtualViewEntity creatVirtualViewEntity(LineNumberBean lineNumberBean) {
        VirtualViewEntity virtualViewEntity = new VirtualViewEntity();
        virtualViewEntity.id = lineNumberBean.id;
        VirtualLayoutEntity virtualLayoutEntity = new VirtualLayoutEntity();
        virtualLayoutEntity.width = 60;
        virtualLayoutEntity.height = 60;
        virtualViewEntity.keyLayout = virtualLayoutEntity;
        VirtualKeyDataEntity keyDataEntity = new VirtualKeyDataEntity();
        keyDataEntity.viewType = lineNumberBean.keyData.viewType;
        keyDataEntity.pressMode = lineNumberBean.keyData.pressMode;
        keyDataEntity.name = keyDataEntity.desc = lineNumberBean.keyData.name;
        keyDataEntity.cmd = lineNumberBean.keyData.cmd;
        keyDataEntity.src = lineNumberBean.keyData.src;
        keyDataEntity.bgH = "button_hl_bg";
        keyDataEntity.bgN = "controller_joystick_bg_right_uia";
        virtualViewEntity.keyData = keyDataEntity;
        return virtualViewEntity;
    }

    /**
     * Parses the stored JSON on each call and returns null until setCurrentEditEntity has stored a
     * group.
     */
    public VirtualGroupEntity getCurrentEditEntity() {
        return new Gson().fromJson(mCurrentEntity, new TypeToken<VirtualGroupEntity>() {
        }.getType());
    }

    public void setCurrentEditEntity(VirtualGroupEntity virtualGroupEntity) {
        mCurrentEntity = new Gson().toJson(virtualGroupEntity);
    }

    public VirtualAllEntity getVirtualAllEntity() {
        return mVirtualAllEntity;
    }

	public void setVirtualAllEntity(VirtualAllEntity virtualAllEntity) {
        mVirtualAllEntity = virtualAllEntity;
    }

    private boolean isMouseEnable;
    private boolean isInEditHandleMode;
    private boolean isDisplayDesc = false;

    public boolean isMouseEnable() {
        return isMouseEnable;
    }

    public void setMouseEnable(boolean mouseEnable) {
        this.isMouseEnable = mouseEnable;
    }

    public boolean isInEditHandleMode() {
        return isInEditHandleMode;
    }

    public void setInEditHandleMode(boolean inEditHandleMode) {
        this.isInEditHandleMode = inEditHandleMode;
    }

    public boolean isDisplayDesc() {
        return isDisplayDesc;
    }

    public void setDisplayDesc(boolean displayDesc) {
        isDisplayDesc = displayDesc;
    }

    public float game_mouse_sensitivity;
    public int mouseMode;
    public void setMouseMode(int mode) {
        this.mouseMode = mode;
    }
    public void setGame_mouse_sensitivity(float sensitivity) {
        game_mouse_sensitivity = sensitivity;
    }

    /**
     * Scans every row without stopping, so if several beans share the id the last one wins;
     * returns null when none matches.
     */
    public LineNumberBean getLineNumberBean(Integer id, NewKeyboardEntry newKeyboardEntry) {
        LineNumberBean chooseLineNumberBean = null;
        for (int i = 0; i < newKeyboardEntry.keys.size(); i++) {
            List<LineNumberBean> lineBeanList = newKeyboardEntry.keys.get(i);
            for (int j = 0; j < lineBeanList.size(); j++) {
                if (id == lineBeanList.get(j).id) {
                    chooseLineNumberBean = lineBeanList.get(j);
                }
            }
        }
        return chooseLineNumberBean;
    }

    /**
     * Requires an edit group to be set. Takes the highest key id and adds one: ids 1, 4, 2 give 5,
     * and an empty key list gives 1.
     */
    public int getNextHandleKeyId() {
        int result = 0;
        VirtualGroupEntity entity = getCurrentEditEntity();
        for (int i = 0; i < entity.keys.size(); i++) {
            result = Math.max(result, entity.keys.get(i).id);
        }
        return ++result;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    private String userId;
    /**
     * -1 means no type has been chosen; clear restores it.
     */
    public int virtualType = -1;
    public int getVirtualType(){
        return this.virtualType;
    }
    public void setVirtualType(int type){
        this.virtualType = type;
    }
    /**
     * Picks the template by the hideGamePad flag and takes its key with id 3, which must exist.
     * That key gets the next free edit id and view type 109 for a shortcut or 110 otherwise; an
     * empty or null name becomes "组合".
     */
    public VirtualViewEntity createCombineKeyEntity(HashMap<Integer, Map<Integer, Integer>> combineDataMap,
                                                    boolean shortcut,String name) {
        boolean isDescript = GamePadDataCenter.getInstance().isHideGamePad();
        String source = isDescript ? "simple-nodesc.json" : "simple.json";
        VirtualGroupEntity virtualGroupEntity = VirtualControllerConfig.parseGroupFromSource(source);
        VirtualViewEntity virtualViewEntity = null;
        // The loop does not break, so the last key with id 3 is taken if several exist.
        for (int i = 0; i < virtualGroupEntity.keys.size(); i++) {
            if (virtualGroupEntity.keys.get(i).id == 3) {
                virtualViewEntity = virtualGroupEntity.keys.get(i);
            }
        }
        virtualViewEntity.id = getNextHandleKeyId();
        virtualViewEntity.keyData.viewType = shortcut
                ? 109 : 110;
        virtualViewEntity.keyData.desc = TextUtils.isEmpty(name) ? "组合" : name;
        virtualViewEntity.keyData.name = TextUtils.isEmpty(name) ? "组合" : name;
        // Each outer map entry becomes one child whose view type and one-element cmd list come
        // from its inner map; for example {5:{1:30}, 6:{2:31}} gives children (1,[30]) and
        // (2,[31]).
        if (!shortcut) {
            List<CombineKeyEntity> childKeyData = new ArrayList<>();
            for (Integer cmd : combineDataMap.keySet()) {
                CombineKeyEntity entity = new CombineKeyEntity();
                Map<Integer, Integer> viewTypeMap = combineDataMap.get(cmd);
                for (Integer viewType : viewTypeMap.keySet()) {
                    entity.viewType = viewType;
                    List<Integer> cmdList = new ArrayList<>();
                    cmdList.add(viewTypeMap.get(viewType));
                    entity.cmd = cmdList;
                }
                childKeyData.add(entity);
            }
            virtualViewEntity.childKeyData = childKeyData;
        } else {
            // Shortcut keys get no children; all inner values join one cmd list, so the same map
            // gives [30, 31] in the HashMap's iteration order.
            List<Integer> cmdList = new ArrayList<>();
            for (Integer cmd: combineDataMap.keySet()) {
                Map<Integer,Integer> viewTypeMap = combineDataMap.get(cmd);
                for (Integer viewType : viewTypeMap.keySet()) {
                    cmdList.add(viewTypeMap.get(viewType));
                }
            }
            virtualViewEntity.keyData.cmd = cmdList;
        }
        return virtualViewEntity;

    }

    /**
     * Serializing and parsing back yields a copy that shares no nested objects, unlike
     * VirtualViewEntity.clone.
     */
    public VirtualViewEntity deepClone(VirtualViewEntity virtualViewEntity) {
        String json = new Gson().toJson(virtualViewEntity);
        return new Gson().fromJson(json,new TypeToken<VirtualViewEntity>(){}.getType());
    }

    public boolean isPinchMouseScrollOpen() {
        // Only the exact value 1 counts as on; the result is false when no layout set is loaded.
        return mVirtualAllEntity != null && mVirtualAllEntity.pinch_to_mouse_scroll == 1;
    }

    private String gid;

    public void setGid(String gid) {
        this.gid = gid;
    }
    public String getGid() {
        return gid;
    }


    /**
     * Falls back from the loaded layout set to the default group, and to 0 when neither exists;
     * getRightId follows the same order.
     */
    public int getLeftId() {
        if (mVirtualAllEntity == null) {
            if (this.defaultJsonEntity == null) {
                return 0;
            }
            return this.defaultJsonEntity.left_screen_joystick_id;
        }
        return mVirtualAllEntity.left_screen_joystick_id;
    }

    public int getRightId() {
        if (mVirtualAllEntity == null) {
            if (defaultJsonEntity == null) {
                return 0;
            }
            return this.defaultJsonEntity.right_screen_joystick_id;
        }
        return mVirtualAllEntity.right_screen_joystick_id;
    }

    public VirtualGroupEntity getDefaultJsonEntity(){
        return this.defaultJsonEntity;
    }

    public void setDefaultJsonEntity(VirtualGroupEntity entity) {
        defaultJsonEntity = entity;
    }
}
