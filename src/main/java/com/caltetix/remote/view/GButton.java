/*
 * Draws one virtual button from its bean and turns touches on it into listener calls. The
 * constructor sets the label through changeText, then loads any icon and sizes the fonts.
 * changeScale repeats that sizing whenever the scale changes. Outside edit mode, a press reports
 * state 0 and a release state 1 through onChange, and mouse buttons also report each move while
 * held. In the manager's edit mode, the same touches drag the button, and a quick tap calls
 * onClick. A button follows only the single pointer id that pressed it, until that pointer lifts
 * or the gesture is cancelled.
 */
package com.caltetix.remote.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cybersdk.R;
import com.caltetix.CyberConfig;
import com.caltetix.remote.CloudVirtualDeviceCode;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;

/**
 * 可以摇杆，鼠标，键盘
 */
public class GButton extends CloudBaseBtnView {


    private CloudVirtualButtonListener mGStateListenter;

    /**
     * When false, the button cannot be dragged in edit mode, never shows its raw text line, and
     * keeps its label fully opaque.
     */
    private boolean ableMove = true;


    private int mouseLastX;
    private int mouseLastY;
    private boolean isMouseBtn = false;
    private Bitmap icon;
    private int icon_x;
    private int icon_y;

    private Paint mRawTextPaint;

    private String rawText;

    private int mId = -2; // -2: no active pointer

    /**
     * Set by changeText when a second, smaller line listing the key names of the codes should
     * appear under the label.
     */
    private boolean isNeedDrawRawText;


    /**
     * Press time in edit mode, used to tell a short tap (under 200 ms) from a drag.
     */
    private long downTime;


    /**
     * Offset that moves the text baseline so the label is centred vertically on the button.
     */
    private float textH_half;


    public GButton(CloudVirDevViewBean cloudVirDevViewBean) {
        super(cloudVirDevViewBean);

        // If the base class rejected the bean, the paints and icon are left unset; draw and
        // changeScale check checkSuccess, and updateTranslate checks mRawTextPaint for null.
        if (!checkSuccess) {
            CloudLogUtil.e("CloudDeviceInfo", "parent check error :");
            return;
        }

        mRawTextPaint = new Paint();
        mRawTextPaint.setColor(Color.parseColor("#AAAAAA"));
        mRawTextPaint.setAntiAlias(true);
        mRawTextPaint.setTextAlign(Paint.Align.CENTER);

        isNeedDrawRawText = false;
        // changeText runs before updateTextSize because the computed text size depends on the
        // length of the label text.
        changeText(stickViewBean.getText());
        updateIcon();
        updateTextSize();
    }

    private void updateIcon() {


        // 鼠标 左、中、右键
        int len = stickViewBean.getCodes().length;
        // A single mouse code forces drawType 1 and picks an icon: 302 gives the middle button,
        // 301 the right button, and anything else the left button.
        if (len == 1 && CloudVirtualDeviceCode.isMouseKbBtn(stickViewBean.getCodes()[0])) {
            isMouseBtn = true;
            stickViewBean.setDrawType(1);
            int resId = R.drawable.cloud_stick_mouse_l_up;
            switch (stickViewBean.getCodes()[0]){
                case 302:
                    resId = R.drawable.cloud_stick_mouse_mid_up;
                    break;
                case 301:
                    resId = R.drawable.cloud_stick_mouse_r_up;
                    break;
            }
            try {
                icon = CloudVirtualDeviceUtil.getBitmapByID(CyberPlayer.getInstances(null).Cyber_getContext(), resId, height / 3);
                // Centres the icon on the up bitmap. For example, x = 100, a 90-pixel-wide bitmap
                // and a 30-pixel icon give icon_x = 100 + 45 - 15 = 130.
                icon_x = (int) (x + mUpBitmap.getWidth() / 2 - icon.getWidth() / 2);
                icon_y = (int) (y + mUpBitmap.getHeight() / 2 - icon.getHeight() / 2);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return;
        }


        if (stickViewBean.getDrawType() == 1) {
            // An icon index outside iconList falls back to the first icon and is written back to
            // the bean.
            if (stickViewBean.getIcon_index() < 0 || stickViewBean.getIcon_index() >= CloudVirtualDeviceCode.iconList.size()) {
                stickViewBean.setIcon_index(0);
            }
            try {
                icon = CloudVirtualDeviceUtil.getBitmapByID(CyberPlayer.getInstances(null).Cyber_getContext(), CloudVirtualDeviceCode.iconList.get(stickViewBean.getIcon_index()), (int) (height * 0.4f));
                icon_x = (int) (x + mUpBitmap.getWidth() / 2 - icon.getWidth() / 2);
                icon_y = (int) (y + mUpBitmap.getHeight() / 2 - icon.getHeight() / 2);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }


    }


    private void updateTextSize() {

        // Bitmap type 1 uses half the height, types 10 and 11 use a third, and any other type
        // derives the size from the label length and the button width.
        if (stickViewBean.getBitmapType() == 1) {
            mTextPaint.setTextSize(height / 2);
        } else if (stickViewBean.getBitmapType() == 11 || stickViewBean.getBitmapType() == 10) {
            mTextPaint.setTextSize(height / 3);
        } else {
            int textSize = CloudVirtualDeviceUtil.getTextSize(stickViewBean.getText().length(), width);
            mTextPaint.setTextSize(textSize);
        }

        // ascent is negative and descent positive, so ascent -30 with descent 8 gives 11, which is
        // added to the vertical middle to centre the glyphs.
        textH_half = Math.abs(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        mRawTextPaint.setTextSize(height / 5);
    }

    @Override
    public void changeScale(float scale) {
        // Sizes depend on the scaled width and height, so text and icon are rebuilt after the base
        // class rescales.
        super.changeScale(scale);
        if (!checkSuccess) {
            return;
        }
        updateTextSize();
        updateIcon();
    }

    @Override
    public void changeText(String text) {
        super.changeText(text);

        isNeedDrawRawText = false;

        // An empty text is replaced by the default name of the single code, or by a fixed label
        // when there are several codes. Only a single code drawn as an icon then needs the raw
        // line.
        if (TextUtils.isEmpty(text)) {
            if (stickViewBean.getCodes().length == 1) {
                if (stickViewBean.getDrawType() == 1) {
                    isNeedDrawRawText = true;
                }
                if (stickViewBean.getBtnType() == 1) {
                    stickViewBean.setText(CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[0]));
                } else {
                    stickViewBean.setText(CloudVirtualDeviceCode.getNameByStickCode(stickViewBean.getCodes()[0]));
                }
            } else {
                stickViewBean.setText("组合");
            }

        } else {
            // A custom label on a single code gets the raw line when it differs from the code's
            // default name, or whenever the button draws an icon. Several codes with a custom
            // label get no raw line.
            if (stickViewBean.getCodes().length == 1) {
                if (stickViewBean.getBtnType() == 1) {
                    if (!text.equals(CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[0]))) {
                        isNeedDrawRawText = true;
                    }
                } else {
                    if (!text.equals(CloudVirtualDeviceCode.getNameByStickCode(stickViewBean.getCodes()[0]))) {
                        isNeedDrawRawText = true;
                    }
                }
                if (stickViewBean.getDrawType() == 1) {
                    isNeedDrawRawText = true;
                }
            }
        }
        // Joins the names of all codes with "+", for example two codes named A and B give "A+B".
        // rawText is only rebuilt when it is needed, otherwise it keeps its previous value.
        if (isNeedDrawRawText) {
            StringBuilder rawTextBuilder = new StringBuilder();
            for (int i = 0; i < stickViewBean.getCodes().length; i++) {
                if (stickViewBean.getBtnType() == 1) {
                    rawTextBuilder.append(CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[i]));
                } else {
                    rawTextBuilder.append(CloudVirtualDeviceCode.getNameByStickCode(stickViewBean.getCodes()[i]));
                }
                if (i < stickViewBean.getCodes().length - 1) {
                    rawTextBuilder.append("+");
                }
            }
            rawText = rawTextBuilder.toString();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!checkSuccess || mDownBitmap == null || mUpBitmap == null) {
            return;
        }
        if (isPressed) {
            canvas.drawBitmap(mDownBitmap, x, y, mPaint);
        } else {
            canvas.drawBitmap(mUpBitmap, x, y, mPaint);
        }

        // The raw line is drawn only when it is needed, the button is movable, it is not a mouse
        // button, and the global setting allows it.
        boolean isDrawRawText = isNeedDrawRawText && ableMove && !isMouseBtn && CyberConfig.IS_SHOW_VIR_RAW_KEY;

        if (stickViewBean.getDrawType() == 1) {
            if (icon == null) {
                return;
            }
            // The icon position is recomputed on every frame, so it follows the button while it is
            // being dragged; with the raw line shown, the icon moves up to 13% of the height.
            icon_x = (int) (x + mUpBitmap.getWidth() / 2 - icon.getWidth() / 2);
            icon_y = (int) (y + mUpBitmap.getHeight() / 2 - icon.getHeight() / 2);
            if (isDrawRawText) {
                icon_y =  (int) (y + height *0.13f);
            }

            canvas.drawBitmap(icon, icon_x, icon_y, mPaint);
        } else {
            float textY = y + height / 2 + textH_half;
            if (isDrawRawText) {
                // With the raw line shown, the label baseline moves into the upper part of the
                // button to leave room below.
                textY = y + height * 0.21f + mTextPaint.getTextSize() / 2 + mTextPaint.getTextSize() / 3;
            }

            canvas.drawText(stickViewBean.getText(), x + width / 2, textY, mTextPaint);
        }

        if (isDrawRawText) {

            // The local y shadows the field, so this.y refers to the button's top; the raw line
            // sits at about 62% of the height.
            int y = (int) (this.y + height * 0.62f + mRawTextPaint.getTextSize() / 2 + mRawTextPaint.getTextSize() / 4);
            canvas.drawText(rawText, x + width / 2, y, mRawTextPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // A button that is already held ignores further pointers, so only one finger controls
            // it.
            if (isPressed) {
                return false;
            }
            // Hit-tests with the coordinates of the pointer that went down, not with pointer 0.
            if (isInRect(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()))) {
                CloudVirtualDeviceUtil.vibrator();
                isPressed = true;
                mId = event.getPointerId(event.getActionIndex());
                // The pointer id is registered with the manager while it is held and removed again
                // on release.
                CloudVirtualDeviceManager.get().addTouchID(mId);
                if (CloudVirtualDeviceManager.isEditMode) {
                    downTime = System.currentTimeMillis();
                    lastX = (int) event.getX(event.getActionIndex());
                    lastY = (int) event.getY(event.getActionIndex());
                } else {
                    if (mGStateListenter != null) {
                        mGStateListenter.onChange(stickViewBean.getCodes(), 0, stickViewBean.getBtnType(), (int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()), mId);
                    }
                }
                // true is returned only when this button takes the press; every other path returns
                // false.
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP || event.getActionMasked()== MotionEvent.ACTION_CANCEL) {
            // Reacts to the lift of its own pointer, or to a cancel while any pointer is held. For
            // a cancel the action index is 0.
            if (mId == event.getPointerId(event.getActionIndex()) || (event.getActionMasked() == MotionEvent.ACTION_CANCEL && mId != -2)) {
                CloudVirtualDeviceManager.get().removeTouchID(mId);
                isPressed = false;
                if (CloudVirtualDeviceManager.isEditMode) {
                    if (ableMove) {
                        updateRect();
                    }
                    // A tap counts only if the finger lifts inside the button less than 200 ms
                    // after the press.
                    boolean isShortClick = isInRect(event.getX(event.getActionIndex()), event.getY(event.getActionIndex())) && System.currentTimeMillis() - downTime < 200;
                    if (isShortClick && mGStateListenter != null) {
                        mGStateListenter.onClick(this);
                    }
                } else {
                    if (mGStateListenter != null) {
                        mGStateListenter.onChange(stickViewBean.getCodes(), 1, stickViewBean.getBtnType(),0,0,mId);
                    }
                }
                // Resetting to -2 frees the button for the next press.
                mId =-2;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (isPressed) {
                // Buttons whose first code is above 999 ignore moves.
                if (stickViewBean.getCodes()[0] > 999) {
                    return false;
                }
                if (CloudVirtualDeviceManager.isEditMode || (isMouseBtn && mGStateListenter != null)) {
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        if (mId == event.getPointerId(i)) {
                            int moveX = (int) event.getX(i);
                            int moveY = (int) event.getY(i);
                            if (CloudVirtualDeviceManager.isEditMode && ableMove) {
                                // Drags by the change since the last event. For example, lastX 50
                                // and moveX 58 move x by 8.
                                x += moveX - lastX;
                                y += moveY - lastY;
                                lastX = moveX;
                                lastY = moveY;
                            } else if (!CloudVirtualDeviceManager.isEditMode && isMouseBtn) {
                                // Mouse buttons keep reporting state 0 with the new coordinates
                                // for as long as they are held.
                                mGStateListenter.onChange(stickViewBean.getCodes(), 0, stickViewBean.getBtnType(),moveX,moveY,mId);
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            CloudLogUtil.e("CloudDeviceInfo", "unknown event:" + event.getActionMasked());
        }

        return false;
    }

    public void setAbleMove(boolean ableMove) {
        this.ableMove = ableMove;
    }

    public void setStateListenter(CloudVirtualButtonListener listener) {
        this.mGStateListenter = listener;
    }

    @Override
    public void updateTranslate() {
        super.updateTranslate();
        // The raw line follows the shared translucency; mRawTextPaint is null when the constructor
        // stopped early.
        if (mRawTextPaint != null) {
            mRawTextPaint.setAlpha(CloudVirtualDeviceManager.STICK_TRANSLATE);
        }
        // Buttons that cannot be moved keep their label fully opaque, whatever translucency the
        // base class applied.
        if (!ableMove) {
            mTextPaint.setAlpha(255);
        }
    }
}
