/*
 * Receives a virtual button's press-state changes and its edit-mode clicks.
 */
package com.caltetix.remote.view;

public interface CloudVirtualButtonListener {
     void onChange(int[] selectCode, int state, int kbOrStick,int x,int y,int pointerId);
     void onClick(CloudBaseBtnView stickViewBean);
}
