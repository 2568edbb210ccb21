/*
 * Wraps a result callback so it finishes only once. All four callbacks synchronize on the
 * instance. After an error, a completion or a result whose status marks it last, every later
 * callback is dropped. Each callback forwards to an overridable hook, and any exception from that
 * hook goes to handleException, which logs it. Static helpers read and edit bit flags in the
 * status integer.
 */
package unnamed;

import com.facebook.common.logging.FLog;
import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public abstract class BaseConsumer<T> implements ResultCallback<T> {

  private boolean mIsFinished = false;

  @Override
  public synchronized void onError(Throwable e) {
    if (mIsFinished) {
      return;
    }
    mIsFinished = true;
    try {
      doFailure(e);
    } catch (Exception ex) {
      handleException(ex);
    }

  }

  @Override
  public synchronized void onComplete() {
    if (mIsFinished) {
      return;
    }
    mIsFinished = true;
    try {
      doCancellation();
    } catch (Exception ex) {
      handleException(ex);
    }
  }

  @Override
  public synchronized void onProgress(float progress) {
    if (mIsFinished) {
      return;
    }
    try {
      doProgressUpdate(progress);
    } catch (Exception ex) {
      handleException(ex);
    }
  }

  @Override
  public synchronized void onResult(@Nullable T result, int status) {
    if (mIsFinished) {
      return;
    }
    // The flag is set before the hook runs, so a last result closes the consumer even if
    // doNewResult throws.
    mIsFinished = BaseConsumer.isLast(status);
    try {
      doNewResult(result, status);
    } catch (Exception ex) {
      handleException(ex);
    }
  }

  public abstract void doNewResult(@Nullable T result, int status);

  public abstract void doFailure(Throwable e);

  public abstract void doCancellation();

  public void doProgressUpdate(float progress) {}

  public void handleException(final Exception e) { FLog.wtf(getClass(), "unhandled exception", e); }


  public static boolean isNotLast(int status) {
    return !isLast(status);
  }

  // Bit 0 of the status marks the last result.
  public static boolean isLast(int status) { return (status & 1) == 1; }

  public static int booleanToInt(boolean checkCode) {
    return checkCode ? 1 : 0;
  }

  public static boolean hasFlag(int status, int flag) {
    return (status & flag) != 0;
  }

  public static boolean hasAllFlags(int status, int flags) {
    // True only if every bit of flags is set: status 5 with flags 5 gives true, but with flags 3
    // it gives false.
    return (status & flags) == flags;
  }

  public static int clearFlags(int status, int param) { return status & ~param; }

  public static int addFlags(int status, int param) {
    return status | param;
  }
}
