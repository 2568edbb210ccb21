/*
 * Receives stick movement with offsets and state, and keyboard key codes with per-key states for a
 * touch id.
 */
package com.caltetix.remote.view;

public interface CloudVirtualRockerListener {
     void onControlStick(double lastX, double lastY, double currentX, double currentY, double offsetX,double offsetY, int state, int[] ref);

     void onControlKb(int[] selectKeyCode, int[] keys_state, int touchID);
}
