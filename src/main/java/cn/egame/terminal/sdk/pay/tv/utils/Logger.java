package cn.egame.terminal.sdk.pay.tv.utils;

import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.io.File;

/**
 * Static logger that writes to logcat and mirrors each tagged line, as colored text, to at most
 * one registered Handler.
 */
public class Logger
{
  public static boolean IS_DEBUG_MODE = true;
  public static boolean IS_ERRO_MODE = true;
  public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "egame";
  private static Handler messageHandler;
  /**
   * -1 means no handler is registered; it is the value reset by unRegister.
   */
  private static int messageWhat = -1;

  // Forwards a colored log line to the registered handler, if any
  private static void sendToHandler(int priority, String tag, String msg)
  {
    if (messageHandler == null)
      return;
    int color = -1;
    String level;
    // Priorities match the android.util.Log constants (2 = VERBOSE through 6 = ERROR).
    switch (priority)
    {
    case 2:
      level = "V";
      break;
    case 3:
      level = "D";
      color = -16776961;
      break;
    case 4:
      level = "I";
      color = -16744704;
      break;
    case 5:
      level = "W";
      color = -33024;
      break;
    case 6:
      level = "E";
      color = -65536;
      break;
    default:
      level = "";
      break;
    }
    StringBuilder builder = new StringBuilder();
    builder.append(level).append(":").append(tag).append("->").append(msg).append("\n");
    SpannableString text = new SpannableString(builder.toString());
    // Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE, and the span covers the whole line including the
    // trailing newline.
    text.setSpan(new ForegroundColorSpan(color), 0, builder.length(), 33);
    // The message's obj is the SpannableString, and its what is the value passed to register.
    messageHandler.sendMessage(messageHandler.obtainMessage(messageWhat, text));
  }

  public static void d(String tag, String msg)
  {
    // A null tag or message drops the line from both logcat and the handler.
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.d(tag, msg);
    // The handler still receives the line when IS_DEBUG_MODE is false.
    sendToHandler(3, tag, msg);
  }

  public static void d(String tag, String msg, Throwable throwable)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.d(tag, msg, throwable);
    sendToHandler(3, tag, msg);
  }

  public static void e(String tag, String msg)
  {
    if ((tag == null) || (msg == null))
      return;
    // Error lines reach logcat regardless of IS_DEBUG_MODE.
    Log.e(tag, msg);
    sendToHandler(6, tag, msg);
  }

  public static void e(String tag, String msg, Throwable throwable)
  {
    if ((tag == null) || (msg == null))
      return;
    Log.e(tag, msg, throwable);
    sendToHandler(6, tag, msg);
  }

  /**
   * Prints to stderr only; the registered handler never sees it.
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
    sendToHandler(4, tag, msg);
  }

  public static void i(String tag, String msg, Throwable throwable)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.i(tag, msg, throwable);
    sendToHandler(4, tag, msg);
  }

  public static void lazy(Exception exception)
  {
    if (IS_ERRO_MODE)
      exception.printStackTrace();
  }

  public static void lazy(String msg)
  {
    if (("LAZY" == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.i("LAZY", msg);
    sendToHandler(4, "LAZY", msg);
  }

  /**
   * Replaces any previously registered handler.
   */
  public static void register(Handler handler, int what)
  {
    messageHandler = handler;
    messageWhat = what;
  }

  public static void unRegister(Handler handler)
  {
    // Only the currently registered handler can clear the registration, so a stale handler cannot
    // remove a newer one.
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
    sendToHandler(2, tag, msg);
  }

  public static void v(String tag, String msg, Throwable throwable)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.v(tag, msg, throwable);
    sendToHandler(2, tag, msg);
  }

  public static void w(String tag, String msg)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.w(tag, msg);
    sendToHandler(5, tag, msg);
  }

  public static void w(String tag, String msg, Throwable throwable)
  {
    if ((tag == null) || (msg == null))
      return;
    if (IS_DEBUG_MODE)
      Log.w(tag, msg, throwable);
    sendToHandler(5, tag, msg);
  }
}
