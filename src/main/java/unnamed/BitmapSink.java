/*
 * Declares a receiver that reports whether it is ready and accepts bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapSink {
    boolean isReady();
    void consume(Bitmap bitmap);
}
