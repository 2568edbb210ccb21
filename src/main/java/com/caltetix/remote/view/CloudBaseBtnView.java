/*
 * Abstract base for one on-screen virtual controller button. The constructor reads a
 * CloudVirDevViewBean and picks a pair of pressed and released drawables from its bitmap type. It
 * loads them at the bean's scaled width and places the button on screen from the bean's origin and
 * margins. Subclasses handle touches in onTouchEvent using rect, x, y and the bitmaps. changeScale
 * and changeOrigin update the bean and then call updateRect, which clamps the position and writes
 * the margins and origin back into the bean. checkSuccess turns true only at the end of a complete
 * construction, and draw shows edge guide lines only in the manager's inner edit mode.
 */
package com.caltetix.remote.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cybersdk.R;
import com.caltetix.CyberConfig;
import com.caltetix.remote.CloudVirtualDeviceCode;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;

import java.util.Arrays;

public abstract class CloudBaseBtnView {

    /**
     * Bitmap shown while pressed, loaded from defBitmapRes[0]; it also sets the button height.
     */
    public Bitmap mDownBitmap;

    /**
     * Bitmap shown while released, loaded from defBitmapRes[1], or the same object as mDownBitmap
     * when isSameImg is true.
     */
    public Bitmap mUpBitmap;

    public CloudVirDevViewBean stickViewBean;

    public Paint mPaint;

    public Paint mTextPaint;

    private Paint linePaint;

    /**
     * Two drawable ids: index 0 is the pressed image and index 1 the released image; it stays null
     * for an unknown bitmap type, which stops construction.
     */
    public int[] defBitmapRes;

    /**
     * When true, createDefBitmap loads one bitmap and uses it for both states.
     */
    public boolean isSameImg;

    public final String TAG="CloudDeviceInfo";

    /**
     * 位置
     */
    public int x, y;

    /**
     * Hit area used by isInRect; null until construction succeeds, and rebuilt from x, y, width
     * and height by updateRect.
     */
    public Rect rect;

    public int width, height;

    public int lastX, lastY;

    public boolean isPressed = false;

    /**
     * Stays false if the constructor returns early, so draw does nothing for a button that could
     * not be built.
     */
    public boolean checkSuccess=false;

    /**
     * Each failed check returns before checkSuccess is set, leaving rect null and, for the first
     * three checks, the paints null as well.
     */
    public CloudBaseBtnView(CloudVirDevViewBean viewBean) {

        if (viewBean == null) {
            CloudLogUtil.e(TAG,getClass().getSimpleName()+" load error viewBean is null");
            return;
        }
        if (viewBean.getCodes() == null || viewBean.getCodes().length == 0) {
            CloudLogUtil.e(TAG,getClass().getSimpleName()+" load error getCodes is null");
            return;
        }
        CyberPlayer CyberPlayer = com.cloud.cyber.CyberPlayer.getInstances(null);
        if (CyberPlayer == null) {
            CloudLogUtil.e(TAG,getClass().getSimpleName()+" load error cyberplayer instance is null");
            return;
        }
        this.stickViewBean = viewBean;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2f);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#DDDDDD"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // Only width is known here; height stays 0 until createDefBitmap reads it from the loaded
        // pressed bitmap.
        width = (int) (stickViewBean.getWidth() * stickViewBean.getScale());

        // Must come after the paints are created, since it sets their alpha.
        updateTranslate();

        isSameImg = false;

        // 按图片类型选择默认的按下/抬起图片
        switch (viewBean.getBitmapType()) {
            case 0:
                defBitmapRes = CloudVirtualDeviceManager.circleImgs;
                break;
            case 1:
                defBitmapRes = CloudVirtualDeviceManager.rectangleImgs;
                break;
            // A rocker type bound to a single mouse/keyboard code gets a plain circle for its
            // released image instead of the gamepad rocker set.
            case 2:

                if (stickViewBean.getCodes().length == 1 && CloudVirtualDeviceCode.isMouseKbBtn(stickViewBean.getCodes()[0])) {
                    defBitmapRes = new int[2];
                    defBitmapRes[0] = R.drawable.cloud_stick_rocker_down;
                    defBitmapRes[1] = R.drawable.cloud_stick_circle_up;
                } else {
                    defBitmapRes = CloudVirtualDeviceManager.rockerImgs;
                }
                break;
            case 3:
                defBitmapRes = new int[2];
                defBitmapRes[0] = R.drawable.cloud_stick_direction_down;
                defBitmapRes[1] = CloudVirtualDeviceManager.directionImgs[0];
                break;
            case 4:
                defBitmapRes = CloudVirtualDeviceManager.ltImgs;
                break;
            case 5:
                defBitmapRes = CloudVirtualDeviceManager.rtImgs;
                break;
            case 6:
                defBitmapRes = CloudVirtualDeviceManager.lbImgs;
                break;
            case 7:
                defBitmapRes = CloudVirtualDeviceManager.rbImgs;
                break;
            case 8:
                defBitmapRes = CloudVirtualDeviceManager.mouseLImgs;
                break;
            case 9:
                defBitmapRes = CloudVirtualDeviceManager.mouseRImgs;
                break;
            case 10:
                defBitmapRes = new int[2];
                isSameImg = true;
                defBitmapRes[0] = R.drawable.cloud_btn_rect_blue;
                defBitmapRes[1] = defBitmapRes[0];
                break;
            case 11:
                defBitmapRes = new int[2];
                isSameImg = true;
                defBitmapRes[0] = R.drawable.cloud_btn_rect_grey;
                defBitmapRes[1] = defBitmapRes[0];
                break;
            case 12:
                defBitmapRes = CloudVirtualDeviceManager.mouseMidImgs;
                break;
            default:
                CloudLogUtil.e(TAG,getClass().getSimpleName()+"unknown type : " + viewBean.getBitmapType());
                break;
        }
        if (defBitmapRes == null) {
            CloudLogUtil.e(TAG,getClass().getSimpleName()+" load error imgs  is null code:" + Arrays.toString(viewBean.getCodes()));
            return;
        }
        createDefBitmap();
        if (mDownBitmap == null || mUpBitmap == null) {
            CloudLogUtil.e(TAG,getClass().getSimpleName()+" load error get Bitmap  is null :" + Arrays.toString(defBitmapRes));
            return;
        }

        // Origin picks the screen corner the margins are measured from: 0 top-left, 1 top-right, 2
        // bottom-right, 3 bottom-left, 4 from the horizontal centre, 5 centred. For example,
        // origin 1 with a screen width of 1920, h_margin 100 and width 200 gives x = 1620; with
        // DEFAULT_TEMPLATE, the device margins then push the button further inward.
        switch (viewBean.getOrigin()) {
            case 1:
                x = CyberConfig.SCREEN_WIDTH - viewBean.getH_margin() - width;
                y = viewBean.getV_margin();
                if (CloudVirtualDeviceManager.DEFAULT_TEMPLATE) {
                    x -= CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                    y += CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
                }
                break;
            case 2:
                x = CyberConfig.SCREEN_WIDTH - viewBean.getH_margin() - width;
                y = CyberConfig.SCREEN_HEIGHT - viewBean.getV_margin() - height;
                if (CloudVirtualDeviceManager.DEFAULT_TEMPLATE) {
                    x -= CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                    y -= CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
                }
                break;
            case 3:
                x = viewBean.getH_margin();
                y = CyberConfig.SCREEN_HEIGHT - viewBean.getV_margin() - height;
                if (CloudVirtualDeviceManager.DEFAULT_TEMPLATE) {
                    x += CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                    y -= CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
                }
                break;
            case 4:
                // A negative margin anchors the right edge instead of the left. With a screen
                // width of 1920, margin -50 and width 200, x = 710, so the right edge is at 910,
                // 50 left of centre.
                x = CyberConfig.SCREEN_WIDTH / 2 + viewBean.getH_margin();
                if (viewBean.getH_margin() < 0) {
                    x -= width;
                }
                y = viewBean.getV_margin();
                break;
            case 5:
                x = CyberConfig.SCREEN_WIDTH / 2 - width / 2;
                y = CyberConfig.SCREEN_HEIGHT / 2 - height / 2;
                break;
            case 0:
            default:
                x = viewBean.getH_margin();
                y = viewBean.getV_margin();
                if (CloudVirtualDeviceManager.DEFAULT_TEMPLATE) {
                    x += CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                    y += CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
                }
                break;
        }

        rect = new Rect(x, y, x + width, y + height);
        checkSuccess=true;
    }

    /**
     * Recomputes width from the bean's current scale, so callers must set the scale on the bean
     * first. The width is passed to the loader, and height is taken from the pressed bitmap's
     * actual height. If the pressed bitmap fails to load, the previous height is kept.
     */
    public void createDefBitmap() {
        width = (int) (stickViewBean.getWidth() * stickViewBean.getScale());
        if (CyberPlayer.getInstances(null) != null&&CyberPlayer.getInstances(null).Cyber_getContext()!=null) {
            mDownBitmap = CloudVirtualDeviceUtil.getBitmapByID(CyberPlayer.getInstances(null).Cyber_getContext(), defBitmapRes[0], width);
            if (isSameImg) {
                mUpBitmap = mDownBitmap;
            } else {
                mUpBitmap = CloudVirtualDeviceUtil.getBitmapByID(CyberPlayer.getInstances(null).Cyber_getContext(), defBitmapRes[1], width);
            }
            if (mDownBitmap != null) {
                height = mDownBitmap.getHeight();
            }
            if (mDownBitmap == null || mUpBitmap == null) {
                CloudLogUtil.e(TAG,getClass().getSimpleName()+" createDefBitmap  is null :" + Arrays.toString(defBitmapRes));
            }
        } else {
            CloudLogUtil.e(TAG,getClass().getSimpleName()+" CyberPlayer is null  ");
        }
    }

    public CloudVirDevViewBean getStickViewBean() {
        return stickViewBean;
    }

    /**
     * Applies the manager's shared STICK_TRANSLATE alpha to both paints. Call it again after that
     * value changes.
     */
    public void updateTranslate() {
        mPaint.setAlpha(CloudVirtualDeviceManager.STICK_TRANSLATE);
        mTextPaint.setAlpha(CloudVirtualDeviceManager.STICK_TRANSLATE);
    }

    /**
     * Sets the flag that makes updateRect keep this origin and derive margins for it, instead of
     * choosing an origin from the screen quadrant.
     */
    public void changeOrigin(int origin) {
        isChangeOriginByInner = true;
        stickViewBean.setOrigin(origin);
        updateRect();
    }

    /**
     * Width is set before and also inside createDefBitmap. Because createDefBitmap reads the scale
     * from the bean, setScale must precede it, and updateRect must follow so the rect uses the new
     * height.
     */
    public void changeScale(float scale) {
        width = (int) (stickViewBean.getWidth() * scale);
        stickViewBean.setScale(scale);
        createDefBitmap();
        updateRect();
    }

    public void changeText(String text) {
        stickViewBean.setText(text);
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public Rect getRect() {
        return rect;
    }

    public Bitmap getUpBitmap() {
        return mUpBitmap;
    }

    /**
     * Returns false when construction failed and no rect exists.
     */
    public boolean isInRect(float rawX, float rawY) {
        if (rect == null) {
            return false;
        }
        return CloudVirtualDeviceUtil.isInRect(rawX, rawY, rect);
    }

    private boolean isChangeOriginByInner;

    /**
     * Clamps x and y so the button stays inside the screen minus the device margins, then converts
     * the position into margins for an origin. Stored margins exclude the device margins, which
     * the constructor adds back under DEFAULT_TEMPLATE.
     */
    public void updateRect() {

        if (x < CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN) {
            x = CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
        } else if (x > CyberConfig.SCREEN_WIDTH - width - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN) {
            x = CyberConfig.SCREEN_WIDTH - width - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
        }
        if (y < CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN) {
            y = CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
        } else if (y > CyberConfig.SCREEN_HEIGHT - height - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN) {
            y = CyberConfig.SCREEN_HEIGHT - height - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
        }

        int origin = 0;

        int hMargin;
        int vMargin;
        // Without an explicit origin, the quadrant of the top-left corner picks it. With a
        // 1920x1080 screen, x = 1500, y = 200 and width 200, the result is origin 1 with hMargin =
        // 220 minus the left device margin.
        if (isChangeOriginByInner) {
            origin = stickViewBean.getOrigin();
            switch (origin) {
                case 1:
                    hMargin = CyberConfig.SCREEN_WIDTH - x - width - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                    vMargin = y - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
                    break;
                case 2:
                    hMargin = CyberConfig.SCREEN_WIDTH - x - width - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                    vMargin = CyberConfig.SCREEN_HEIGHT - y - height - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
                    break;
                case 3:
                    hMargin = x - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                    vMargin = CyberConfig.SCREEN_HEIGHT - y - height - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
                    break;
                case 4:
                // Origin 4 and any other value are converted as top-left distances, while the bean
                // keeps the origin it already had.
                case 0:
                default:
                    hMargin = x - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                    vMargin = y - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
                    break;
            }
        } else {
            if (x <= CyberConfig.SCREEN_WIDTH / 2 && y <= CyberConfig.SCREEN_HEIGHT / 2) {
                hMargin = x - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                vMargin = y - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
            } else if (x >= CyberConfig.SCREEN_WIDTH / 2 && y <= CyberConfig.SCREEN_HEIGHT / 2) {
                origin = 1;
                hMargin = CyberConfig.SCREEN_WIDTH - x - width - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                vMargin = y - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
            } else if (x >= CyberConfig.SCREEN_WIDTH / 2 && y >= CyberConfig.SCREEN_HEIGHT / 2) {
                origin = 2;
                hMargin = CyberConfig.SCREEN_WIDTH - x - width - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                vMargin = CyberConfig.SCREEN_HEIGHT - y - height - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
            } else if (x <= CyberConfig.SCREEN_WIDTH / 2 && y >= CyberConfig.SCREEN_HEIGHT / 2) {
                origin = 3;
                hMargin = x - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                vMargin = CyberConfig.SCREEN_HEIGHT - y - height - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
            } else {
                hMargin = x - CloudVirtualDeviceCode.VIR_DEVICE_LEFT_MARGIN;
                vMargin = y - CloudVirtualDeviceCode.VIR_DEVICE_TOP_MARGIN;
            }
        }
        // The rect is rebuilt before the bean is updated, so hit testing matches the clamped
        // position.
        rect = new Rect(x, y, x + width, y + height);

        stickViewBean.setH_margin(hMargin);
        stickViewBean.setV_margin(vMargin);
        stickViewBean.setOrigin(origin);
    }

    /**
     * Draws only the positioning guide lines from the button's top-left corner to the edges its
     * origin measures from, coloured per origin; origins 4 and 5 draw nothing.
     */
    public void draw(Canvas canvas) {
        if (!CloudVirtualDeviceManager.isInnerEditMode) {
            return;
        }
        if(!checkSuccess){
            return;
        }
        if (stickViewBean == null) {
            return;
        }
        switch (stickViewBean.getOrigin()) {
            case 0:
                linePaint.setColor(Color.RED);
                canvas.drawLine(x, 0, x, y, linePaint);
                canvas.drawLine(0, y, x, y, linePaint);
                break;
            case 1:
                linePaint.setColor(Color.YELLOW);
                canvas.drawLine(x, 0, x, y, linePaint);
                canvas.drawLine(x, y, CyberConfig.SCREEN_WIDTH, y, linePaint);
                break;
            case 2:
                linePaint.setColor(Color.GREEN);
                canvas.drawLine(x, y, x, CyberConfig.SCREEN_HEIGHT, linePaint);
                canvas.drawLine(x, y, CyberConfig.SCREEN_WIDTH, y, linePaint);
                break;

            case 3:
                linePaint.setColor(Color.BLUE);
                canvas.drawLine(x, y, x, CyberConfig.SCREEN_HEIGHT, linePaint);
                canvas.drawLine(0, y, x, y, linePaint);
                break;
            default:
                break;
        }
    }
}
