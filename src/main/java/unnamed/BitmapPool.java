/*
 * Tells the base pool how to make, measure, check and free Bitmaps. Sizes are byte counts used
 * unchanged as bucket keys, and only mutable, unrecycled bitmaps are accepted back for reuse.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.facebook.imagepipeline.memory.BasePool;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Pool for bitmaps.
 *
 * Bitmaps can be pooled only on Android Lollipop and above.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@ThreadSafe
public class BitmapPool extends BasePool<Bitmap> implements BitmapPoolListener {

  public BitmapPool(
      final PoolFactoryParams params,
      final SparseRange sizeRange,
      final BitmapPoolStrategy poolStrategy) {
    // 创建的对象库父类
    super(params, sizeRange, poolStrategy);

    o();
  }

  @Override
  public void f(Bitmap value) {
    Preconditions.checkNotNull(value);
    value.recycle();
  }

  @Override
  public int j(Bitmap value) {
    Preconditions.checkNotNull(value);
    return ((Bitmap)value).getAllocationByteCount();
  }

  /**
   * A reused bitmap is erased to transparent so earlier pixels are not seen by the next user; null
   * passes through.
   */
  @Nullable
  @Override
  public Bitmap m(final BasePool2<Bitmap> descriptor) {
    Bitmap bitmap = super.m(descriptor);
    if (bitmap != null) {
      bitmap.eraseColor(Color.TRANSPARENT);
    }
    return bitmap;
  }

  @Override
  public boolean q(Bitmap item) {
    Preconditions.checkNotNull(item);
    return !item.isRecycled() && item.isMutable();
  }

  /**
   * RGB_565 stores 2 bytes per pixel, so one column of ceil(size/2) rows holds at least size
   * bytes: size 7 gives 4 rows, 8 bytes.
   */
  @Override
  public Bitmap b(int size) {
    return Bitmap.createBitmap(1, (int) Math.ceil(((double) size / 2)), Bitmap.Config.RGB_565);
  }

  @Override
  public int i(int requestSize) {
    return requestSize;
  }

  @Override
  public int k(int size) {
    return size;
  }
}
