/*
 * A four-way directional pad that is drawn as an image and hit-tested as a circle. The constructor
 * and createDefBitmap load one bitmap per direction, and initParam places the circle centre in the
 * middle of the view's box. onTouchEvent claims a single pointer that lands inside the circle; in
 * play mode updateControl turns each position into one direction code, which is reported to the
 * listener as a press or a release. In edit mode the same pointer drags the view, and a short tap
 * is reported as a click. draw chooses the bitmap from isPressed and the current direction.
 */
package com.caltetix.remote.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.utils.CloudLogUtil;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;

public class HandleDirection extends CloudBaseBtnView {

  /**
   * These hold the centre and radius of the touch circle; they stay 0 if the constructor returns
   * before the bitmaps load.
   */
  private float RockerCircleX;
  private float RockerCircleY;
  private float RockerCircleR;
  private int[] mButtonId;

  /**
   * This is the pointer id that owns the pad, or -1 while no touch is held.
   */
  private int mId = -1;
  public static int defalutD = -1;
  /**
   * This holds the current direction code (12–15), or defalutD while centred or released.
   */
  public int dirction = defalutD;
  private CloudVirtualButtonListener mGStateListenter;
  private Bitmap mTopBitmap, mRightBitmap, mBottomBitmap, mLeftBitmap;
  /**
   * This is the time of the edit-mode press; the release uses it to tell a tap from a drag.
   */
  private long downTime;


  public HandleDirection(CloudVirDevViewBean viewBean) {
    super(viewBean);

    // An early return here or below leaves the radius and centre at 0.
    if (!checkSuccess) {
      CloudLogUtil.e("CloudDeviceInfo", "checkSuccess error");
      return;
    }
    if (CloudVirtualDeviceManager.directionImgs.length < 5) {
      CloudLogUtil.e("CloudDeviceInfo", "viewBean resImg size < 4 , load HandleDirection error");
      return;
    }

    Activity con = CyberPlayer.getInstances(null).Cyber_getContext();

    // Indices 1–4 of directionImgs supply the top, bottom, left and right images, each loaded at
    // the view width.
    mTopBitmap = CloudVirtualDeviceUtil.getBitmapByID(con, CloudVirtualDeviceManager.directionImgs[1], width);
    mBottomBitmap = CloudVirtualDeviceUtil.getBitmapByID(con, CloudVirtualDeviceManager.directionImgs[2], width);
    mLeftBitmap = CloudVirtualDeviceUtil.getBitmapByID(con, CloudVirtualDeviceManager.directionImgs[3], width);
    mRightBitmap = CloudVirtualDeviceUtil.getBitmapByID(con, CloudVirtualDeviceManager.directionImgs[4], width);

    if (mUpBitmap == null || mTopBitmap == null || mBottomBitmap == null || mLeftBitmap == null || mRightBitmap == null) {
      CloudLogUtil.e("CloudDeviceInfo", "bitmap is null , load HandleDirection error");
      return;
    }

    // The touch radius is half the idle bitmap's width, so the hit circle matches the drawn pad.
    RockerCircleR = mUpBitmap.getWidth() / 2;
    initParam();
    CloudLogUtil.i("GHandle", "RockerCircleR - SmallRockerCircleR _RockerCircleX:"+RockerCircleR + "_" + RockerCircleX);
  }

  private void initParam() {
    // The centre must be recomputed whenever x, y, width or height change, as changeScale and the
    // edit-mode release do.
    RockerCircleX = x + width / 2;
    RockerCircleY = y + height / 2;
  }

  /**
   * The direction comes from the touch's angle and distance relative to the centre; it is stored
   * in dirction and also returned as a one-element array for the listener.
   */
  private int[] updateControl(float ex, float ey) {
    double angle = CloudVirtualDeviceUtil.getAngle(ex, ey, RockerCircleX, RockerCircleY);
    double distance = CloudVirtualDeviceUtil.getDistance(ex, ey, RockerCircleX, RockerCircleY);
    //判断处于方向几的方向
    if (distance >= 0 && distance <= RockerCircleR / 20) {
      dirction = defalutD;
    } else if (angle > 0 && angle <= 45 || angle > 315 && angle < 360) {
      dirction = 15;
    } else if (angle > 45 && angle <= 135) {
      dirction = 12;
    } else if (angle > 135 && angle <= 225) {
      dirction = 14;
    } else if (angle > 225 && angle <= 315) {
      dirction = 13;
    } else {
      dirction = defalutD;
      CloudLogUtil.i("CloudDeviceInfo", "handleDirection unknown angle =" + angle);
    }

    int[] buttons = new int[1];
    buttons[0] = dirction;
    return buttons;
  }

  @Override
  public void changeScale(float scale) {
    super.changeScale(scale);
    // The radius is refreshed only if the constructor already set it, so a pad that failed to load
    // keeps a zero radius.
    if (RockerCircleR > 0) {
      RockerCircleR = width / 2;
    }
    initParam();
  }

  @Override
  public void createDefBitmap() {
    super.createDefBitmap();

    // Without a player or context the reload is skipped and the previous direction bitmaps stay.
    if (null == CyberPlayer.getInstances(null) || null == CyberPlayer.getInstances(null).Cyber_getContext()) {
      return;
    }

    Activity con = CyberPlayer.getInstances(null).Cyber_getContext();

    mTopBitmap = CloudVirtualDeviceUtil.getBitmapByID(con, CloudVirtualDeviceManager.directionImgs[1], width);
    mBottomBitmap = CloudVirtualDeviceUtil.getBitmapByID(con, CloudVirtualDeviceManager.directionImgs[2], width);
    mLeftBitmap = CloudVirtualDeviceUtil.getBitmapByID(con, CloudVirtualDeviceManager.directionImgs[3], width);
    mRightBitmap = CloudVirtualDeviceUtil.getBitmapByID(con, CloudVirtualDeviceManager.directionImgs[4], width);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    if (!checkSuccess) {
      return;
    }

    // An unpressed pad shows the idle image, a press in the dead zone shows the pressed image, and
    // otherwise the image for the held direction is shown.
    Bitmap bitmap = mUpBitmap;
    if (isPressed) {
      if (dirction == defalutD) {
        bitmap = mDownBitmap;
      } else if (dirction == 14) {
        bitmap = mLeftBitmap;
      } else if (dirction == 15) {
        bitmap = mRightBitmap;
      } else if (dirction == 12) {
        bitmap = mTopBitmap;
      } else if (dirction == 13) {
        bitmap = mBottomBitmap;
      }
    }

    canvas.drawBitmap(bitmap, x, y, mPaint);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
      // Only one pointer may own the pad; a second finger is ignored until the first is released.
      if (isPressed) {
        return false;
      }
      //按下的位置在圆形区域则拦截后续事件，否则忽略
      if (CloudVirtualDeviceUtil.isInCircle(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()), RockerCircleX, RockerCircleY, RockerCircleR)) {
        CloudVirtualDeviceUtil.vibrator();

        isPressed = true;
        // The pointer id is kept rather than the index, because indices shift as other fingers go
        // down and up.
        mId = event.getPointerId(event.getActionIndex());
        // The pointer is registered with the device manager here, and removeTouchID on release
        // undoes this.
        CloudVirtualDeviceManager.get().addTouchID(mId);
        if (CloudVirtualDeviceManager.isEditMode) {
          // Edit mode records the start time and position for dragging and tap detection instead
          // of sending input.
          downTime = System.currentTimeMillis();
          lastX = (int) event.getX(event.getActionIndex());
          lastY = (int) event.getY(event.getActionIndex());
        } else {
          mButtonId = updateControl(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
          if (mGStateListenter != null) {
            // The initial direction is reported, and it may be defalutD if the press lands in the
            // dead zone.
            mGStateListenter.onChange(mButtonId, MotionEvent.ACTION_POINTER_DOWN, this.stickViewBean.getBtnType(), 0, 0, mId);
          }
        }
        // True is returned only when the press is claimed, which leaves presses outside the circle
        // to other views.
        return true;
      }

    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
      if (isPressed) {
        // A move event carries every active pointer, so the owned one is found by its id.
        for (int n = 0; n < event.getPointerCount(); n++) {
          int pid = event.getPointerId(n);
          if (pid != mId) {
            continue;
          }
          if (CloudVirtualDeviceManager.isEditMode) {
            int curX = (int) event.getX(n);
            int curY = (int) event.getY(n);
            // The view is dragged by the pointer delta, but the hit circle does not move until the
            // release calls initParam.
            x += (curX - lastX);
            y += (curY - lastY);
            lastX = curX;
            lastY = curY;
          } else {
            int lastDirection = dirction;
            mButtonId = updateControl(event.getX(n), event.getY(n));
            // Only a change of direction is reported, again as a press, so a steady hold sends
            // nothing further.
            if ((dirction != lastDirection) && (mGStateListenter != null)){
              mGStateListenter.onChange(mButtonId, MotionEvent.ACTION_POINTER_DOWN, this.stickViewBean.getBtnType(), 0, 0, mId);
            }
          }
          return false;
        }
      }
    } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
      // A cancel is handled whenever a pointer is held, but an up is handled only when the lifted
      // pointer owns the pad.
      if (event.getActionMasked() == MotionEvent.ACTION_CANCEL ? mId == -1 : mId != event.getPointerId(event.getActionIndex())) {
        return false;
      }
      isPressed = false;
      CloudVirtualDeviceManager.get().removeTouchID(mId);
      this.dirction = defalutD;
      if (CloudVirtualDeviceManager.isEditMode) {
        // After a drag, the view's rect and the circle centre are moved to the new position.
        updateRect();
        initParam();
        long time = System.currentTimeMillis() - downTime;
        boolean isfast = false;
        //小于200毫秒认为是点击
        if (isInRect(event.getX(event.getActionIndex()), event.getY(event.getActionIndex())) && time < 200) {
          isfast = true;
        }
        if (isfast) {
          if (mGStateListenter != null) {
            mGStateListenter.onClick(this);
          }
        }
      } else {
        if (mGStateListenter != null) {
          // The release is sent with the last array from updateControl, i.e. the direction held
          // just before lifting, or defalutD.
          mGStateListenter.onChange(mButtonId, MotionEvent.ACTION_POINTER_UP, this.stickViewBean.getBtnType(), 0, 0, mId);
        }
      }
      mId = -1;
      return false;
    }
    return false;
  }

  public void setStateListenter(CloudVirtualButtonListener gamepadViewListener) {
    this.mGStateListenter = gamepadViewListener;
  }

}
