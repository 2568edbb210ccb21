/*
 * Draws white dots for active touch points on a transparent SurfaceView layered above other
 * content. updatePoint stores the latest multi-touch data in a volatile field. A draw thread,
 * started when the surface is created and stopped and joined when it is destroyed, clears the
 * canvas and redraws every point from that field about every 16 ms. Touch coordinates on a 0 to
 * 4096 scale are mapped onto the width and height set by setSurfaceInfo.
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

import unnamed.ExceptionReporter;

/**
 * description：绘制触控点
 */

public class CyberPointSurface extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    private MyThread myThread;
    private String TAG="CyberSDK";
    private Paint mPaint;
    /**
     * Dot diameter in pixels, converted from 20 dp; circles are drawn with half of it as the
     * radius.
     */
    private int circle_width;
    private Canvas mCanvas;
    /**
     * Written by updatePoint on the caller's thread and read by the draw thread each frame, hence
     * volatile.
     */
    private volatile VirtualPhoneData.MultiTouchBean mMultiTouchBean;
    private int margin_left,margin_top;
    private int device_width,device_height;

    public CyberPointSurface(Context context) {
        super(context);
        circle_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mHolder = getHolder();
        mHolder.addCallback(this);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

        setFocusable(false);
        setFocusableInTouchMode(false);
    }


    public class MyThread extends Thread {
        public volatile boolean isRunning;

        private MyThread() {
        }

        @Override
        public void run() {
            super.run();
            while (isRunning) {
                //绘制
                drawPoint(mMultiTouchBean);
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    ExceptionReporter.report(e);
                }
            }
        }

        /**
         * The flag is set before start() so the loop does not exit on its first check; a Thread
         * can be started only once, so each surface creation needs a new MyThread.
         */
        public void startDraw() {
            Log.i(TAG, "startDraw");
            isRunning = true;
            start();
        }

        public void stopDraw() {
            Log.i(TAG, "stopDraw");
            isRunning = false;
        }
    }

    private void drawPoint(VirtualPhoneData.MultiTouchBean multiTouch) {
        try {
            mCanvas = mHolder.lockCanvas();
            // Clearing first means that null or empty touch data leaves a blank overlay. With
            // null, getTouch() throws after the clear, and the finally block still posts the wiped
            // canvas.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏
            if(mPaint!=null){
                for (int i=0;i<multiTouch.getTouch().size();i++) {
                    VirtualPhoneData.MultiTouchBean.TouchBean touchBean = multiTouch.getTouch().get(i);
                    // Example: xPosition 2048 on a 1080-pixel-wide area gives 0.5 and a dot centre
                    // at x 540.
                    float x_position = touchBean.getXPosition() / 4096f;
                    float y_position = touchBean.getYPosition() / 4096f;
                    int device_x_point = (int) (x_position * device_width);
                    int device_y_point = (int) (y_position * device_height);
                    mCanvas.drawCircle(device_x_point , device_y_point, circle_width / 2, mPaint);
                }
            }

        } catch (Exception e) {
            // drawing errors are ignored; the canvas is still posted below
        }finally {
            try {
                if (mCanvas != null)
                    mHolder.unlockCanvasAndPost(mCanvas);
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    public void clear(){
        updatePoint(null);
    }

    /**
     * Width and height come from the rect's extent; for example, left 100 and right 1180 give a
     * width of 1080.
     */
    public void setSurfaceInfo(Rect rect) {
        device_width = rect.right-rect.left;
        device_height = rect.bottom-rect.top;
        margin_left = rect.left-circle_width/2;
        margin_top = rect.top-circle_width/2;

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The null check keeps a second draw thread from starting if this callback repeats while
        // one is running.
        if (myThread == null) {
            myThread = new CyberPointSurface.MyThread();
            myThread.startDraw();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (myThread != null) {
            // join waits for the loop to finish its current frame, because the surface must not be
            // drawn on after surfaceDestroyed returns.
            myThread.stopDraw();
            try {
                myThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status so the calling thread can still see the interrupt.
                Thread.currentThread().interrupt();
                ExceptionReporter.report(e);
            }
            // Clearing the reference lets the next surfaceCreated start a fresh thread.
            myThread = null;
        }
    }

    public void updatePoint(VirtualPhoneData.MultiTouchBean multiTouch) {
        mMultiTouchBean = multiTouch;
    }


}
