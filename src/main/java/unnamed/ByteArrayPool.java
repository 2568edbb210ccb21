package unnamed;

import android.util.SparseIntArray;

import com.facebook.imagepipeline.memory.BasePool;

import javax.annotation.concurrent.ThreadSafe;

/**
 * A pool of byte arrays, bucketed by the sizes given in the pool parameters.
 */
@ThreadSafe
public class ByteArrayPool extends BasePool<byte[]> implements ByteArrayCodec {

  private final int[] bucketSizes;

  /**
   * Initializes the pool and takes its bucket sizes from the given parameters.
   */
  public ByteArrayPool(
      PoolFactoryParams poolParams,
      SparseRange sparseRange,
      BitmapPoolStrategy poolStrategy) {
    super(poolParams, sparseRange, poolStrategy);
    // SparseIntArray keeps keys in ascending order, so bucketSizes is sorted. getBucketedSize
    // relies on this to return the smallest fitting bucket.
    SparseIntArray bucketSizes = sparseRange.bucketSizes;
    this.bucketSizes = new int[bucketSizes.size()];
    for (int i = 0; i < bucketSizes.size(); ++i) {
      this.bucketSizes[i] = bucketSizes.keyAt(i);
    }
    o();
  }

  /**
   * Byte arrays don't have any special finalization work.
   */
  @Override
  public void free(byte[] value) {
    // Byte arrays need no release. Only a null value is rejected.
    Preconditions.checkNotNull(value);
  }

  /**
   * Get byte array size.
   */
  @Override
  public int getBucketedSizeForValue(byte[] value) {
    Preconditions.checkNotNull(value);
    return value.length;
  }

  /**
   * Get smallest bucket size.
   */
  public int getSmallestBucket() {
    // Throws ArrayIndexOutOfBoundsException when no buckets were configured.
    return this.bucketSizes[0];
  }

  /**
   * Get the bucketed size for this byte array pool.
   */
  @Override
  public int getBucketedSize(int requestSize) {
    // With buckets 1024 and 4096, a request of 1000 gives 1024 and 3000 gives 4096. Zero or a
    // negative size throws.
    if (requestSize <= 0) {
      throw new BasePool.InvalidSizeException(requestSize);
    }
    for (int bucketSize : this.bucketSizes) {
      if (bucketSize >= requestSize) {
        return bucketSize;
      }
    }
    // No bucket is large enough, so the exact requested size is used. For example, 5000 gives
    // 5000.
    return requestSize;
  }

  /**
   * Get the size of the byte array created for this requested size. In this case it is the
   * same as requested size.
   */
  @Override
  public int getSizeInBytes(int size) {
    return size;
  }

  /**
   * Allocate a byte array of exactly the given length.
   */
  @Override
  public byte[] alloc(int size) {
    return new byte[size];
  }

}
