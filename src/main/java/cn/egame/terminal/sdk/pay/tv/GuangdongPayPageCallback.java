/*
 * Turns the server's reply to a pay request into one of two outcomes: a pay page on screen, or a
 * reported failure. onSuccess takes the reply as a String. A reply shorter than 20 characters is
 * scanned for a known negative code, which drives a toast and EgamePayViewCore.notifyPayFailed.
 * Any longer reply leads to a window sized from display metrics and isHd, with payUrl opened
 * through EventTracker.show. onFailed covers transport errors with a generic toast and code -1;
 * every path hides the core's loading view, and when EgamePayViewCore.useProxy is set the
 * process-wide HTTP proxy properties are rewritten.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.pay.tv.common.EventTracker;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import unnamed.ToastUtil;

import unnamed.TaskCallback;

/**
 * Callback for one pay request. It either shows the returned page through EventTracker or, for a
 * short error response, shows a toast and reports a negative result code through notifyPayFailed.
 */
final class GuangdongPayPageCallback
  implements TaskCallback
{
  /**
   * Shared pay view core: its activity hosts the toasts and the pay page, and its loadingView is
   * hidden on every outcome. It is also the target of every notifyPayFailed and setPayProcessing
   * call made here.
   */
  final EgamePayViewCore core;
  /**
   * Selects the base window size. True gives 720 by 1280 and false gives 530 by 640, and each is
   * then multiplied by the display scale.
   */
  final boolean isHd;
  /**
   * URL opened by EventTracker.show when the reply is a full page. The error paths never use it.
   */
  final String payUrl;

  /**
   * Stores its arguments as given without checks. A null core only fails, with
   * NullPointerException, when a callback first reads loadingView or activity.
   */
  GuangdongPayPageCallback(EgamePayViewCore core, boolean isHd, String payUrl)
  {
    this.core = core;
    this.isHd = isHd;
    this.payUrl = payUrl;
  }

  /**
   * Returns its argument unchanged. The body never throws the declared checked Exception.
   */
  private static String passThrough(String text)
    throws Exception
  {
    return text;
  }

  /**
   * Same flow as onSuccess, but for a reply already typed as String: hide the loading view,
   * optionally set the proxy, then either report an error code or show the page.
   */
  private void handleResult(String result)
  {
    // Hidden before any branch, so the spinner goes away whether the reply is an error code or a
    // page.
    this.core.loadingView.setVisibility(View.GONE);
    float width;
    float height;
    // System.setProperty is JVM-wide. This host and port therefore apply to later HTTP connections
    // anywhere in the process that honour the standard proxy properties, not only to this request.
    if (EgamePayViewCore.useProxy)
    {
      Logger.lazy("#set proxy 203");
      System.setProperty("http.proxyHost", "203.0.113.10");
      System.setProperty("http.proxyPort", "21080");
    }
    // a short response carries an error code instead of a page
    if (result.length() < 20)
    {
      // Codes are tested with contains, in this fixed order, and the first hit wins. For example,
      // the reply "ret=-2001" (9 characters) fails every test until "-2001", shows the balance
      // message and reports -2001. Because matching is by substring, a longer code beginning with
      // a listed one, such as "-10015", is reported as -1001.
      if (result.contains("-1001"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，用户帐号为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1001);
      }
      else if (result.contains("-1002"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，userToken为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1002);
      }
      else if (result.contains("-1003"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，产品ID为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1003);
      }
      else if (result.contains("-1004"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，产品ID不正确。");
        EgamePayViewCore.notifyPayFailed(this.core, -1004);
      }
      else if (result.contains("-1005"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，游戏ID不正确。");
        EgamePayViewCore.notifyPayFailed(this.core, -1005);
      }
      else if (result.contains("-1006"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，支付类型错误。");
        EgamePayViewCore.notifyPayFailed(this.core, -1006);
      }
      else if (result.contains("-1007"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，用户不存在或状态不合法。");
        EgamePayViewCore.notifyPayFailed(this.core, -1007);
      }
      else if (result.contains("-1008"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，道具获取失败。");
        EgamePayViewCore.notifyPayFailed(this.core, -1008);
      }
      else if (result.contains("-1009"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，您的月消费限额已满。");
        EgamePayViewCore.notifyPayFailed(this.core, -1009);
      }
      else if (result.contains("-1010"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，扣费发生异常。");
        EgamePayViewCore.notifyPayFailed(this.core, -1010);
      }
      else if (result.contains("-1011"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，连接服务器发生错误，请过段时间再试！");
        EgamePayViewCore.notifyPayFailed(this.core, -1011);
      }
      else if (result.contains("-1012"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，用户不存在或为非法用户。");
        EgamePayViewCore.notifyPayFailed(this.core, -1012);
      }
      else if (result.contains("-1013"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，用户Token无效。");
        EgamePayViewCore.notifyPayFailed(this.core, -1013);
      }
      else if (result.contains("-1014"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，用户Token已过期。");
        EgamePayViewCore.notifyPayFailed(this.core, -1014);
      }
      else if (result.contains("-1015"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，交易失败，添加订单时发生错误。");
        EgamePayViewCore.notifyPayFailed(this.core, -1015);
      }
      else if (result.contains("-1016"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，订单数据更新失败。");
        EgamePayViewCore.notifyPayFailed(this.core, -1016);
      }
      else if (result.contains("-1017"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，无相关的日志记录。");
        EgamePayViewCore.notifyPayFailed(this.core, -1017);
      }
      else if (result.contains("-1018"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，无相关的订购信息。");
        EgamePayViewCore.notifyPayFailed(this.core, -1018);
      }
      else if (result.contains("-1019"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，交易异常。");
        EgamePayViewCore.notifyPayFailed(this.core, -1019);
      }
      else if (result.contains("-1020"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，订单数据更新失败。");
        EgamePayViewCore.notifyPayFailed(this.core, -1020);
      }
      else if (result.contains("-1021"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，电信积分不足。");
        EgamePayViewCore.notifyPayFailed(this.core, -1021);
      }
      else if (result.contains("-1022"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，IP为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1022);
      }
      else if (result.contains("-1023"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，端口号为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1023);
      }
      else if (result.contains("-1024"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，返回地址为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1024);
      }
      else if (result.contains("-1025"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，是否包月参数为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1025);
      }
      else if (result.contains("-2001"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，您的余额不足，请及时充值。");
        EgamePayViewCore.notifyPayFailed(this.core, -2001);
      }
      else if (result.contains("-2002"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，您已屏蔽了游戏订购功能，如需开通请拨打10000号。");
        EgamePayViewCore.notifyPayFailed(this.core, -2002);
      }
      else if (result.contains("-2003"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，您是政企用户，无法订购。");
        EgamePayViewCore.notifyPayFailed(this.core, -2003);
      }
      else if (result.contains("-2004"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，您的积分不足，无法订购。");
        EgamePayViewCore.notifyPayFailed(this.core, -2004);
      }
      else if (result.contains("-2005"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，很抱歉，产品暂不支持IPTV积分订购。");
        EgamePayViewCore.notifyPayFailed(this.core, -2005);
      }
      else if (result.contains("-2006"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，很抱歉，您已经订购过该产品了。");
        EgamePayViewCore.notifyPayFailed(this.core, -2006);
      }
      else if (result.contains("-2007"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，很抱歉，积分订购处理失败，请返回重试。");
        EgamePayViewCore.notifyPayFailed(this.core, -2007);
      }
      else if (result.contains("-2008"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，很抱歉，您未开通订购权限，请退出游戏到个人中心设置消费密码并开通订购权限。");
        EgamePayViewCore.notifyPayFailed(this.core, -2008);
      }
      else if (result.contains("-9103"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，密码错误。");
        EgamePayViewCore.notifyPayFailed(this.core, -9103);
      }
      else if (result.contains("-9999"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，系统错误。");
        EgamePayViewCore.notifyPayFailed(this.core, -9999);
      }
      else if (result.contains("-8888"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，其它错误。");
        EgamePayViewCore.notifyPayFailed(this.core, -8888);
      }
      else
      {
        // Any short reply without a listed code ends here with the generic retry message and code
        // -1, and that includes an empty string. A null reply never gets this far, because
        // length() throws NullPointerException.
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，请稍后再试。");
        EgamePayViewCore.notifyPayFailed(this.core, -1);
      }
      return;
    }
    // Only replies of 20 or more characters reach here. Their content is not read again; the page
    // shown is payUrl.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    this.core.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    Logger.lazy(" xdpi = " + displayMetrics.xdpi + " ydpi =" + displayMetrics.ydpi + " ds = " + displayMetrics.density + " heightPixels = " + displayMetrics.heightPixels + " widthPixels= " + displayMetrics.widthPixels + " densityDpi = " + displayMetrics.densityDpi + " scaledDensity = " + displayMetrics.scaledDensity);
    // scaledDensity is density multiplied by the user's font scale, so a larger system font
    // setting also enlarges the pay window.
    float scale = displayMetrics.scaledDensity;
    Logger.lazy("guangdong model = " + Build.MODEL);
    // One specific device model ignores the reported metrics and is forced to scale 2.0. That
    // gives 1440 by 2560 in HD or 1060 by 1280 in SD.
    if (Build.MODEL.equals("EC6108V8U_pub_gdydx"))
      scale = 2.0F;
    // With scale 1.5, HD gives 1080 by 1920 and SD gives 795 by 960. The int casts below truncate,
    // so scale 1.33 in SD gives 704.9 → 704 wide and 851.2 → 851 high.
    if (this.isHd)
    {
      Logger.lazy("#guangdong HD");
      width = 720.0F * scale;
      height = 1280.0F * scale;
    }
    else
    {
      Logger.lazy("#guangdong SD");
      width = 530.0F * scale;
      height = 640.0F * scale;
    }
    // Marks the core as processing only on the page path. The error branches return before this
    // and leave the flag untouched.
    EgamePayViewCore.setPayProcessing(this.core, true);
    // Opens payUrl in the core's activity at the computed pixel size; the casts drop fractions
    // rather than rounding.
    EventTracker.show(this.core.activity, this.payUrl, (int)width, (int)height, true);
    Logger.lazy("gd = " + this.payUrl + " ds= " + scale);
  }

  /**
   * Casts the incoming object to String and returns that same object. A non-String argument throws
   * ClassCastException here, and onSuccess applies the same cast.
   */
  @Override
  public final Object doInBackground(Object data)
    throws Exception
  {
    return (String)data;
  }

  /**
   * Transport failure path. It reads the exception only for logging, so every failure reported
   * through it maps to the same toast and code -1.
   */
  @Override
  public final void onFailed(TubeException e)
  {
    // Unlike onSuccess, the proxy is set here before the loading view is hidden. Both steps still
    // happen before the toast and the failure report.
    if (EgamePayViewCore.useProxy)
    {
      Logger.lazy("#set proxy 203");
      System.setProperty("http.proxyHost", "203.0.113.10");
      System.setProperty("http.proxyPort", "21080");
    }
    this.core.loadingView.setVisibility(View.GONE);
    Logger.e("EgamePayViewCore", e.getLocalizedMessage());
    e.printStackTrace();
    // Same generic retry message as a short reply with no recognised code.
    ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，请稍后再试。");
    // Uses -1, the same code as an unrecognised short reply, so a caller cannot tell a network
    // failure from an unknown server code by the number alone.
    EgamePayViewCore.notifyPayFailed(this.core, -1);
  }

  /**
   * Main result path. data must be a String, because the cast throws otherwise. Replies under 20
   * characters are decoded as error codes; longer ones open the pay page, sized by isHd and the
   * display scale.
   */
  @Override
  public final void onSuccess(Object data)
  {
    float width;
    float height;
    String result = (String)data;
    // Hidden before the proxy step and before branching, so it disappears on both the error
    // outcome and the page outcome.
    this.core.loadingView.setVisibility(View.GONE);
    // Same process-wide proxy override as in onFailed. It is applied before the reply is examined,
    // so it holds for whatever HTTP request the process makes next.
    if (EgamePayViewCore.useProxy)
    {
      Logger.lazy("#set proxy 203");
      System.setProperty("http.proxyHost", "203.0.113.10");
      System.setProperty("http.proxyPort", "21080");
    }
    // a short response carries an error code instead of a page
    if (result.length() < 20)
    {
      // First match wins in this order. For example, the 10-character reply "code:-9103" fails
      // every -1xxx and -2xxx test and is reported as -9103 with the password message. A reply
      // holding two codes is reported by whichever appears earlier in this list, not earlier in
      // the text.
      if (result.contains("-1001"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，用户帐号为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1001);
      }
      else if (result.contains("-1002"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，userToken为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1002);
      }
      else if (result.contains("-1003"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，产品ID为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1003);
      }
      else if (result.contains("-1004"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，产品ID不正确。");
        EgamePayViewCore.notifyPayFailed(this.core, -1004);
      }
      else if (result.contains("-1005"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，游戏ID不正确。");
        EgamePayViewCore.notifyPayFailed(this.core, -1005);
      }
      else if (result.contains("-1006"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，支付类型错误。");
        EgamePayViewCore.notifyPayFailed(this.core, -1006);
      }
      else if (result.contains("-1007"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，用户不存在或状态不合法。");
        EgamePayViewCore.notifyPayFailed(this.core, -1007);
      }
      else if (result.contains("-1008"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，道具获取失败。");
        EgamePayViewCore.notifyPayFailed(this.core, -1008);
      }
      else if (result.contains("-1009"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，您的月消费限额已满。");
        EgamePayViewCore.notifyPayFailed(this.core, -1009);
      }
      else if (result.contains("-1010"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，扣费发生异常。");
        EgamePayViewCore.notifyPayFailed(this.core, -1010);
      }
      else if (result.contains("-1011"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，连接服务器发生错误，请过段时间再试！");
        EgamePayViewCore.notifyPayFailed(this.core, -1011);
      }
      else if (result.contains("-1012"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，用户不存在或为非法用户。");
        EgamePayViewCore.notifyPayFailed(this.core, -1012);
      }
      else if (result.contains("-1013"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，用户Token无效。");
        EgamePayViewCore.notifyPayFailed(this.core, -1013);
      }
      else if (result.contains("-1014"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，用户Token已过期。");
        EgamePayViewCore.notifyPayFailed(this.core, -1014);
      }
      else if (result.contains("-1015"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，交易失败，添加订单时发生错误。");
        EgamePayViewCore.notifyPayFailed(this.core, -1015);
      }
      else if (result.contains("-1016"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，订单数据更新失败。");
        EgamePayViewCore.notifyPayFailed(this.core, -1016);
      }
      else if (result.contains("-1017"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，无相关的日志记录。");
        EgamePayViewCore.notifyPayFailed(this.core, -1017);
      }
      else if (result.contains("-1018"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，无相关的订购信息。");
        EgamePayViewCore.notifyPayFailed(this.core, -1018);
      }
      else if (result.contains("-1019"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，交易异常。");
        EgamePayViewCore.notifyPayFailed(this.core, -1019);
      }
      else if (result.contains("-1020"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，订单数据更新失败。");
        EgamePayViewCore.notifyPayFailed(this.core, -1020);
      }
      else if (result.contains("-1021"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，电信积分不足。");
        EgamePayViewCore.notifyPayFailed(this.core, -1021);
      }
      else if (result.contains("-1022"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，IP为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1022);
      }
      else if (result.contains("-1023"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，端口号为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1023);
      }
      else if (result.contains("-1024"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，返回地址为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1024);
      }
      else if (result.contains("-1025"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，是否包月参数为空。");
        EgamePayViewCore.notifyPayFailed(this.core, -1025);
      }
      else if (result.contains("-2001"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，您的余额不足，请及时充值。");
        EgamePayViewCore.notifyPayFailed(this.core, -2001);
      }
      else if (result.contains("-2002"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，您已屏蔽了游戏订购功能，如需开通请拨打10000号。");
        EgamePayViewCore.notifyPayFailed(this.core, -2002);
      }
      else if (result.contains("-2003"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，您是政企用户，无法订购。");
        EgamePayViewCore.notifyPayFailed(this.core, -2003);
      }
      else if (result.contains("-2004"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，您的积分不足，无法订购。");
        EgamePayViewCore.notifyPayFailed(this.core, -2004);
      }
      else if (result.contains("-2005"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，很抱歉，产品暂不支持IPTV积分订购。");
        EgamePayViewCore.notifyPayFailed(this.core, -2005);
      }
      else if (result.contains("-2006"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，很抱歉，您已经订购过该产品了。");
        EgamePayViewCore.notifyPayFailed(this.core, -2006);
      }
      else if (result.contains("-2007"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，很抱歉，积分订购处理失败，请返回重试。");
        EgamePayViewCore.notifyPayFailed(this.core, -2007);
      }
      else if (result.contains("-2008"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，很抱歉，您未开通订购权限，请退出游戏到个人中心设置消费密码并开通订购权限。");
        EgamePayViewCore.notifyPayFailed(this.core, -2008);
      }
      else if (result.contains("-9103"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，密码错误。");
        EgamePayViewCore.notifyPayFailed(this.core, -9103);
      }
      else if (result.contains("-9999"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，系统错误。");
        EgamePayViewCore.notifyPayFailed(this.core, -9999);
      }
      else if (result.contains("-8888"))
      {
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，其它错误。");
        EgamePayViewCore.notifyPayFailed(this.core, -8888);
      }
      else
      {
        // Fallback for short replies without a listed code, including an empty string: generic
        // retry toast and code -1. A null reply would already have failed at length().
        ToastUtil.showMyToast(this.core.activity, "广东电信支付失败，请稍后再试。");
        EgamePayViewCore.notifyPayFailed(this.core, -1);
      }
      return;
    }
    // Only replies of 20 or more characters reach here. The reply text is not used again; what
    // opens is payUrl.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    this.core.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    Logger.lazy(" xdpi = " + displayMetrics.xdpi + " ydpi =" + displayMetrics.ydpi + " ds = " + displayMetrics.density + " heightPixels = " + displayMetrics.heightPixels + " widthPixels= " + displayMetrics.widthPixels + " densityDpi = " + displayMetrics.densityDpi + " scaledDensity = " + displayMetrics.scaledDensity);
    // Starts from scaledDensity. On a display with density 2.0 and default font scale this is 2.0,
    // so SD becomes 1060 by 1280.
    float scale = displayMetrics.scaledDensity;
    Logger.lazy("guangdong model = " + Build.MODEL);
    // One specific device model is forced to scale 2.0 whatever its metrics report.
    if (Build.MODEL.equals("EC6108V8U_pub_gdydx"))
      scale = 2.0F;
    // The HD base is 720 by 1280 and the SD base is 530 by 640, both multiplied by scale. With
    // scale 1.5, HD becomes 1080 by 1920 and SD becomes 795 by 960.
    if (this.isHd)
    {
      Logger.lazy("#guangdong HD");
      width = 720.0F * scale;
      height = 1280.0F * scale;
    }
    else
    {
      Logger.lazy("#guangdong SD");
      width = 530.0F * scale;
      height = 640.0F * scale;
    }
    // Set just before the page opens, and never on the error branches, which return earlier.
    EgamePayViewCore.setPayProcessing(this.core, true);
    // Width and height are truncated to whole pixels by the casts, not rounded; scale 1.33 in SD
    // gives 704 by 851.
    EventTracker.show(this.core.activity, this.payUrl, (int)width, (int)height, true);
    // Logged after the page call, so the reported scale is the one actually used, after any model
    // override.
    Logger.lazy("gd = " + this.payUrl + " ds= " + scale);
  }
}
