/*
 * Builds and draws the toolbar shown while the virtual controller layout is edited: a dark rounded
 * panel at the top centre holding a hint line and four fixed buttons. The constructor creates the
 * buttons and paints once. draw paints the panel, then the hint, then the buttons on top, and
 * onTouchEvent hands every event to each button, which reports through the listener passed in.
 */
package com.caltetix.remote.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.caltetix.CyberConfig;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;

import java.util.ArrayList;

public class VirtualStickOperator {

  private  ArrayList<CloudBaseBtnView> btnList;
  private Paint mPaint;

  /**
   * This value serves both as each button's width and as the panel's height, in dp.
   */
  private final int BUTTON_WIDTH = 60;
  private RectF rect;
  /**
   * The hint tells the user to drag keys to reposition them and to tap one to edit or delete it.
   */
  private String hint = "拖动按键调整位置，点击可以编辑和删除";
  private Paint mTextPaint;
  private int textWidth;

  public VirtualStickOperator(CloudVirtualButtonListener listener) {
    btnList  = new ArrayList<>();

    // The Save, Cancel, Add button and Restore default buttons share origin 4 and a 25 dp vertical
    // margin; they differ only in horizontal margin (70, 3, -3 and -70 dp) and in the single code
    // each carries (1000–1003).
    CloudVirDevViewBean viewBean = new CloudVirDevViewBean();
    viewBean.setBitmapType(10);
    viewBean.setOrigin(4);
    viewBean.setText("保存");
    viewBean.setWidth(CloudVirtualDeviceUtil.dp2px(BUTTON_WIDTH));
    viewBean.setH_margin(CloudVirtualDeviceUtil.dp2px(70));
    viewBean.setV_margin(CloudVirtualDeviceUtil.dp2px(25));
    viewBean.setCodes(new int[]{1000});
    GButton button = new GButton(viewBean);
    button.setStateListenter(listener);
    button.setAbleMove(false);
    btnList.add(button);

    viewBean = new CloudVirDevViewBean();
    viewBean.setBitmapType(11);
    viewBean.setOrigin(4);
    viewBean.setText("取消");
    viewBean.setWidth(CloudVirtualDeviceUtil.dp2px(BUTTON_WIDTH));
    viewBean.setH_margin(CloudVirtualDeviceUtil.dp2px(3));
    viewBean.setV_margin(CloudVirtualDeviceUtil.dp2px(25));
    viewBean.setCodes(new int[]{1001});
    button = new GButton(viewBean);
    button.setAbleMove(false);
    button.setStateListenter(listener);
    btnList.add(button);

    viewBean = new CloudVirDevViewBean();
    viewBean.setBitmapType(11);
    viewBean.setOrigin(4);
    viewBean.setText("添加按钮");
    viewBean.setWidth(CloudVirtualDeviceUtil.dp2px(BUTTON_WIDTH));
    viewBean.setH_margin(CloudVirtualDeviceUtil.dp2px(-3));
    viewBean.setV_margin(CloudVirtualDeviceUtil.dp2px(25));
    viewBean.setCodes(new int[]{1002});
    button = new GButton(viewBean);
    button.setAbleMove(false);
    button.setStateListenter(listener);
    btnList.add(button);

    viewBean = new CloudVirDevViewBean();
    viewBean.setBitmapType(11);
    viewBean.setOrigin(4);
    viewBean.setText("恢复默认");
    viewBean.setWidth(CloudVirtualDeviceUtil.dp2px(BUTTON_WIDTH));
    viewBean.setH_margin(CloudVirtualDeviceUtil.dp2px(-70));
    viewBean.setV_margin(CloudVirtualDeviceUtil.dp2px(25));
    viewBean.setCodes(new int[]{1003});
    button = new GButton(viewBean);
    button.setAbleMove(false);
    button.setStateListenter(listener);
    btnList.add(button);


    mPaint = new Paint();
    // The parsed colour is a translucent black, but setAlpha(255) at the end of the constructor
    // makes the panel opaque.
    mPaint.setColor(Color.parseColor("#99000000"));
    mPaint.setAntiAlias(true);
    mPaint.setStyle(Paint.Style.FILL);


    mTextPaint = new Paint();
    mTextPaint.setColor(Color.WHITE);
    mTextPaint.setAntiAlias(true);
    mTextPaint.setTextSize(CloudVirtualDeviceUtil.dp2px(9));

    // The width is measured once so that draw can centre the hint at SCREEN_WIDTH/2 - textWidth/2.
    textWidth = (int)mTextPaint.measureText(hint);

    // The panel is 290 dp wide, centred on the screen and BUTTON_WIDTH dp tall from the top edge.
    // The rect is fixed at construction, while draw reads SCREEN_WIDTH again for the hint.
    rect = new RectF(CyberConfig.SCREEN_WIDTH / 2 - CloudVirtualDeviceUtil.dp2px(145), 0,
            CyberConfig.SCREEN_WIDTH / 2 + CloudVirtualDeviceUtil.dp2px(145), CloudVirtualDeviceUtil.dp2px(BUTTON_WIDTH));

    mPaint.setAlpha(255);
    mTextPaint.setAlpha(255);
  }

  public void draw(Canvas canvas) {
    canvas.drawRoundRect(rect, CloudVirtualDeviceUtil.dp2px(5), CloudVirtualDeviceUtil.dp2px(5), mPaint);
    // The hint baseline sits 18 dp down inside the panel.
    canvas.drawText(hint, CyberConfig.SCREEN_WIDTH / 2 - textWidth / 2, CloudVirtualDeviceUtil.dp2px(18), mTextPaint);
    for (CloudBaseBtnView btn : btnList) {
      btn.draw(canvas);
    }
  }

  public void onTouchEvent(MotionEvent event) {
    // Every button receives every event and does its own hit test; their return values are not
    // used.
    for (CloudBaseBtnView btn : btnList) {
      btn.onTouchEvent(event);
    }
  }
}
