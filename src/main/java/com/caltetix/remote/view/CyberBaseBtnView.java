/*
 * Abstract base for on-screen virtual stick buttons. The constructor checks the bean and the
 * CyberPlayer instance, picks a down/up image pair by bitmap type, loads both images scaled to the
 * bean width, and places a hit rectangle from the origin corner and margins. checkSuccess becomes
 * true only when every step passes; any early return leaves the later fields at their defaults.
 * Subclasses draw and handle touches, updateRect clamps a dragged position and writes the nearest
 * corner back into the bean, and changeScale reloads the images before calling updateRect.
 */
package com.caltetix.remote.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cybersdk.R;
import com.caltetix.remote.CyberStickCode;
import com.caltetix.remote.CyberVirtualStickManager;
import com.caltetix.remote.bean.CyberStickViewBean;
import com.caltetix.remote.util.CyberVirtualStickUtil;

import java.util.Arrays;

/**
 * Description : 遥感按钮基类
 */

public abstract class CyberBaseBtnView {
    /**
     * Shared prefix for every log line in this class and its subclasses.
     */
    public final String TAG = "CyberDeviceInfo";
    /**
     * Index 0 is loaded as mDownBitmap and index 1 as mUpBitmap; index 1 is not read when
     * isSameImg is true.
     */
    public int[] defBitmapRes;
    public Bitmap mDownBitmap;
    public Bitmap mUpBitmap;
    //起始x坐标
    public int x;
    //起始y坐标
    public int y;
    //宽度
    public int width;
    //高度
    public int height;
    //绘图笔
    public Paint mPaint;

    //文本画笔
    public Paint mTextPaint;

    //格子Rect
    public Rect rect;
    //当前是否按下
    public boolean isPressed = false;
    //本次Move位置
    public int lastX;
    public int lastY;
    public CyberStickViewBean stickViewBean;
    /**
     * True only for bitmap types 10 and 11, where mUpBitmap is set to the same Bitmap object as
     * mDownBitmap.
     */
    public boolean isSameImg;
    //生成结果标志
    public boolean checkSuccess = false;

    /**
     * 生成基础bean信息，设置imgid，宽高、位置
     */
    public CyberBaseBtnView(CyberStickViewBean viewBean) {
        //参数检测
        if (viewBean == null) {
            CyberLogUtil.e(TAG, this.getClass().getSimpleName() + " load error viewBean is null");
            return;
        }
        // A button with no codes stops here, so no images are loaded and checkSuccess stays false.
        if (viewBean.getCodes() == null || viewBean.getCodes().length == 0) {
            CyberLogUtil.e(TAG, this.getClass().getSimpleName() + " load error getCodes is null");
            return;
        }
        //播放器检测
        if (CyberPlayer.getInstances(null) == null) {
            CyberLogUtil.e(TAG, this.getClass().getSimpleName() + " load error cyberplayer instance is null");
            return;
        }
        // Assigned only after the checks above pass, so on an earlier return it stays null.
        stickViewBean = viewBean;
        //生成基础画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Alpha comes from the shared manager value; updateTranslate reads it again later.
        mPaint.setAlpha(CyberVirtualStickManager.STICK_TRANSLATE);
        //生成基础文本笔
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The result is truncated toward zero, e.g. width 100 at scale 1.5 gives 150; height is
        // not set here but taken from the loaded bitmap.
        width = (int) (viewBean.getWidth() * stickViewBean.getScale());
        isSameImg = false;
        // The bitmap type picks the image pair; an unknown type only logs, leaves defBitmapRes
        // null, and the null check below ends construction.
        switch (viewBean.getBitmapType()) {
            case 0:
                defBitmapRes = CyberVirtualStickManager.circleImgs;
                break;
            case 1:
                defBitmapRes = CyberVirtualStickManager.rectangleImgs;
                break;
            case 2:
                defBitmapRes = CyberVirtualStickManager.rockerImgs;
                break;
            case 3:
                // Type 3 pairs a fixed down image with the first direction image.
                defBitmapRes = new int[]{R.drawable.cyber_stick_direction_down, CyberVirtualStickManager.directionImgs[0]};
                break;
            case 4:
                defBitmapRes = CyberVirtualStickManager.ltImgs;
                break;
            case 5:
                defBitmapRes = CyberVirtualStickManager.rtImgs;
                break;
            case 6:
                defBitmapRes = CyberVirtualStickManager.lbImgs;
                break;
            case 7:
                defBitmapRes = CyberVirtualStickManager.rbImgs;
                break;
            case 8:
                defBitmapRes = CyberVirtualStickManager.mouseLImgs;
                break;
            case 9:
                defBitmapRes = CyberVirtualStickManager.mouseRImgs;
                break;
            case 10:
                isSameImg = true;
                defBitmapRes = new int[]{R.drawable.cyber_btn_rect_blue, R.drawable.cyber_btn_rect_blue};
                break;
            case 11:
                isSameImg = true;
                defBitmapRes = new int[]{R.drawable.cyber_btn_rect_grey, R.drawable.cyber_btn_rect_grey};
                break;
            default:
                CyberLogUtil.e(TAG, this.getClass().getSimpleName() + "unknown type : " + viewBean.getBitmapType());
        }
        //获取图片主资源检测
        if (defBitmapRes == null) {
            CyberLogUtil.e(TAG, this.getClass().getSimpleName() + " load error imgs  is null code:" + Arrays.toString(viewBean.getCodes()));
            return;
        }
        // Must run before placement, because the bottom and centre origins below use height, which
        // is only known once the bitmap is loaded.
        createDefBitmap();
        //检测图
        if (mDownBitmap == null || mUpBitmap == null) {
            CyberLogUtil.e(TAG, this.getClass().getSimpleName() + " load error get Bitmap  is null :" + Arrays.toString(defBitmapRes));
            return;
        }
        //设置初始位置
        switch (viewBean.getOrigin()) {
            // Origin 0 and any unlisted value anchor to the top-left; DEFAULT_TEMPLATE adds the
            // layout margins so the button moves further inward.
            default://左上
                x = viewBean.getH_margin();
                y = viewBean.getV_margin();
                if (CyberVirtualStickManager.DEFAULT_TEMPLATE) {
                    x += CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
                    y += CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
                }
                break;
            case 3://左下
                x = viewBean.getH_margin();
                // Bottom anchoring, e.g. SCREEN_HEIGHT 1080, v_margin 20 and height 100 give y =
                // 960; the template margin then lifts it higher.
                y = CyberStickCode.SCREEN_HEIGHT - viewBean.getV_margin() - height;
                if (CyberVirtualStickManager.DEFAULT_TEMPLATE) {
                    x += CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
                    y -= CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
                }
                break;
            case 2://右下
                x = CyberStickCode.SCREEN_WIDTH - viewBean.getH_margin() - width;
                y = CyberStickCode.SCREEN_HEIGHT - viewBean.getV_margin() - height;
                if (CyberVirtualStickManager.DEFAULT_TEMPLATE) {
                    x -= CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
                    y -= CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
                }
                break;
            case 1://右上
                x = CyberStickCode.SCREEN_WIDTH - viewBean.getH_margin() - width;
                y = viewBean.getV_margin();
                if (CyberVirtualStickManager.DEFAULT_TEMPLATE) {
                    x -= CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
                    y += CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
                }
                break;
            // Centre placement ignores both margins and the template setting.
            case 5://居中
                x = CyberStickCode.SCREEN_WIDTH / 2 - width / 2;
                y = CyberStickCode.SCREEN_HEIGHT / 2 - height / 2;
                break;
            case 4://以屏幕水平中线为基准
                // A positive margin places the left edge that far right of centre; a negative one
                // places the right edge that far left. For example, width 1920 gives centre 960,
                // and margin -50 with width 100 gives x = 810, so the right edge is at 860.
                x = CyberStickCode.SCREEN_WIDTH / 2 + viewBean.getH_margin();
                //如果是负值，需要减去本身宽度
                if (viewBean.getH_margin() < 0) {
                    x -= width;
                }
                y = viewBean.getV_margin();
                break;
        }
        //生成格子
        rect = new Rect(x, y, x + width, y + height);
        // The only place checkSuccess is set.
        checkSuccess = true;
    }

    private void createDefBitmap() {
        //生成默认图
        if (CyberPlayer.getInstances(null) == null || CyberPlayer.getInstances(null).Cyber_getContext() == null) {//播放器与上下文检测
            CyberLogUtil.e(TAG, this.getClass().getSimpleName() + " CyberPlayer is null  ");
        } else {
            // Images are scaled to the current width; the height follows from the loaded image.
            mDownBitmap = CyberVirtualStickUtil.getBitmapByID(CyberPlayer.getInstances(null).Cyber_getContext(), defBitmapRes[0], width);
            if (isSameImg) {
                mUpBitmap = mDownBitmap;
            } else {
                mUpBitmap = CyberVirtualStickUtil.getBitmapByID(CyberPlayer.getInstances(null).Cyber_getContext(), defBitmapRes[1], width);
            }
            // If the down image fails to load, height keeps its previous value (0 during
            // construction).
            if (mDownBitmap != null) {
                height = mDownBitmap.getHeight();
            }
            //检测图
            if (mDownBitmap == null || mUpBitmap == null) {
                CyberLogUtil.e(TAG, this.getClass().getSimpleName() + " createDefBitmap  is null :" + Arrays.toString(defBitmapRes));
            }
        }
    }

    /**
     * 改变遥感比例
     */
    public void changeScale(float scale) {
        // The width is recomputed from the unscaled bean width before the new scale is stored, so
        // repeated calls do not compound the scale.
        width = (int) (stickViewBean.getWidth() * scale);
        stickViewBean.setScale(scale);
        //重新生成本地图片
        createDefBitmap();
        //更新格子数据
        updateRect();
    }

    /**
     * 更新content
     */
    public void changeText(String text) {
        stickViewBean.setText(text);
    }


    /**
     * 绘制按钮
     */
    public abstract void draw(Canvas mCanvas);

    /**
     * 处理触屏事件
     */
    public abstract boolean onTouchEvent(MotionEvent e);


    public Rect getRect() {
        return rect;
    }


    /**
     * 触摸点是否在实际范围里
     */
    public boolean isInRect(float x, float y) {
        // rect is null when construction failed, so such a button never reports a hit.
        if (rect == null) {
            return false;
        }
        return CyberVirtualStickUtil.isInRect(x, y, rect);
    }

    /**
     * 移动结束后更新位置，并计算是否超出边界，超出则归位到边上
     */
    public void updateRect() {
        int h_margin, v_margin, origin;
        //左边
        if (x < CyberStickCode.STICK_LAYOUT_MARGIN_LEFT) {
            x = CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
        } else if (x > CyberStickCode.SCREEN_WIDTH - width - CyberStickCode.STICK_LAYOUT_MARGIN_LEFT) {//右边
            x = CyberStickCode.SCREEN_WIDTH - width - CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
        }
        if (y < CyberStickCode.STICK_LAYOUT_MARGIN_TOP) {
            y = CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
        } else if (y > CyberStickCode.SCREEN_HEIGHT - height - CyberStickCode.STICK_LAYOUT_MARGIN_TOP) {
            y = CyberStickCode.SCREEN_HEIGHT - height - CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
        }
        // The quadrant is chosen by the top-left corner against the screen midlines, and a point
        // exactly on a midline goes to the first branch that matches. Origins 4 and 5 become a
        // corner origin after this runs.
        if (x <= CyberStickCode.SCREEN_WIDTH / 2 && y <= CyberStickCode.SCREEN_HEIGHT / 2) {//左上
            // The margins reverse the constructor's template placement. For top-left, the
            // constructor gives x = h_margin + MARGIN_LEFT, so here h_margin = x - MARGIN_LEFT;
            // reloading with DEFAULT_TEMPLATE puts the button back at the same spot.
            h_margin = x - CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
            v_margin = y - CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
            origin = 0;
        } else if (x >= CyberStickCode.SCREEN_WIDTH / 2 && y <= CyberStickCode.SCREEN_HEIGHT / 2) {//右上
            // Mirrors the constructor's right-side formula x = SCREEN_WIDTH - h_margin - width -
            // MARGIN_LEFT, solved for h_margin.
            h_margin = CyberStickCode.SCREEN_WIDTH - x - width - CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
            v_margin = y - CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
            origin = 1;
        } else if (x >= CyberStickCode.SCREEN_WIDTH / 2 && y >= CyberStickCode.SCREEN_HEIGHT / 2) {//右下
            h_margin = CyberStickCode.SCREEN_WIDTH - x - width - CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
            v_margin = CyberStickCode.SCREEN_HEIGHT - y - height - CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
            origin = 2;
        } else if (x <= CyberStickCode.SCREEN_WIDTH / 2 && y >= CyberStickCode.SCREEN_HEIGHT / 2) {//左下
            h_margin = x - CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
            v_margin = CyberStickCode.SCREEN_HEIGHT - y - height - CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
            origin = 3;
        } else {//默认左上
            h_margin = x - CyberStickCode.STICK_LAYOUT_MARGIN_LEFT;
            v_margin = y - CyberStickCode.STICK_LAYOUT_MARGIN_TOP;
            origin = 0;
        }
        // The rectangle is rebuilt from the clamped position before the bean is updated, so hit
        // testing matches what is saved.
        rect = new Rect(x, y, x + width, y + height);
        stickViewBean.setH_margin(h_margin);
        stickViewBean.setV_margin(v_margin);
        stickViewBean.setOrigin(origin);
    }

    /**
     * 更新透明度
     */
    public void updateTranslate() {
        // Call after the shared alpha value changes; paints already created keep the old alpha
        // until then.
        mPaint.setAlpha(CyberVirtualStickManager.STICK_TRANSLATE);
    }

    public Bitmap getUpBitmap() {
        // When isSameImg is true, this is the same object as the down bitmap.
        return mUpBitmap;
    }

    public CyberStickViewBean getStickViewBean() {
        return stickViewBean;
    }

}
