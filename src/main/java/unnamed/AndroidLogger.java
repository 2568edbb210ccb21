/*
 * Singleton Logger4 implementation that writes through Android's Log.println. Each public log
 * method maps to a fixed Android priority (the wtf variants use ERROR) and hands off to logMessage
 * or logWithThrowable. Both prefix the per-instance tag, and logWithThrowable also appends the
 * stack trace text. The stored level is reported only through getLevel and isLoggable; the
 * message-writing paths pass their own priority straight to Log.println.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AndroidLogger implements Logger4 {

  public static final AndroidLogger INSTANCE = new AndroidLogger();

  public static AndroidLogger getInstance() {
    return INSTANCE;
  }

  private int level = Log.WARN;

  /**
   * Prefix for every emitted tag; setTag(null) turns prefixing off, so the caller's tag is used
   * unchanged.
   */
  private String tag = "unknown";

  private AndroidLogger() {

  }

  /**
   * A null throwable yields an empty string, so formatMessage still leaves a trailing newline
   * after the message.
   */
  private static String stackTraceToString(Throwable throwable) {
    if (throwable == null) {
      return "";
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    throwable.printStackTrace(pw);
    return sw.toString();
  }

  private static String formatMessage(String message, Throwable throwable) {
    return message + "\n" + stackTraceToString(throwable);
  }

  /**
   * Example: with the default tag, originTag "Net" becomes "unknown:Net".
   */
  private String prefixTag(String originTag) {
    if (tag != null) {
      originTag = tag + ":" + originTag;
    }
    return originTag;
  }

  private void logMessage(int level, String tag, String msg) {
    tag = prefixTag(tag);
    Log.println(level, tag, msg);
  }

  private void logWithThrowable(int level, String tag, String msg, Throwable throwable) {
    tag = prefixTag(tag);
    msg = formatMessage(msg, throwable);
    Log.println(level, tag, msg);
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  @Override
  public void log(int level, String tag, String msg) {
    logMessage(level, tag, msg);
  }

  @Override
  public void warn(String tag, String msg) {
    logMessage(Log.WARN, tag, msg);
  }

  @Override
  public void error(String tag, String msg) {
    logMessage(Log.ERROR, tag, msg);
  }

  @Override
  public void verbose(String tag, String msg) {
    logMessage(Log.VERBOSE, tag, msg);
  }

  /**
   * wtf is logged at ERROR priority, the same as error().
   */
  @Override
  public void wtf(String tag, String msg) {
    logMessage(Log.ERROR, tag, msg);
  }

  @Override
  public void debug(String tag, String msg) {
    logMessage(Log.DEBUG, tag, msg);
  }

  @Override
  public void info(String tag, String msg) {
    logMessage(Log.INFO, tag, msg);
  }

  @Override
  public void errorWithThrowable(String tag, String msg, Throwable throwable) {
    logWithThrowable(Log.ERROR, tag, msg, throwable);
  }

  @Override
  public void warnWithThrowable(String tag, String msg, Throwable throwable) {
    logWithThrowable(Log.WARN, tag, msg, throwable);
  }

  @Override
  public int getLevel() {
    return level;
  }

  @Override
  public void wtfWithThrowable(String tag, String msg, Throwable throwable) {
    logWithThrowable(Log.ERROR, tag, msg, throwable);
  }

  @Override
  public void verboseWithThrowable(String tag, String msg, Throwable throwable) {
    logWithThrowable(Log.VERBOSE, tag, msg, throwable);
  }

  @Override
  public void debugWithThrowable(String tag, String msg, Throwable throwable) {
    logWithThrowable(Log.DEBUG, tag, msg, throwable);
  }

  /**
   * Higher Android priorities are more severe, so with the default WARN, isLoggable(Log.ERROR) is
   * true and isLoggable(Log.DEBUG) is false.
   */
  @Override
  public boolean isLoggable(int level) {
    return this.level <= level;
  }

  @Override
  public void setLevel(int level) {
    this.level = level;
  }

  @Override
  public void infoWithThrowable(String tag, String msg, Throwable throwable) {
    logWithThrowable(Log.INFO, tag, msg, throwable);
  }

}
