/*
 * Interface for elapsed and uptime clock reads, sleeping and handler creation; DEFAULT supplies a
 * shared SystemClock instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public interface ClockSource {

  ClockSource DEFAULT = new SystemClock();

  long elapsedRealtime();

  HandlerWrapper createHandler(final Looper looper, @Nullable final Handler.Callback callback);

  long uptimeMillis();

  void sleep(long sleepTime);
}
