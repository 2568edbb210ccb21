/*
 * Process-wide holder of the virtual controller state: the loaded configuration, the default
 * group, the group being edited, and switches for mouse, edit mode and key descriptions. The
 * edited group is stored as a Gson JSON string, so each read returns a new copy, and changes count
 * only once they are written back through setCurrentEditEntity. New key ids and combined keys are
 * derived from that stored group, so a group must be stored before either is requested.
 */
package com.draletro.play.binding.input.virtualController.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.VirtualJsonLoader;

public class VirtualEntityManager {

    /**
     * This is assigned only inside getInstance under the class lock, and volatile lets other
     * threads see the fully built instance.
     */
    public static volatile VirtualEntityManager sVirtualEntityManager;

    /**
     * 添加按钮或者手柄是否处于时间监听模式
     */
    private boolean isInEditHandleMode;
    private VirtualGroupEntity defaultJsonEntity;
    private VirtualAllEntity mVirtualAllEntity;

    private String controllerInfoUrl;

    /**
     * 当前正在编辑的 json 配置信息
     */
    private String mCurrentEntity;

    /**
     * 鼠标开关
     */
    private boolean isMouseEnable;

    /**
     * 键值描述是否显示
     */
    private boolean isDisplayDesc = true;

    private String userId;
    private String gid;


    private VirtualEntityManager() {
    }

    /**
     * This uses double-checked locking: the outer check skips the lock once the instance exists,
     * and the inner check stops two threads that both saw null from each creating one.
     */
    public static VirtualEntityManager getInstance() {
        if (sVirtualEntityManager == null) {
            synchronized (VirtualEntityManager.class) {
                if (sVirtualEntityManager == null) {
                    sVirtualEntityManager = new VirtualEntityManager();
                }
            }
        }
        return sVirtualEntityManager;
    }




    /**
     * Resets the config, view type and switches to their start values; the default group, URL,
     * edited group, user id and gid are kept.
     */
    public  void clear(){
        mVirtualAllEntity = null;
        virtualType = -1;
        isMouseEnable = false;
        isInEditHandleMode = false;
        isDisplayDesc = true;
    }
    /**
     * Returns false when no config is loaded; any value other than 1 counts as off.
     */
    public boolean isPinchMouseScrollOpen() {
        if (mVirtualAllEntity == null) {
            return false;
        }
        return mVirtualAllEntity.pinch_to_mouse_scroll == 1;
    }


    public VirtualAllEntity getVirtualAllEntity() {
        return mVirtualAllEntity;
    }

    public void setVirtualAllEntity(VirtualAllEntity virtualAllEntity) {
        this.mVirtualAllEntity = virtualAllEntity;
    }


    public VirtualGroupEntity getDefaultJsonEntity() {
        return defaultJsonEntity;
    }

    public void setDefaultJsonEntity(VirtualGroupEntity defaultJsonEntity) {
        this.defaultJsonEntity = defaultJsonEntity;
    }

    public String getControllerInfoUrl() {
        return controllerInfoUrl;
    }

    public void setControllerInfoUrl(String controllerInfoUrl) {
        this.controllerInfoUrl = controllerInfoUrl;
    }

    public boolean isDisplayDesc() {
        return isDisplayDesc;
    }

    public void setDisplayDesc(boolean displayDesc) {
        isDisplayDesc = displayDesc;
    }


    public boolean isMouseEnable() {
        return isMouseEnable;
    }

    public void setMouseEnable(boolean mouseEnable) {
        isMouseEnable = mouseEnable;
    }


    /**
     * 是否处于编辑手柄模式
     */
    public boolean isInEditHandleMode() {
        return isInEditHandleMode;
    }

    /**
     * 设置是否处于编辑手柄模式
     */
    public void setInEditHandleMode(boolean inEditHandleMode) {
        isInEditHandleMode = inEditHandleMode;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * Parses the stored JSON into new objects, so edits to the result are lost unless they are
     * passed to setCurrentEditEntity.
     */
    public VirtualGroupEntity getCurrentEditEntity() {
        Gson gson = new Gson();
        VirtualGroupEntity virtualGroupEntity = gson.fromJson(mCurrentEntity, new TypeToken<VirtualGroupEntity>() {
        }.getType());
        return virtualGroupEntity;
    }

    /**
     * Stores a JSON snapshot, so later changes to the passed object do not reach it.
     */
    public void setCurrentEditEntity(VirtualGroupEntity currentEntity) {
        Gson gson = new Gson();
        this.mCurrentEntity = gson.toJson(currentEntity);
    }

    /**
     * Returns one more than the highest key id in the edited group: for example, ids 1, 4 and 2
     * give 5, and an empty key list gives 1.
     */
    public int getNextHandleKeyId() {
        VirtualGroupEntity currentEditEntity = getCurrentEditEntity();
        int maxId = 0;
        for (int i = 0; i < currentEditEntity.keys.size(); i++) {
            maxId = Math.max(maxId, currentEditEntity.keys.get(i).id);
        }
        return maxId + 1;
    }



    /**
     * -1 is the start value, and clear() sets it back.
     */
    public int virtualType = -1;

    public int getVirtualType() {
        return virtualType;
    }

    public void setVirtualType(int virtualType) {
        this.virtualType = virtualType;
    }


    /**
     * Takes the key with id 3 from the simple.json template (the last one if several match), gives
     * it the next free id and view type 110, and turns each outer map entry into one
     * CombineKeyEntity.
     */
    public VirtualViewEntity createCombineKeyEntity(HashMap<Integer, Map<Integer, Integer>> combineKeyInfoHashMap) {
        VirtualGroupEntity virtualGroupEntity = VirtualJsonLoader.loadGroupEntity("simple.json");
        VirtualViewEntity simpleControlEntity = null;
        for (int i = 0; i < virtualGroupEntity.keys.size(); i++) {
            // json 配置中 id 为 3 的默认配置给组合键用
            if (virtualGroupEntity.keys.get(i).id == 3) {
                simpleControlEntity = virtualGroupEntity.keys.get(i);
            }
        }
        simpleControlEntity.id = getNextHandleKeyId();
        simpleControlEntity.keyData.viewType = 110;
        simpleControlEntity.keyData.desc = "组合";
        simpleControlEntity.keyData.name = "组合";
        List<CombineKeyEntity> combineKeys = new ArrayList<>();
        for (Integer anInt : combineKeyInfoHashMap.keySet()) {
            CombineKeyEntity combineKeyEntity = new CombineKeyEntity();
            Map<Integer, Integer> combineKeyMap = combineKeyInfoHashMap.get(anInt);
            // Each pass overwrites viewType and cmd, so an inner map with several entries keeps
            // the last entry visited; cmd is a one-element list with that entry's value.
            for (Integer viewType : combineKeyMap.keySet()) {
                combineKeyEntity.viewType = viewType;
                List<Integer> cmds = new ArrayList<>();
                cmds.add(combineKeyMap.get(viewType));
                combineKeyEntity.cmd = cmds;
            }
            combineKeys.add(combineKeyEntity);
        }
        simpleControlEntity.childKeyData = combineKeys;
        return simpleControlEntity;
    }
}
