/*
 * A bitmap pool on DedupingPool that stores and hands out only bitmaps that are neither recycled
 * nor immutable, and clears each reused bitmap to transparent before returning it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.Nullable;

public class BitmapPoolBackend extends DedupingPool<Bitmap> {
  private static final String TAG = "BitmapPoolBackend";

  @Override
  @Nullable
  public Bitmap get(int size) {
    Bitmap bitmap = super.get(size);
    if (bitmap != null && isReusable(bitmap)) {
      // Erase the old pixels so the caller starts from a blank, transparent bitmap.
      bitmap.eraseColor(Color.TRANSPARENT);
      return bitmap;
    } else {
      return null;
    }
  }

  @Override
  public int getSize(Bitmap value) {
    return BitmapUtils.getSizeInBytes(value);
  }

  public boolean isReusable(@Nullable Bitmap bitmap) {
    if (bitmap == null) {
      return false;
    }
    if (bitmap.isRecycled()) {
      LogUtil2.warn(TAG, "Cannot reuse a recycled bitmap: %s", bitmap);
      return false;
    }
    if (!bitmap.isMutable()) {
      LogUtil2.warn(TAG, "Cannot reuse an immutable bitmap: %s", bitmap);
      return false;
    }
    return true;
  }

  @Override
  public void put(Bitmap value) {
    // Unusable bitmaps are dropped here, and get checks again because a pooled bitmap may be
    // recycled after it was stored.
    if (isReusable(value)) {
      super.put(value);
    }
  }
}
