/*
 * Transparent overlay that draws a white dot for each touch point. Another thread stores the
 * latest touch data with updatePoint, and a render thread, started when the surface is created and
 * stopped and joined when it is destroyed, redraws that data about every 16 ms. Positions arrive
 * on a 0 to 4096 scale and are mapped to pixels with the size given by setSurfaceInfo, so that
 * must be called before points land in place.
 */
package com.cloud.cyber.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cloud.cyber.bean.VirtualPhoneData;

public class CloudPointSurface extends SurfaceView implements SurfaceHolder.Callback{

    private String TAG = "CloudSDK";

    private int device_width;
    private int device_height;
    private int margin_left;
    private int margin_top;

    /** 控制线程 */
    private MyThread myThread;
    /** 画笔 */
    private Paint mPaint;
    /** 画布 */
    private Canvas mCanvas;

    /** 触点圆的直径 */
    private int circle_width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());


    private SurfaceHolder mHolder;

    /**
     * Volatile so the render thread sees each new value without locking; null means no points.
     */
    private volatile VirtualPhoneData.MultiTouchBean mMultiTouchBean;

    public CloudPointSurface(Context context) {
        super(context);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Puts the surface above the window so the dots show over other content; with the
        // translucent format, unpainted pixels stay see-through.
        setZOrderOnTop(true);// 置于顶层
        setZOrderMediaOverlay(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT); // 背景透明
        // 初始化画笔
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

        setFocusable(false);
        setFocusableInTouchMode(false);

    }

    private void drawPoint(VirtualPhoneData.MultiTouchBean multiTouchBean) {
        try{
            mCanvas = mHolder.lockCanvas();
            // Clearing every frame erases the previous dots, so a lifted point vanishes on the
            // next pass.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if(null != mPaint){
                for (int i = 0; i < multiTouchBean.getTouch().size();i++){

                    VirtualPhoneData.MultiTouchBean.TouchBean touch = multiTouchBean.getTouch().get(i);
                    // Dividing by 4096 gives a fraction of the area, e.g. x 2048 on a 1080-pixel
                    // width gives 0.5 and pixel 540.
                    float xPOS = touch.getXPosition()/4096.0f;
                    float yPOS = touch.getYPosition()/4096.0f;

                    int xCOR = (int)(device_width *  xPOS);
                    int yCOR = (int)(device_height * yPOS);
                    // Radius is half the dp-converted diameter, using integer division.
                    mCanvas.drawCircle(xCOR, yCOR, circle_width/2, mPaint);
                }
            }
            return;
        }catch(Exception e){
            // 无触点数据时只清空画布
        }finally{
            try{
                // lockCanvas can return null when the surface is not ready; the draw then throws
                // and nothing is posted.
                if(null != mCanvas){
                    mHolder.unlockCanvasAndPost(mCanvas);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    public void clear() {
        // With null, drawPoint throws on getTouch after clearing, so the frame posted is empty.
        updatePoint(null);
    }

    public void setSurfaceInfo(Rect rect)
    {
        margin_left = rect.left - circle_width/2;
        margin_top = rect.top - circle_width/2;
        // Example: left 100 and right 1180 give a width of 1080, which drawPoint multiplies by the
        // 0-to-1 position.
        device_width = rect.right - rect.left;
        device_height = rect.bottom - rect.top;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps a second thread from starting if this callback repeats before the surface is
        // destroyed.
        if(myThread == null) {
            myThread = new MyThread();
            myThread.startDraw();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (myThread != null) {
            // Lowers the flag and waits for the thread to finish its current frame and sleep.
            myThread.stopDraw();
            try {
                myThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            myThread = null;
        }
    }

    public void updatePoint(VirtualPhoneData.MultiTouchBean mTBean){

        this.mMultiTouchBean = mTBean;

    }


    /**
     * 内部线程
     */
    public class MyThread extends Thread {

        /**
         * Volatile so the loop sees stopDraw's change made from another thread.
         */
        public volatile boolean isRunning;

        private MyThread() {
        }

        @Override
        public void run() {
            super.run();
            while (isRunning) {
                drawPoint(mMultiTouchBean);
                try {
                    // About 60 frames a second; an interrupt is only printed and the loop goes on
                    // while isRunning holds.
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 开始画图
         */

        public void startDraw() {
            Log.i(TAG,"startDraw");
            // Set before start so the loop does not exit on its first check.
            isRunning = true;
            start();
        }

        /**
         * 停止画图
         */

        public void stopDraw() {
            Log.i(TAG,"stopDraw");
            isRunning = false;
        }
    }
}
