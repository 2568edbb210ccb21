/*
 * Draws an on-screen mouse button that flips a shared pressed state in the device manager on each
 * tap outside edit mode. The first code picks which of three manager flags it flips, and a local
 * flag keeps the down image shown while the button is selected. One pointer is tracked at a time
 * from down to up. In edit mode the same touches drag the view, and a short tap reports a click to
 * the listener instead.
 */
package com.caltetix.remote.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.cloud.cyber.utils.CloudLogUtil;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;

public class GMouseButton extends CloudBaseBtnView {

    /**
     * Id of the pointer holding the button, or -1 when none; a cancel is acted on only while this
     * is set.
     */
    private int mId = -1;
    private long downTime;
    /**
     * isDrawSelected changes only through this view's own toggle in touchUp, so it reflects the
     * flag value this button last set.
     */
    private boolean isDrawSelected = false, isChecked;
    private CloudVirtualButtonListener mGStateListener;  // click and state change listener
    /**
     * Set to 0, 1 or 2 in the constructor; touchUp maps these to the left, right and middle flags.
     */
    private int mouseType;

    public GMouseButton(CloudVirDevViewBean viewInfoBean) {
        super(viewInfoBean);
        if (!checkSuccess) {
            CloudLogUtil.e("CloudDeviceInfo", "check error");
            return;
        }
        // Code 21 selects type 1 and code 22 selects type 2; any other first code gives 0.
        if (viewInfoBean.getCodes()[0] == 21) {
            mouseType = 1;
        } else if (viewInfoBean.getCodes()[0] == 22) {
            mouseType = 2;
        } else {
            mouseType = 0;
        }
        CloudLogUtil.i("CloudDeviceInfo", "GMouseButton  type = " + mouseType);
    }

    private void touchDown() {
    }

    /**
     * Flips the manager flag for this button's type and sets isDrawSelected to the new value; a
     * type 0 button tapped twice sets isMouseLeftChecked to true and then to false. The flags live
     * on the manager class, so two buttons of the same type flip one shared flag.
     */
    private void touchUp() {
        switch (mouseType) {
            case 0:
                if (CloudVirtualDeviceManager.isMouseLeftChecked) {
                    isDrawSelected = false;
                    CloudVirtualDeviceManager.isMouseLeftChecked = false;
                } else {
                    CloudVirtualDeviceManager.isMouseLeftChecked = true;
                    isDrawSelected = true;
                }
                break;
            case 1:
                if (CloudVirtualDeviceManager.isMouseRightChecked) {
                    isDrawSelected = false;
                    CloudVirtualDeviceManager.isMouseRightChecked = false;
                } else {
                    CloudVirtualDeviceManager.isMouseRightChecked = true;
                    isDrawSelected = true;
                }
                break;
            case 2:
                if (CloudVirtualDeviceManager.isMouseMidChecked) {
                    isDrawSelected = false;
                    CloudVirtualDeviceManager.isMouseMidChecked = false;
                } else {
                    CloudVirtualDeviceManager.isMouseMidChecked = true;
                    isDrawSelected = true;
                }
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!checkSuccess) return;
        // The down image shows while a finger is on the button or while it is selected.
        Bitmap bitmap = isPressed || isDrawSelected ? mDownBitmap : mUpBitmap;
        canvas.drawBitmap(bitmap, x, y, mPaint);
    }

    // region touch event
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true only for a down inside the rectangle that starts a press; every other path
        // returns false.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isPressed) {
                    break;
                }
                if (isInRect(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()))) {
                    CloudVirtualDeviceUtil.vibrator();
                    isPressed = true;
                    mId = event.getPointerId(event.getActionIndex());
                    CloudVirtualDeviceManager.get().addTouchID(mId);
                    if (CloudVirtualDeviceManager.isEditMode) {
                        downTime = System.currentTimeMillis();
                        lastX = (int) event.getX(event.getActionIndex());
                        lastY = (int) event.getY(event.getActionIndex());
                    } else {
                        touchDown();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isPressed) {
                    break;
                }
                // Moves matter only in edit mode, where they drag the view; outside it a press has
                // no effect until it is released.
                if (!CloudVirtualDeviceManager.isEditMode) {
                    break;
                }
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (mId == event.getPointerId(i)) {
                        int nowX = (int) event.getX(i);
                        int nowY = (int) event.getY(i);
                        this.x += (nowX - lastX);
                        this.y += (nowY - lastY);
                        lastX = nowX;
                        lastY = nowY;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ups from other pointers are ignored; a cancel ends any press.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL ? mId != -1 : mId == event.getPointerId(event.getActionIndex())) {
                    isPressed = false;
                    CloudVirtualDeviceManager.get().removeTouchID(mId);
                    mId = -1;
                    // In edit mode the rectangle follows the drag, and a release inside it within
                    // 200 ms of the down reports a click. Outside edit mode only a real up
                    // toggles, so a cancel ends the press without changing the flag.
                    if (CloudVirtualDeviceManager.isEditMode) {
                        updateRect();
                        boolean result = isInRect(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                        if (result && (System.currentTimeMillis() - downTime < 200)) {
                            if (mGStateListener != null) {
                                mGStateListener.onClick(this);
                            }
                        }
                    } else if (event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                        touchUp();
                    }
                }
                break;
            default:
                // Any other masked action is logged and otherwise ignored.
                CloudLogUtil.e("CloudDeviceInfo", "unknown event:" + event.getActionMasked());
                break;
        }
        return false;
    }
    // endregion

    public void setStateListener(CloudVirtualButtonListener listener) {
        mGStateListener = listener;
    }

}
