/*
 * Draws an on-screen circular stick and turns the position of a finger inside it into reports to
 * two optional listeners. A press inside the outer circle claims one pointer id, and each later
 * move of that pointer goes through updateControl. updateControl clamps the knob, computes the
 * angle, then reports in one of three ways set by button type and codes: a stick report per
 * quadrant, keyboard code sets per eighth of the circle, or raw coordinates for a single mouse
 * code. Releasing that pointer calls endControl, which recentres the knob and sends the matching
 * release. In edit mode the same touches drag the view instead, and a short tap reports a click.
 * All circle geometry is cached from x, y and width, so initParam is rerun after a drag or a
 * rescale.
 */
package com.caltetix.remote.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cybersdk.R;
import com.caltetix.remote.CloudVirtualDeviceCode;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;

/**
 * Uses the base view's x, y, width, height, bitmaps, paints, isPressed and checkSuccess; draw and
 * touch handling return early when checkSuccess is false.
 */
public class GHandle extends CloudBaseBtnView {

    /**
     * Label layout values measured in initParam at the current text size; mStrRWidth lets the
     * right label end one margin short of the right edge.
     */
    private int mStrRWidth, mDrawTextMargin;
    private float mTextRealHeight, textH_half;
    /**
     * These stay empty unless the constructor finds type 1 with four codes, which fills the
     * direction labels, or one mouse code, which fills mStrMouse.
     */
    private String mStrRight = "", mStrTop = "", mStrLeft = "", mStrBottom = "", mStrMouse = "";
    private CloudVirtualRockerListener controlListener;            //摇杆 control
    /**
     * Set to RockerCircleR minus SmallRockerCircleR, so the knob's edge can reach the outer
     * circle's edge but not pass it.
     */
    private float MaxAbleDistance;                        //摇杆能够走动的最大距离
    /**
     * Knob centre; it equals the pad centre at rest and is reset there by initParam and
     * endControl.
     */
    private float SmallRockerCircleX, SmallRockerCircleY;    //小球的x,y
    private float RockerCircleR, SmallRockerCircleR;        //摇杆的最大半径，小球的半径
    private float RockerCircleX, RockerCircleY;            //摇杆的x,y
    private CloudVirtualButtonListener mGStateListener;  // click and state change listener

    /**
     * Time of the last report from updateControl; moves less than 10 ms after it send nothing.
     */
    private long lastUpTime = System.currentTimeMillis();

    /**
     * Direction values used by getCodes and the listeners; the eight non-centre values run
     * counterclockwise from RIGHT in 45-degree steps, in the same order as the sectors in
     * updateControlByKb.
     */
    public static final int CENTER = 200, RIGHT = 201, RIGHT_TOP = 202, TOP = 203, LEFT_TOP = 204, LEFT = 205,
            LEFT_BOTTOM = 206, BOTTOM = 207, RIGHT_BOTTOM = 208;

    /**
     * Direction last reported by updateControlByKb; 0 means none, and getCodes(0) gives an empty
     * array, so the first report after a press carries no previous codes.
     */
    private int mLastDirection = 0;

    /**
     * Knob angle in whole degrees from the last updateControl, read by draw to rotate the
     * direction image; it is used as counterclockwise from the positive x axis, since x adds the
     * cosine and y subtracts the sine.
     */
    public int angle;
    /**
     * Top-left corner of the direction image, moved a tenth of the width up and left so that an
     * image 1.2 times the width sits centred on the pad.
     */
    private int directX, directY;
    private float abs_l;
    private float abs_r;
    private float abs_t;
    private float abs_b;
    private long downTime;
    /**
     * Id of the pointer holding the stick, or -2 when none; only this pointer's moves and release
     * are handled.
     */
    private int mId = -2;
    /**
     * True for type 1 with a single mouse code; such a stick reports raw touch points instead of
     * direction codes.
     */
    private boolean isMouseRocker;

    private Bitmap mControlIn;
    private Bitmap mDirectionBitmap;

    /**
     * Any failed check leaves checkSuccess false and returns before initParam, so draw and touch
     * handling then do nothing. Both bitmaps are sized from width: the knob at 20 percent and the
     * direction image at 120 percent. With four codes the order is right, top, left, bottom, which
     * is the same order getCodes indexes.
     */
    public GHandle(CloudVirDevViewBean viewInfoBean) {
        super(viewInfoBean);
        if (!checkSuccess) {
            CloudLogUtil.e("CloudDeviceInfo", "checkSuccess error");
            return;
        }
        Activity context = CyberPlayer.getInstances(null).Cyber_getContext();
        mControlIn = CloudVirtualDeviceUtil.getBitmapByID(context, CloudVirtualDeviceManager.rocker_in, (int) (width * 0.2f));
        mDirectionBitmap = CloudVirtualDeviceUtil.getBitmapByID(context, R.drawable.cloud_stick_rocker_direction, (int) (width * 1.2f));
        if (mControlIn == null) {
            CloudLogUtil.e("CloudDeviceInfo", "mControlIn is null , load GHandle error");
            checkSuccess = false;
            return;
        }
        if (stickViewBean.getCodes().length == 0) {
            CloudLogUtil.e("CloudDeviceInfo", "type is KB  yet codes length == 0   , load GHandle error");
            checkSuccess = false;
            return;
        }
        if (stickViewBean.getBtnType() == 1) {
            if (stickViewBean.getCodes().length == 4) {
                mStrRight = CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[0]);
                mStrTop = CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[1]);
                mStrLeft = CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[2]);
                mStrBottom = CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[3]);
            } else if (stickViewBean.getCodes().length == 1 && CloudVirtualDeviceCode.isMouseKbBtn(stickViewBean.getCodes()[0])) {
                isMouseRocker = true;
                initMouseText();
            }
        }
        initParam();
    }


    /**
     * Straight directions give one code and diagonals give their two neighbours; for example
     * LEFT_TOP gives codes[1] and codes[2], top and left. CENTER, 0 and any other value give an
     * empty array. Real directions only arrive here from the four-code path, since mLastDirection
     * stays 0 unless updateControlByKb ran.
     */
    private int[] getCodes(int direction) {
        if (direction == RIGHT) {
            return new int[]{stickViewBean.getCodes()[0]};
        } else if (direction == RIGHT_TOP) {
            return new int[]{stickViewBean.getCodes()[0], stickViewBean.getCodes()[1]};
        } else if (direction == TOP) {
            return new int[]{stickViewBean.getCodes()[1]};
        } else if (direction == LEFT_TOP) {
            return new int[]{stickViewBean.getCodes()[1], stickViewBean.getCodes()[2]};
        } else if (direction == LEFT) {
            return new int[]{stickViewBean.getCodes()[2]};
        } else if (direction == LEFT_BOTTOM) {
            return new int[]{stickViewBean.getCodes()[2], stickViewBean.getCodes()[3]};
        } else if (direction == BOTTOM) {
            return new int[]{stickViewBean.getCodes()[3]};
        } else if (direction == RIGHT_BOTTOM) {
            return new int[]{stickViewBean.getCodes()[0], stickViewBean.getCodes()[3]};
        } else {
            return new int[]{};
        }
    }

    /**
     * Uses the bean's text when present; otherwise it takes the name of the first code and writes
     * that name back into the bean, so later reads of the bean's text return it.
     */
    private void initMouseText() {
        if (TextUtils.isEmpty(stickViewBean.getText())) {
            mStrMouse = CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[0]);
            stickViewBean.setText(this.mStrMouse);
        } else {
            mStrMouse = stickViewBean.getText();
        }
    }

    /**
     * Sizes the font from the label length and the width, then stores half of ascent plus descent
     * so draw can add it to a centre y and centre the text there; for example ascent -15 and
     * descent 4 give 5.5.
     */
    private void initMouseTextSize() {
        int textSize = CloudVirtualDeviceUtil.getTextSize(mStrMouse.length(), width);
        mTextPaint.setTextSize(textSize);
        textH_half = Math.abs(mTextPaint.ascent() + mTextPaint.descent()) / 2;
    }

    /**
     * Rebuilds all circle geometry from x, y and width and recentres the knob, so it must run
     * after any move or resize and must follow the knob bitmap load. The outer radius uses integer
     * division: a width of 201 gives 100. A width of 200 with a 40-pixel knob gives radii 100 and
     * 20 and a travel of 80.
     */
    private void initParam() {
        RockerCircleR = width / 2;    //摇杆半径为背景宽/2
        RockerCircleX = x + RockerCircleR;
        RockerCircleY = y + RockerCircleR;

        directX = (int) (x - width * 0.1f);
        directY = (int) (y - width * 0.1f);

        SmallRockerCircleX = RockerCircleX;
        SmallRockerCircleY = RockerCircleY;
        SmallRockerCircleR = mControlIn.getWidth() / 2;
        //获取摇杆最大活动距离
        MaxAbleDistance = RockerCircleR - SmallRockerCircleR;
        abs_l = RockerCircleX - RockerCircleR;
        abs_r = RockerCircleX + RockerCircleR;
        abs_t = RockerCircleY - RockerCircleR;
        abs_b = RockerCircleY + RockerCircleR;

        // Four direction labels use a twelfth of the width as text size, while a mouse label is
        // centred and sized by its length.
        if (stickViewBean.getBtnType() == 1) {
            if (!isMouseRocker) {
                int textSize = width / 12;
                mTextPaint.setTextSize(textSize);
                mDrawTextMargin = width / 30;
                mStrRWidth = (int) mTextPaint.measureText(mStrRight);
                mTextRealHeight = Math.abs(mTextPaint.ascent());
                textH_half = Math.abs(mTextPaint.ascent() + mTextPaint.descent()) / 2;
            } else {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                initMouseTextSize();
            }
        }
        CloudLogUtil.i("GHandle", "RockerCircleR - SmallRockerCircleR _RockerCircleX:" + RockerCircleR + "-" + SmallRockerCircleR + "_" + RockerCircleX);
    }

    /**
     * Reports the clamped knob point with its quadrant: 0 to under 90 degrees is RIGHT_TOP, 90 to
     * under 180 is LEFT_TOP, and so on. An angle outside 0 to 360 sends nothing. Every report
     * carries the full code array, and both distance arguments are the same maximum travel.
     */
    private void updateControlByJoyStick(double angle, float x, float y) {
        if (angle >= 0 && angle < 90) {
            if (controlListener != null) {
                controlListener.onControlStick(MaxAbleDistance, MaxAbleDistance, RockerCircleX, RockerCircleY, x, y, RIGHT_TOP, stickViewBean.getCodes());
            }
        } else if (angle >= 90 && angle < 180) {
            if (controlListener != null) {
                controlListener.onControlStick(MaxAbleDistance, MaxAbleDistance, RockerCircleX, RockerCircleY, x, y, LEFT_TOP, stickViewBean.getCodes());
            }
        } else if (angle >= 180 && angle < 270) {
            if (controlListener != null) {
                controlListener.onControlStick(MaxAbleDistance, MaxAbleDistance, RockerCircleX, RockerCircleY, x, y, LEFT_BOTTOM, stickViewBean.getCodes());
            }
        } else if (angle >= 270 && angle <= 360) {
            if (controlListener != null) {
                controlListener.onControlStick(MaxAbleDistance, MaxAbleDistance, RockerCircleX, RockerCircleY, x, y, RIGHT_BOTTOM, stickViewBean.getCodes());
            }
        }
    }

    /**
     * Splits the circle into eight 45-degree sectors centred on the directions, with bounds at 23,
     * 68, 113 and so on, and reports only when the sector changes. Each report carries the new and
     * the previous code sets; moving from 10 to 30 degrees passes {codes[0], codes[1]} with
     * previous {codes[0]}. lastCodes is read before mLastDirection is overwritten below.
     */
    private void updateControlByKb(double angle) {
        int[] lastCodes = getCodes(mLastDirection);
        int[] currCodes;
        // This range wraps around zero: 338 and above, or below 23, counts as RIGHT.
        if (angle >= 338 || angle < 23) {
            if (mLastDirection == RIGHT) {
                return;
            }
            currCodes = getCodes(RIGHT);
            mLastDirection = RIGHT;
        } else if (angle >= 23 && angle < 68) {
            if (mLastDirection == RIGHT_TOP) {
                return;
            }
            currCodes = getCodes(RIGHT_TOP);
            mLastDirection = RIGHT_TOP;
        } else if (angle >= 68 && angle < 113) {
            if (mLastDirection == TOP) {
                return;
            }
            currCodes = getCodes(TOP);
            mLastDirection = TOP;
        } else if (angle >= 113 && angle < 158) {
            if (mLastDirection == LEFT_TOP) {
                return;
            }
            currCodes = getCodes(LEFT_TOP);
            mLastDirection = LEFT_TOP;
        } else if (angle >= 158 && angle < 203) {
            if (mLastDirection == LEFT) {
                return;
            }
            currCodes = getCodes(LEFT);
            mLastDirection = LEFT;
        } else if (angle >= 203 && angle < 248) {
            if (mLastDirection == LEFT_BOTTOM) {
                return;
            }
            currCodes = getCodes(LEFT_BOTTOM);
            mLastDirection = LEFT_BOTTOM;
        } else if (angle >= 248 && angle < 293) {
            if (mLastDirection == BOTTOM) {
                return;
            }
            currCodes = getCodes(BOTTOM);
            mLastDirection = BOTTOM;
        } else {
            if (mLastDirection == RIGHT_BOTTOM) {
                return;
            }
            currCodes = getCodes(RIGHT_BOTTOM);
            mLastDirection = RIGHT_BOTTOM;
        }
        if (controlListener != null) {
            controlListener.onControlKb(currCodes, lastCodes, mId);
        }
    }

    @Override
    public void changeScale(float percent) {
        // Reloads both bitmaps at the new width and rebuilds the geometry. If the knob bitmap
        // fails to load, the method returns before initParam, so the geometry keeps its previous
        // values. Exceptions are printed, not rethrown.
        super.changeScale(percent);
        Activity context;
        try {
            context = CyberPlayer.getInstances(null).Cyber_getContext();
            mControlIn = CloudVirtualDeviceUtil.getBitmapByID(context, CloudVirtualDeviceManager.rocker_in, (int) (width * 0.2f));
            if (mControlIn == null) {
                CloudLogUtil.e("CloudDeviceInfo", "mControlIn is null , load GHandle error");
                return;
            }
            mDirectionBitmap = CloudVirtualDeviceUtil.getBitmapByID(context, R.drawable.cloud_stick_rocker_direction, (int) (width * 1.2f));
            initParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeText(String text) {
        // Only a mouse stick with non-empty text updates its drawn label and font size; direction
        // labels keep the values set in the constructor.
        super.changeText(text);
        if (!TextUtils.isEmpty(text) && isMouseRocker) {
            mStrMouse = text;
            initMouseTextSize();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws the pad, then the labels, then the knob. Direction labels show only while pressed,
        // and the mouse label always shows. In edit mode the knob sits at the pad centre;
        // otherwise it sits at its tracked point, with the direction image rotated to the current
        // angle while pressed.
        super.draw(canvas);
        if (!checkSuccess) return;
        Bitmap up, down;
        up = mUpBitmap;
        down = mDownBitmap;
        Bitmap middle = mControlIn;
        Bitmap bitmap = isPressed ? down : up;
        canvas.drawBitmap(bitmap, x, y, mPaint);
        if (stickViewBean.getBtnType() == 1) {
            if (isMouseRocker) {
                canvas.drawText(mStrMouse, x + width / 2, y + height / 2 + textH_half, mTextPaint);
            } else if (isPressed) {
                // Top and bottom labels are centred horizontally; alignment is then switched to
                // LEFT for the side labels and stays LEFT until this branch sets CENTER again.
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mStrTop, x + width / 2, y + mTextRealHeight + mDrawTextMargin, mTextPaint);
                canvas.drawText(mStrBottom, x + width / 2, y + height - mDrawTextMargin, mTextPaint);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mStrRight, x + width - mStrRWidth - mDrawTextMargin, y + height / 2 + textH_half, mTextPaint);
                canvas.drawText(mStrLeft, x + mDrawTextMargin, y + height / 2 + textH_half, mTextPaint);
            }
        }
        if (CloudVirtualDeviceManager.isEditMode) {
            // Offsetting by the difference of the radii puts the knob's top-left corner where its
            // centre meets the pad centre.
            canvas.drawBitmap(middle, x + RockerCircleR - SmallRockerCircleR, y + RockerCircleR - SmallRockerCircleR, mPaint);
        } else {
            CloudVirtualDeviceUtil.getDistance(SmallRockerCircleX, SmallRockerCircleY, RockerCircleX, RockerCircleY);
            canvas.drawBitmap(middle, SmallRockerCircleX - SmallRockerCircleR, SmallRockerCircleY - SmallRockerCircleR, mPaint);
            if (isPressed && mDirectionBitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(360 - angle, mDirectionBitmap.getWidth() / 2, mDirectionBitmap.getHeight() / 2); // 逆时针旋转，故360-角度
                matrix.postTranslate(directX, directY);
                canvas.drawBitmap(mDirectionBitmap, matrix, mPaint);
            }
        }
    }

    /**
     * Recentres the knob, sends the release that fits the mode, and clears mLastDirection so the
     * next press starts with no previous codes. Non-type-1 sticks send CENTER with zero distances
     * and the centre as both points. A mouse stick sends onChange with state 1 and zero
     * coordinates. A keyboard stick sends empty current codes with the last direction's codes as
     * previous. Without a rocker listener nothing is sent, even for a mouse stick.
     */
    public void endControl() {
        CloudLogUtil.i("GHandle", "endControl");
        SmallRockerCircleX = RockerCircleX;
        SmallRockerCircleY = RockerCircleY;
        if (controlListener != null) {
            if (stickViewBean.getBtnType() != 1) {
                controlListener.onControlStick(0, 0, RockerCircleX, RockerCircleY, SmallRockerCircleX, SmallRockerCircleY, CENTER, stickViewBean.getCodes());
            } else {
                if (isMouseRocker) {
                    if (mGStateListener != null) {
                        mGStateListener.onChange(stickViewBean.getCodes(), 1, stickViewBean.getBtnType(), 0, 0, mId);
                    }
                } else {
                    controlListener.onControlKb(new int[]{}, getCodes(mLastDirection), mId);
                }
            }
        }
        mLastDirection = 0;
    }

    // region touch event
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tracks one pointer at a time, so further downs are ignored while pressed. Only a down
        // that starts a press returns true; every other path returns false.
        if (!checkSuccess) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isPressed) {
                    break;
                }
                // The hit test uses the outer circle, not the rectangle, so the corners of the
                // square view do not start a press.
                if (CloudVirtualDeviceUtil.isInCircle(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()), RockerCircleX, RockerCircleY, RockerCircleR)) {
                    CloudVirtualDeviceUtil.vibrator();
                    isPressed = true;
                    mId = event.getPointerId(event.getActionIndex());
                    CloudVirtualDeviceManager.get().addTouchID(mId);
                    if (CloudVirtualDeviceManager.isEditMode) {
                        downTime = System.currentTimeMillis();
                        lastX = (int) event.getX(event.getActionIndex());
                        lastY = (int) event.getY(event.getActionIndex());
                    } else {
                        // Outside edit mode the first touch point is reported at once, so a press
                        // away from the centre moves the knob immediately.
                        updateControl(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isPressed) {
                    break;
                }
                // Only the tracked pointer's position is used; other pointers in the same event
                // are skipped.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (event.getPointerId(i) == mId) {
                        if (CloudVirtualDeviceManager.isEditMode) {
                            int nowX = (int) event.getX(i);
                            int nowY = (int) event.getY(i);
                            // Drags the view by the pointer's change since the last event; the hit
                            // circle is rebuilt only on release, so until then it stays at the old
                            // place.
                            this.x += (nowX - lastX);
                            this.y += (nowY - lastY);
                            lastX = nowX;
                            lastY = nowY;
                        } else {
                            updateControl(event.getX(i), event.getY(i));
                        }
                        break;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is ignored only when no pointer is tracked; an up or pointer-up is
                // ignored unless it belongs to the tracked pointer.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL ? mId == -2 : mId != event.getPointerId(event.getActionIndex())) {
                    break;
                }
                CloudVirtualDeviceManager.get().removeTouchID(mId);
                isPressed = false;
                if (CloudVirtualDeviceManager.isEditMode) {
                    // After a drag, updateRect and initParam move the hit rectangle and circle
                    // geometry to the new position; a release inside within 200 ms of the down
                    // counts as a click.
                    updateRect();
                    initParam();
                    boolean result = isInRect(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                    if (result && (System.currentTimeMillis() - downTime < 200)) {
                        if (mGStateListener != null) {
                            mGStateListener.onClick(this);
                        }
                    }
                } else {
                    endControl();
                }
                mId = -2;
                break;
        }
        return false;
    }
    // endregion

    public void setRockerListener(CloudVirtualRockerListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setStateListener(CloudVirtualButtonListener listener) {
        mGStateListener = listener;
    }

    /**
     * Moves the knob toward (x, y) and reports it. When either axis offset exceeds the travel, the
     * knob goes onto the travel circle at the touch angle; with centre (100, 100), travel 80 and a
     * touch at (190, 100), it lands at (180, 100). The test is per axis, so a point 70 off on both
     * axes, about 99 from the centre, is used as is. The knob always moves, but a report within 10
     * ms of the last one is dropped.
     */
    public void updateControl(float x, float y) {
        angle = (int) CloudVirtualDeviceUtil.getAngle(x, y, RockerCircleX, RockerCircleY);
        float distance = RockerCircleR - SmallRockerCircleR;
        float value_x, value_y;
        if (Math.abs((x - RockerCircleX)) > distance || Math.abs((y - RockerCircleY)) > distance) {
            value_x = (float) (RockerCircleX + distance * (Math.cos(Math.toRadians(angle))));
            value_y = (float) (RockerCircleY - distance * (Math.sin(Math.toRadians(angle))));
        } else {
            value_x = x;
            value_y = y;
        }
        SmallRockerCircleX = value_x;
        SmallRockerCircleY = value_y;
        //上报间隔过短时不上报数据
        if ((System.currentTimeMillis() - lastUpTime) < 10) {
            CloudLogUtil.i("GHandle", "间隔过短，不上传数据");
            return;
        }
        lastUpTime = System.currentTimeMillis();
        // Mouse sticks report the raw touch point, not the clamped knob, with state 0; keyboard
        // sticks with a code count other than four report nothing; other types report the clamped
        // point.
        if (stickViewBean.getBtnType() == 1) {
            if (isMouseRocker) {
                if (mGStateListener != null) {
                    mGStateListener.onChange(stickViewBean.getCodes(), 0, stickViewBean.getBtnType(), (int) x, (int) y, mId);
                }
            } else if (stickViewBean.getCodes().length == 4) {
                updateControlByKb(angle);
            }
        } else {
            updateControlByJoyStick(angle, value_x, value_y);
        }
    }

}
