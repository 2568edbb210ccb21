/*
 * Static logging facade that writes to Android's Log and, when a Handler is registered, also posts
 * each accepted line to that Handler as a colored SpannableString. Each v, d, i, w and e method
 * drops the call if the tag or message is null. It then writes to Log and calls sendToHandler;
 * only e writes to Log regardless of IS_DEBUG_MODE. register and unRegister set the static handler
 * and message code that sendToHandler reads, and unRegister clears them only when given the same
 * Handler instance.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.io.File;

public class Logger
{
  /**
   * Gates Log output for v, d, i, w and lazy(String); the e methods ignore it, and lines reach the
   * handler whether it is on or off.
   */
  public static boolean IS_DEBUG_MODE = true;
  /**
   * Gates stack-trace printing in erro and lazy(Exception); neither of those methods reaches Log
   * or the handler.
   */
  public static boolean IS_ERRO_MODE = true;
  public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "egame";
  /**
   * Single shared forwarding target; null means forwarding is off, and a later register replaces
   * any earlier one.
   */
  private static Handler messageHandler;
  /**
   * Message.what given to every forwarded line; -1 while nothing is registered.
   */
  private static int messageWhat = -1;

  // Forwards a colored log line to the registered handler, if any
  private static void sendToHandler(int priority, String tag, String msg)
  {
    if (messageHandler == null)
      return;
    // VERBOSE and unrecognized priorities keep white; unrecognized ones also get an empty level
    // letter, giving lines like ":tag->msg".
    int color = Color.WHITE;
    String level;
    switch (priority)
    {
    case Log.VERBOSE:
      level = "V";
      break;
    case Log.DEBUG:
      level = "D";
      color = Color.BLUE;
      break;
    case Log.INFO:
      level = "I";
      color = -16744704;
      break;
    case Log.WARN:
      level = "W";
      color = -33024;
      break;
    case Log.ERROR:
      level = "E";
      color = Color.RED;
      break;
    default:
      level = "";
      break;
    }
    StringBuilder builder = new StringBuilder();
    // For example d("Pay", "ok") builds "D:Pay->ok\n", which is then colored blue.
    builder.append(level).append(":").append(tag).append("->").append(msg).append("\n");
    SpannableString text = new SpannableString(builder.toString());
    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole line including the
    // trailing newline.
    text.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Handler delivers the message on its own Looper thread, with the span text as obj, so logging
    // calls may come from any thread.
    messageHandler.sendMessage(messageHandler.obtainMessage(messageWhat, text));
  }

  public static void d(String tag, String msg)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.d(tag, msg);
    sendToHandler(Log.DEBUG, tag, msg);
  }

  public static void d(String tag, String msg, Throwable throwable)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.d(tag, msg, throwable);
    sendToHandler(Log.DEBUG, tag, msg);
  }

  public static void e(String tag, String msg)
  {
    if ((tag == null) || (msg == null))
      return;
    // Errors always go to Log, unlike the other levels, which depend on IS_DEBUG_MODE.
    Log.e(tag, msg);
    sendToHandler(Log.ERROR, tag, msg);
  }

  public static void e(String tag, String msg, Throwable throwable)
  {
    if ((tag == null) || (msg == null))
      return;
    Log.e(tag, msg, throwable);
    sendToHandler(Log.ERROR, tag, msg);
  }

  /**
   * Prints to standard error through printStackTrace only; nothing is forwarded to the registered
   * handler.
   */
  public static void erro(Exception exception)
  {
    if (IS_ERRO_MODE)
      exception.printStackTrace();
  }

  public static void i(String tag, String msg)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.i(tag, msg);
    sendToHandler(Log.INFO, tag, msg);
  }

  public static void i(String tag, String msg, Throwable throwable)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.i(tag, msg, throwable);
    sendToHandler(Log.INFO, tag, msg);
  }

  public static void lazy(Exception exception)
  {
    if (IS_ERRO_MODE)
      exception.printStackTrace();
  }

  /**
   * Logs at INFO under the fixed tag LAZY, so a forwarded line reads "I:LAZY->msg" in the INFO
   * color.
   */
  public static void lazy(String msg)
  {
    if (("LAZY" == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.i("LAZY", msg);
    sendToHandler(Log.INFO, "LAZY", msg);
  }

  /**
   * Overwrites any earlier registration without notice; every later forwarded line carries what as
   * its Message.what.
   */
  public static void register(Handler handler, int what)
  {
    messageHandler = handler;
    messageWhat = what;
  }

  /**
   * Identity comparison lets only the currently registered handler clear the state, so an older
   * handler unregistering late cannot cancel a newer registration.
   */
  public static void unRegister(Handler handler)
  {
    if (handler == messageHandler)
    {
      messageHandler = null;
      messageWhat = -1;
    }
  }

  public static void v(String tag, String msg)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.v(tag, msg);
    sendToHandler(Log.VERBOSE, tag, msg);
  }

  public static void v(String tag, String msg, Throwable throwable)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.v(tag, msg, throwable);
    sendToHandler(Log.VERBOSE, tag, msg);
  }

  public static void w(String tag, String msg)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.w(tag, msg);
    sendToHandler(Log.WARN, tag, msg);
  }

  public static void w(String tag, String msg, Throwable throwable)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.w(tag, msg, throwable);
    sendToHandler(Log.WARN, tag, msg);
  }
}
