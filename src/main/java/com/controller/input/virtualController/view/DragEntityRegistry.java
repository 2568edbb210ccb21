/*
 * Process-wide registry that maps drag entities to callbacks and broadcasts one stored pair of
 * integers to all of them. DragTouchListener stores its drag step through setScreenSize and then
 * calls notifyDragMove or notifyDragEnd, so screenWidth and screenHeight carry whatever the last
 * setScreenSize call passed.
 */
package com.controller.input.virtualController.view;

import com.controller.input.virtualController.entity.DragEntity;

import java.util.HashMap;
import java.util.Map;

public class DragEntityRegistry {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile DragEntityRegistry instance;
    public Map<DragEntity, DragCallback> entries = new HashMap<>();
    private int screenWidth;
    private int screenHeight;

    private DragEntityRegistry() {

    }

    public static DragEntityRegistry getInstance() {
        if (instance == null) {
            synchronized (DragEntityRegistry.class) {
                if (instance == null) {
                    instance = new DragEntityRegistry();
                }
            }
        }
        return instance;
    }

    public void clear() {
        entries.clear();
    }

    public void setScreenSize(int widthPixels, int heightPixels) {
        this.screenWidth = widthPixels;
        this.screenHeight = heightPixels;
    }

    /**
     * Registering an equal key again replaces the earlier callback.
     */
    public void register(DragEntity key, DragCallback listener) {
        if (entries != null) {
            entries.put(key, listener);
        }
    }

    /**
     * Callbacks run in HashMap order, which is unspecified.
     */
    public void notifyDragMove() {
        for (DragEntity key : entries.keySet()){
            entries.get(key).onDragMove(screenWidth, screenHeight);
        }
    }

    public void notifyDragEnd() {
        for (DragEntity key : entries.keySet()){
            entries.get(key).onDragEnd(screenWidth, screenHeight);
        }
    }
    }
