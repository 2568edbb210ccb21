/*
 * Draws remote multi-touch points over a video surface through a CloudPointSurface overlay that
 * the constructor adds to the given ViewGroup. setSurfaceInfo hands the video rectangle to the
 * overlay and keeps the offsets and size used to map coordinates. release detaches the overlay.
 */
package com.cloud.cyber.utils;

import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cloud.cyber.bean.VirtualPhoneData;
import com.cloud.cyber.ui.CloudPointSurface;

public class CloudTouchParse {

    private String TAG="CloudDeviceInfo";
    private long last_time;
    private int circle_width;
    private int margin_left;
    private int margin_top;
    private int device_width;
    private int device_height;
    private CloudPointSurface pointSurface;
    public ViewGroup root;

    public CloudTouchParse(ViewGroup root){
        this.pointSurface = new CloudPointSurface(root.getContext());
        this.root = root;
        root.addView(pointSurface);

        // Marker diameter of 20dp converted to pixels, which is 60 px at a density of 3.
        circle_width= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, root.getContext().getResources().getDisplayMetrics());
    }

    private void updateView(VirtualPhoneData.MultiTouchBean touchBean){
        if(touchBean.getCount()==0){
            pointSurface.clear();
        }else {
            pointSurface.updatePoint(touchBean);
        }

    }






    /***
     * 触摸点位置解析
     * @param touchBean
     */
    public synchronized void parseTouchJson(VirtualPhoneData.MultiTouchBean touchBean){
        // Zero or fewer points clear the overlay; otherwise it is redrawn and last_time is
        // stamped. Exceptions, including those raised after release, are printed and swallowed.
        try {
            if(touchBean.getCount()<=0){
                pointSurface.clear();
                return;
            }
            updateView(touchBean);
            last_time=System.currentTimeMillis();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void release(){
        if(root!=null && pointSurface!=null){
            root.removeView(pointSurface);
            if(pointSurface!=null){
                pointSurface.clear();
                pointSurface = null;
            }
            root =null;
        }

    }


    public void setSurfaceInfo(Rect surfaceRect) {
        if(pointSurface!=null){
            pointSurface.setSurfaceInfo(surfaceRect);
        }

        // The offsets subtract half the marker width so a marker is centred on its point: a left
        // edge of 100 with a 60 px marker gives 70.
        this.margin_left = surfaceRect.left-circle_width/2;
        this.margin_top = surfaceRect.top-circle_width/2;
        this.device_width = surfaceRect.right-surfaceRect.left;
        this.device_height = surfaceRect.bottom-surfaceRect.top;
    }

    private void updateView(View view,int x,int y){
        if(root == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Coordinates span 0 to 4096 across the surface, so x 2048 on a 1080 px width gives 540
        // plus margin_left. The view must carry FrameLayout.LayoutParams, or the cast above
        // throws.
        float real_x = (float)x/4096*device_width+margin_left;
        float real_y = (float)y/4096*device_height+margin_top;
        lp.leftMargin =(int) real_x;
        lp.topMargin = (int) real_y;
        view.setLayoutParams(lp);
        Log.i(TAG,"updateView:x="+x+";y="+y+";margin_left="+lp.leftMargin+";margin_top="+lp.topMargin);
    }



}
