/*
 * Bitmap decoder subclass that hands its pool settings to the base class and sizes each bitmap in
 * bytes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.util.Pools;

import javax.annotation.concurrent.ThreadSafe;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@ThreadSafe
public class ScaledBitmapPool extends BaseBitmapDecoder {
  public ScaledBitmapPool(
      PoolParams params,
      int maxSizeHardCap,
      Pools.SynchronizedPool internalPoolStatsTracker) {
    super(params, maxSizeHardCap, internalPoolStatsTracker);
  }

  @Override
  public int computeSampleSize(int w, int h, BitmapFactory.Options options) {
    // Byte size comes from width, height and the options' preferred config.
    return BitmapSizeUtil.getSizeInBytes(w, h, options.inPreferredConfig);
  }
}
