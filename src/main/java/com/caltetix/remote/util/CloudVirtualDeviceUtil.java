/*
 * Static helpers for on-screen virtual controller layouts. They cover point geometry (distance,
 * angle, point in a rectangle or circle), dp/px conversion scaled by CyberConfig.SCREEN_DPI,
 * bitmap scaling, a short vibration, and factory methods that build preset layouts as a
 * CloudVirDevBean holding a list of CloudVirDevViewBean entries. Every factory call creates new
 * beans and converts each width and margin from dp to px at that moment. The resulting pixel
 * values therefore depend on SCREEN_DPI, the two mutable static fields and the
 * CloudVirtualDeviceManager flags as they stand during the call. The class keeps no other state.
 */
package com.caltetix.remote.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Vibrator;

import com.cloud.cyber.CyberPlayer;
import com.caltetix.CyberConfig;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.remote.bean.CloudVirDevBean;
import com.caltetix.remote.bean.CloudVirDevViewBean;

import java.util.ArrayList;
import java.util.List;

public class CloudVirtualDeviceUtil {
  /**
   * Vertical margin in dp for the SELECT and START entries, read by getNormalStick, getActionStick
   * and getCarStick. It is public and not final, and it is read on every build, so changing it
   * affects only layouts built afterwards.
   */
  public static int START_SELECT_TOP = 17;
  /**
   * Vertical margin in dp for the mouse entries, read by getNormalStick (when SHOW_MOUSE is on)
   * and by getMouseStick. Like START_SELECT_TOP, a change takes effect on the next build.
   */
  public static int MOUSE_TOP = 57;

  /**
   * 计算两点之间的距离
   * 
   * @param x1
   * @param y1
   * @param x2
   * @param y2
   * @return
   */
  public static float getDistance(float x1, float y1, float x2, float y2) {
    // Euclidean distance via Math.hypot, which avoids overflow in the intermediate squares. For
    // example, (0,0) and (3,4) give 5.
    return (float) Math.hypot(Math.abs(x1 - x2), Math.abs(y1 - y2));
  }

  /**
   * 计算两点间的角度
   * 
   * @param x1
   * @param y1
   * @param x2
   * @param y2
   * @return
   */
  public static double getAngle(float x1, float y1, float x2, float y2) {

    // Identical points are the only case that returns 0. Any two distinct points fall into one of
    // the four branches below and yield a value in (0, 360]. The value is the counterclockwise
    // angle of point 1 as seen from point 2, with y growing downward.
    if (x1 == x2 && y1 == y2) {
      return 0;
    }
    // Point 1 is at or right of point 2 and above it, which gives (0, 90]. Example: (10,0) against
    // (0,10) gives distance 14.14 and asin(0.707) = 45.
    if (x1 >= x2 && y1 < y2) {
      return Math.toDegrees(Math.asin((y2 - y1) / getDistance(x1, y1, x2, y2)));
    } else if (x1 < x2 && y1 <= y2) {
      // Point 1 is left of point 2 and above or level with it, which gives (90, 180]. Example:
      // (0,0) against (10,0) gives 180 - asin(0) = 180.
      return 180 - Math.toDegrees(Math.asin((y2 - y1) / getDistance(x1, y1, x2, y2)));
    } else if (x1 < x2 && y1 > y2) {
      // Point 1 is left of point 2 and below it, which gives (180, 270). The remaining case (at or
      // right, and at or below) gives [270, 360]. For example, (10,0) against (0,0) returns 360
      // rather than 0, and (0,10) against (0,0) returns 270.
      return 180 + Math.toDegrees(Math.asin((y1 - y2) / getDistance(x1, y1, x2, y2)));
    } else {
      // A point exactly to the right or straight below falls into this branch.
      return 360 - Math.toDegrees(Math.asin((y1 - y2) / getDistance(x1, y1, x2, y2)));
    }
  }

  /**
   * 判断点是不是在矩形区域内
   * 
   * @param x 点X
   * @param y 点Y
   * @param rect 区域矩形
   * @return
   */
  public static boolean isInRect(float x, float y, Rect rect) {

    // All four edges are inclusive, so a point lying exactly on rect.right or rect.bottom counts
    // as inside. Rect.contains would exclude those edges. A null rect throws a
    // NullPointerException.
    if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
      return true;
    }

    return false;
  }

  /**
   * 判断点是否在圆区域内
   * 
   * @param x 点X
   * @param y 点Y
   * @param centerX 圆心X
   * @param centerY 圆心Y
   * @param r 半径
   * @return
   */
  public static boolean isInCircle(float x, float y, float centerX, float centerY, float r) {

    // The boundary counts as inside. For example, (3,4) against centre (0,0) with r = 5 is inside.
    return getDistance(x, y, centerX, centerY) <= r;
  }

  /**
   * 根据dp计算px
   * 
   * @param dp
   * @return
   */
  public static int dp2px(float dp) {
    // SCREEN_DPI is used as a multiplier, and adding 0.5 before the int cast rounds to nearest for
    // non-negative results. Example: 79 dp at factor 1.5 gives 118.5 + 0.5, which casts to 119. A
    // factor of 0 makes every result 0.
    return (int) (dp * CyberConfig.SCREEN_DPI + 0.5F);
  }

  /**
   * 根据px计算dp
   * 
   * @param px
   * @return
   */
  public static int px2dp(float px) {
    // Inverse of dp2px with the same rounding. If SCREEN_DPI is 0, the float division gives
    // Infinity (or NaN for 0 px), and the cast turns those into Integer.MAX_VALUE or 0.
    return (int) (px / CyberConfig.SCREEN_DPI + 0.5F);
  }

  /**
   * 通过width计算高度
   * 
   * @param act
   * @param id
   * @param width
   * @return
   */
  public static Bitmap getBitmapByID(Activity act, int id, int width) {
    try {
      // BitmapFactory.decodeResource returns null when the resource cannot be decoded. The null
      // dereference on the next line is then caught below, and the method returns null.
      Bitmap bp = BitmapFactory.decodeResource(act.getResources(), id);
      // Keeps the source aspect ratio and truncates the height. Example: a 200x100 source at width
      // 100 gives 100 * 0.5 = 50.
      int finalHeight = (int) (width * ((float) bp.getHeight() / (float) bp.getWidth()));
      // createScaledBitmap throws IllegalArgumentException when width or the computed height is
      // not positive (for example, a very wide source with a small width). The catch turns that
      // into a null result.
      return Bitmap.createScaledBitmap(bp, width, finalHeight, true);
    } catch (Exception e) {
      // Any failure is only logged, so callers must handle a null bitmap.
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 震动
   */
  public static void vibrator() {
    // The global vibration flag is checked first, so nothing else is touched when vibration is
    // off.
    if (!CloudVirtualDeviceManager.IS_ABLE_VIBRATOR) {
      return;
    }
    // Without a CyberPlayer instance there is no Context to reach the system service, so the call
    // ends quietly.
    if (CyberPlayer.getInstances(null) == null) {
      return;
    }

    // The Vibrator is looked up from the player's Context on every call instead of being cached.
    Vibrator vibrator = (Vibrator) CyberPlayer.getInstances(null).Cyber_getContext()
        .getSystemService(Context.VIBRATOR_SERVICE);
    // Vibrates for 30 ms using the single-duration Vibrator.vibrate(long) overload.
    vibrator.vibrate(30);
  }

  // 获取normal stick信息
  public static CloudVirDevBean getNormalStick() {
    // Entries are appended in a fixed order: SELECT, START, shoulder buttons, two small side
    // buttons, four direction buttons, two joysticks, an extra right element, and optional mouse
    // entries. Consumers that index into the list rely on this order.
    List<CloudVirDevViewBean> viewList = new ArrayList<CloudVirDevViewBean>();
    CloudVirDevViewBean viewBean = null;
    // select
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(0);
    viewBean.setBitmapType(1);
    viewBean.setText("SELECT");
    viewBean.setWidth(dp2px(79));
    viewBean.setH_margin(dp2px(40));
    viewBean.setV_margin(dp2px(START_SELECT_TOP));
    // Each entry carries its code in a one-element int array. The same code number is reused
    // across layouts for differently labelled controls: 7 is LB here, A in getActionStick and the
    // first text button in getCarStick.
    viewBean.setCodes(new int[] {9});
    viewList.add(viewBean);
    // start
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(1);
    viewBean.setText("START");
    viewBean.setBitmapType(1);
    viewBean.setWidth(dp2px(79));
    viewBean.setH_margin(dp2px(40));
    viewBean.setV_margin(dp2px(START_SELECT_TOP));
    viewBean.setCodes(new int[] {10});
    viewList.add(viewBean);
    // LB
    viewBean = new CloudVirDevViewBean();
    // LB and LT share width and margins but use different origin values. RB and RT below are
    // paired the same way.
    viewBean.setOrigin(3);
    viewBean.setBitmapType(4);
    viewBean.setWidth(dp2px(65));
    viewBean.setH_margin(dp2px(20));
    viewBean.setV_margin(dp2px(199));
    viewBean.setCodes(new int[] {7});
    viewList.add(viewBean);
    // LT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(5);
    viewBean.setWidth(dp2px(65));
    viewBean.setH_margin(dp2px(20));
    viewBean.setV_margin(dp2px(199));
    viewBean.setCodes(new int[] {8});
    viewList.add(viewBean);
    // RB
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(3);
    viewBean.setBitmapType(6);
    viewBean.setWidth(dp2px(54f));
    viewBean.setH_margin(dp2px(89));
    viewBean.setV_margin(dp2px(184));
    viewBean.setCodes(new int[] {5});
    viewList.add(viewBean);
    // RT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(7);
    viewBean.setWidth(dp2px(54f));
    viewBean.setH_margin(dp2px(89));
    viewBean.setV_margin(dp2px(184));
    viewBean.setCodes(new int[] {6});
    viewList.add(viewBean);

    // left LEFT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(3);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(32.666666667f));
    viewBean.setH_margin(dp2px(14));
    viewBean.setV_margin(dp2px(156));
    viewBean.setCodes(new int[] {18});
    viewList.add(viewBean);
    // left RIGHT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(32.666666667f));
    viewBean.setH_margin(dp2px(14));
    viewBean.setV_margin(dp2px(156));
    viewBean.setCodes(new int[] {19});
    viewList.add(viewBean);

    // LEFT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(61));
    viewBean.setV_margin(dp2px(32));
    viewBean.setCodes(new int[] {1});
    viewList.add(viewBean);

    // RIGHT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(14));
    viewBean.setV_margin(dp2px(79));
    viewBean.setCodes(new int[] {2});
    viewList.add(viewBean);

    // UP
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(109));
    viewBean.setV_margin(dp2px(79));
    viewBean.setCodes(new int[] {3});
    viewList.add(viewBean);

    // DOWN
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(62));
    viewBean.setV_margin(dp2px(127));
    viewBean.setCodes(new int[] {4});
    viewList.add(viewBean);


    // left joystick
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(3);
    viewBean.setBitmapType(2);
    viewBean.setWidth(dp2px(145));
    viewBean.setH_margin(dp2px(14));
    viewBean.setV_margin(dp2px(14));
    viewBean.setCodes(new int[] {16});
    viewList.add(viewBean);

    // right joystick
    viewBean = new CloudVirDevViewBean();
    // The right joystick and the following entry both use width 95 dp with nearly equal margins
    // (178/24 and 182/24) but different origins and bitmap types.
    viewBean.setOrigin(2);
    viewBean.setBitmapType(2);
    viewBean.setWidth(dp2px(95));
    viewBean.setH_margin(dp2px(178));
    viewBean.setV_margin(dp2px(24));
    viewBean.setCodes(new int[] {17});
    viewList.add(viewBean);

    // right RIGHT
    viewBean = new CloudVirDevViewBean();
    viewBean.setWidth(dp2px(95));
    viewBean.setOrigin(3);
    viewBean.setBitmapType(3);
    viewBean.setH_margin(dp2px(182));
    viewBean.setV_margin(dp2px(24));
    viewBean.setCodes(new int[] {11});
    viewList.add(viewBean);

    // The three mouse entries are added only when CloudVirtualDeviceManager.SHOW_MOUSE is true at
    // build time. They repeat the entries that getMouseStick builds (codes 20, 21, 22).
    if (CloudVirtualDeviceManager.SHOW_MOUSE) {
      // left mouse
      viewBean = new CloudVirDevViewBean();
      viewBean.setOrigin(0);
      viewBean.setBitmapType(8);
      viewBean.setWidth(dp2px(21));
      viewBean.setH_margin(dp2px(52));
      viewBean.setV_margin(dp2px(MOUSE_TOP));
      viewBean.setCodes(new int[] {20});
      viewList.add(viewBean);
      // right mouse
      viewBean = new CloudVirDevViewBean();
      viewBean.setOrigin(0);
      viewBean.setBitmapType(9);
      viewBean.setWidth(dp2px(21));
      viewBean.setH_margin(dp2px(85));
      viewBean.setV_margin(dp2px(MOUSE_TOP));
      viewBean.setCodes(new int[] {21});
      viewList.add(viewBean);
      // Third mouse entry, code 22, bitmap type 12, placed between the other two horizontally (69
      // dp versus 52 and 85).
      viewBean = new CloudVirDevViewBean();
      viewBean.setOrigin(1);
      viewBean.setBitmapType(12);
      viewBean.setWidth(dp2px(21));
      viewBean.setH_margin(dp2px(69));
      viewBean.setV_margin(dp2px(MOUSE_TOP));
      viewBean.setCodes(new int[] {22});
      viewList.add(viewBean);
    }

    CloudVirDevBean devBean = new CloudVirDevBean();
    devBean.setName("Normal Stick");
    devBean.setViewList(viewList);
    // Type 0 is set here. getMouseStick sets 5, and the other factories set none, so their beans
    // keep whatever default CloudVirDevBean has.
    devBean.setType(0);

    return devBean;
  }

  // 获取action stick信息
  public static CloudVirDevBean getActionStick() {
    // Same SELECT/START pair as getNormalStick, followed by four face buttons (codes 5 to 8), four
    // direction buttons (codes 1 to 4) and one joystick (code 16). There are no mouse entries and
    // no SHOW_MOUSE check.
    List<CloudVirDevViewBean> viewList = new ArrayList<CloudVirDevViewBean>();
    CloudVirDevViewBean viewBean = null;
    // select
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(0);
    viewBean.setBitmapType(1);
    viewBean.setText("SELECT");
    viewBean.setWidth(dp2px(79));
    viewBean.setH_margin(dp2px(40));
    viewBean.setV_margin(dp2px(START_SELECT_TOP));
    viewBean.setCodes(new int[] {9});
    viewList.add(viewBean);
    // start
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(1);
    viewBean.setText("START");
    viewBean.setBitmapType(1);
    viewBean.setWidth(dp2px(79));
    viewBean.setH_margin(dp2px(40));
    viewBean.setV_margin(dp2px(START_SELECT_TOP));
    viewBean.setCodes(new int[] {10});
    viewList.add(viewBean);

    // A
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(202));
    viewBean.setV_margin(dp2px(48));
    viewBean.setCodes(new int[] {7});
    viewList.add(viewBean);

    // B
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(107));
    viewBean.setV_margin(dp2px(155));
    viewBean.setCodes(new int[] {8});
    viewList.add(viewBean);

    // X
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(169));
    viewBean.setV_margin(dp2px(116));
    viewBean.setCodes(new int[] {5});
    viewList.add(viewBean);

    // Y
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(38));
    viewBean.setV_margin(dp2px(168));
    viewBean.setCodes(new int[] {6});
    viewList.add(viewBean);

    // LEFT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(79));
    viewBean.setV_margin(dp2px(105));
    viewBean.setCodes(new int[] {1});
    viewList.add(viewBean);

    // RIGHT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(20));
    viewBean.setV_margin(dp2px(109));
    viewBean.setCodes(new int[] {2});
    viewList.add(viewBean);

    // UP
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(146));
    viewBean.setV_margin(dp2px(14));
    viewBean.setCodes(new int[] {3});
    viewList.add(viewBean);

    // DOWN
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(130));
    viewBean.setV_margin(dp2px(71));
    viewBean.setCodes(new int[] {4});
    viewList.add(viewBean);

    // joystick
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(3);
    viewBean.setBitmapType(2);
    viewBean.setWidth(dp2px(145));
    viewBean.setH_margin(dp2px(14));
    viewBean.setV_margin(dp2px(14));
    viewBean.setCodes(new int[] {16});
    viewList.add(viewBean);


    // No setType call, so the type stays at the bean's default.
    CloudVirDevBean devBean = new CloudVirDevBean();
    devBean.setName("Action Stick");
    devBean.setViewList(viewList);

    return devBean;
  }

  // 获取car stick信息
  public static CloudVirDevBean getCarStick() {
    // Mirrors getNormalStick's joysticks and extra right element but replaces the shoulder buttons
    // with four labelled text buttons (codes 5 to 8). The direction buttons sit in a 2x2 grid at
    // margins 40/99 by 174/233 dp.
    List<CloudVirDevViewBean> viewList = new ArrayList<CloudVirDevViewBean>();
    CloudVirDevViewBean viewBean = null;

    // select
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(0);
    viewBean.setBitmapType(1);
    viewBean.setText("SELECT");
    viewBean.setWidth(dp2px(79));
    viewBean.setH_margin(dp2px(40));
    viewBean.setV_margin(dp2px(START_SELECT_TOP));
    viewBean.setCodes(new int[] {9});
    viewList.add(viewBean);
    // start
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(1);
    viewBean.setText("START");
    viewBean.setBitmapType(1);
    viewBean.setWidth(dp2px(79));
    viewBean.setH_margin(dp2px(40));
    viewBean.setV_margin(dp2px(START_SELECT_TOP));
    viewBean.setCodes(new int[] {10});
    viewList.add(viewBean);

    // 刹车
    viewBean = new CloudVirDevViewBean();
    // These two entries combine bitmap type 0 with a text label, unlike the unlabelled direction
    // buttons that share the same bitmap type.
    viewBean.setOrigin(2);
    viewBean.setText("刹车");
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(70));
    viewBean.setV_margin(dp2px(42));
    viewBean.setCodes(new int[] {7});
    viewList.add(viewBean);

    // 加速
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setText("加速");
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(70));
    viewBean.setV_margin(dp2px(108));
    viewBean.setCodes(new int[] {8});
    viewList.add(viewBean);

    // 切视角
    viewBean = new CloudVirDevViewBean();
    // Both view-switch and music-switch buttons use the wide bitmap type 1 at width 79 dp, as
    // SELECT and START do, and they differ only in vertical margin (226 versus 178 dp).
    viewBean.setOrigin(3);
    viewBean.setText("切换视角");
    viewBean.setBitmapType(1);
    viewBean.setWidth(dp2px(79));
    viewBean.setH_margin(dp2px(40));
    viewBean.setV_margin(dp2px(226));
    viewBean.setCodes(new int[] {5});
    viewList.add(viewBean);

    // 切音乐
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(3);
    viewBean.setText("切换音乐");
    viewBean.setBitmapType(1);
    viewBean.setWidth(dp2px(79));
    viewBean.setH_margin(dp2px(40));
    viewBean.setV_margin(dp2px(178));
    viewBean.setCodes(new int[] {6});
    viewList.add(viewBean);


    // LEFT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(99));
    viewBean.setV_margin(dp2px(174));
    viewBean.setCodes(new int[] {1});
    viewList.add(viewBean);

    // RIGHT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(40));
    viewBean.setV_margin(dp2px(174));
    viewBean.setCodes(new int[] {2});
    viewList.add(viewBean);

    // UP
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(99));
    viewBean.setV_margin(dp2px(233));
    viewBean.setCodes(new int[] {3});
    viewList.add(viewBean);

    // DOWN
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(49));
    viewBean.setH_margin(dp2px(40));
    viewBean.setV_margin(dp2px(233));
    viewBean.setCodes(new int[] {4});
    viewList.add(viewBean);

    // left joystick
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(3);
    viewBean.setBitmapType(2);
    viewBean.setWidth(dp2px(145));
    viewBean.setH_margin(dp2px(14));
    viewBean.setV_margin(dp2px(14));
    viewBean.setCodes(new int[] {16});
    viewList.add(viewBean);

    // right joystick
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(2);
    viewBean.setWidth(dp2px(95));
    viewBean.setH_margin(dp2px(178));
    viewBean.setV_margin(dp2px(24));
    viewBean.setCodes(new int[] {17});
    viewList.add(viewBean);

    // right RIGHT
    viewBean = new CloudVirDevViewBean();
    viewBean.setWidth(dp2px(95));
    viewBean.setOrigin(3);
    viewBean.setBitmapType(3);
    viewBean.setH_margin(dp2px(182));
    viewBean.setV_margin(dp2px(24));
    viewBean.setCodes(new int[] {11});
    viewList.add(viewBean);


    CloudVirDevBean devBean = new CloudVirDevBean();
    devBean.setName("Car Stick");
    devBean.setViewList(viewList);

    return devBean;
  }

  // 获取Little Stick信息
  public static CloudVirDevBean getLittleStick() {
    // Minimal layout with two entries: one large button (code 1, 73 dp) and the left joystick
    // (code 16).
    List<CloudVirDevViewBean> viewList = new ArrayList<CloudVirDevViewBean>();
    CloudVirDevViewBean viewBean = null;


    // LEFT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(73));
    viewBean.setH_margin(dp2px(30));
    viewBean.setV_margin(dp2px(30));
    viewBean.setCodes(new int[] {1});
    viewList.add(viewBean);

    // left joystick
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(3);
    viewBean.setBitmapType(2);
    viewBean.setWidth(dp2px(145));
    viewBean.setH_margin(dp2px(14));
    viewBean.setV_margin(dp2px(14));
    viewBean.setCodes(new int[] {16});
    viewList.add(viewBean);


    CloudVirDevBean devBean = new CloudVirDevBean();
    devBean.setName("Little Stick");
    devBean.setViewList(viewList);

    return devBean;
  }

  // 获取nangua stick信息
  public static CloudVirDevBean getNanguaStick() {

    // Builds the Little Stick layout plus two smaller 33 dp buttons (codes 2 and 3), one offset
    // horizontally and one offset vertically by 117 dp.
    List<CloudVirDevViewBean> viewList = new ArrayList<CloudVirDevViewBean>();
    CloudVirDevViewBean viewBean = null;

    // LEFT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(73));
    viewBean.setH_margin(dp2px(30));
    viewBean.setV_margin(dp2px(30));
    viewBean.setCodes(new int[] {1});
    viewList.add(viewBean);

    // RIGHT
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(33));
    viewBean.setH_margin(dp2px(117));
    viewBean.setV_margin(dp2px(30));
    viewBean.setCodes(new int[] {2});
    viewList.add(viewBean);

    // UP
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(2);
    viewBean.setBitmapType(0);
    viewBean.setWidth(dp2px(33));
    viewBean.setH_margin(dp2px(30));
    viewBean.setV_margin(dp2px(117));
    viewBean.setCodes(new int[] {3});
    viewList.add(viewBean);

    // left joystick
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(3);
    viewBean.setBitmapType(2);
    viewBean.setWidth(dp2px(145));
    viewBean.setH_margin(dp2px(14));
    viewBean.setV_margin(dp2px(14));
    viewBean.setCodes(new int[] {16});
    viewList.add(viewBean);


    CloudVirDevBean devBean = new CloudVirDevBean();
    devBean.setName("Nangua Stick");
    devBean.setViewList(viewList);

    return devBean;
  }

  // 获取Mouse Stick信息
  public static CloudVirDevBean getMouseStick() {
    // Holds only the mouse entries, the same three that getNormalStick adds when SHOW_MOUSE is on.
    // The layout is built regardless of that flag.
    List<CloudVirDevViewBean> viewList = new ArrayList<CloudVirDevViewBean>();
    CloudVirDevViewBean viewBean = null;
    // left mouse
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(0);
    viewBean.setBitmapType(8);
    viewBean.setWidth(dp2px(21));
    viewBean.setH_margin(dp2px(52));
    viewBean.setV_margin(dp2px(MOUSE_TOP));
    viewBean.setCodes(new int[] {20});
    viewList.add(viewBean);
    // right mouse
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(0);
    viewBean.setBitmapType(9);
    viewBean.setWidth(dp2px(21));
    viewBean.setH_margin(dp2px(85));
    viewBean.setV_margin(dp2px(MOUSE_TOP));
    viewBean.setCodes(new int[] {21});
    viewList.add(viewBean);

    // setViewList is called before the third entry is appended. That entry reaches the returned
    // bean only if setViewList keeps this same list object, so moving or copying the list here
    // would drop code 22.
    CloudVirDevBean devBean = new CloudVirDevBean();
    devBean.setName("Mouse Stick");
    devBean.setViewList(viewList);
    devBean.setType(5);

    // Third mouse entry (code 22), matching the one in getNormalStick.
    viewBean = new CloudVirDevViewBean();
    viewBean.setOrigin(1);
    viewBean.setBitmapType(12);
    viewBean.setWidth(dp2px(21));
    viewBean.setH_margin(dp2px(69));
    viewBean.setV_margin(dp2px(MOUSE_TOP));
    viewBean.setCodes(new int[] {22});
    viewList.add(viewBean);


    return devBean;
  }

  /**
   * 根据字数、宽度计算字号大小
   * 
   * @param len
   * @param width
   * @return
   */
  public static int getTextSize(int len, int width) {
    // The ratio shrinks as the label grows: 0.28 up to 3 characters (including 0 or negative
    // lengths), then 0.2, 0.16 and 0.14 for 4, 5 and 6 characters, and 0.12 beyond. The result is
    // truncated. Example: "SELECT" (6 characters) at width 158 gives 22.12, which becomes 22.
    return (int) (width * (len <= 3 ? 0.28f : len == 4 ? 0.2f : len == 5 ? 0.16f
        : len == 6 ? 0.14f : 0.12f));
  }
}
