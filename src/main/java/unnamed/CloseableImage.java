package unnamed;

import android.graphics.Bitmap;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Holds one reference-counted bitmap. Width and height swap when the image is rotated. Once
 * closed, size queries return 0.
 */
@ThreadSafe
public class CloseableImage extends BitmapSource {
  // Quality information of the image
  private final BucketInfo qualityInfo;

  @GuardedBy("this")
  @Nullable
  private CloseableReference<Bitmap> bitmapReference;

  private final int exifOrientation;
  private final int rotationAngle;

  // Cached bitmap for faster access. Set to null once the reference is detached.
  private volatile Bitmap bitmap;

  /**
   * Initializing image with reference-counted Bitmap
   * @param bitmap image bitmap
   * @param resourceReleaser resource releaser
   * @param bitmapInfo quality information for the bitmap
   * @param rotationAngle the rotation angle of the bitmap
   */
  public CloseableImage(
      Bitmap bitmap,
      ResourceReleaser<Bitmap> resourceReleaser,
      BucketInfo bitmapInfo,
      int rotationAngle) {
    this(bitmap, resourceReleaser, bitmapInfo, rotationAngle, 0);
  }

  /**
   * Initializing image with a new reference to the bitmap, released by the given releaser
   * @param bitmap image bitmap
   * @param resourceReleaser resource releaser
   * @param bitmapInfo quality information for the bitmap
   * @param rotationAngle the rotation angle of the bitmap
   * @param exifOrientation the EXIF orientation of the bitmap
   */
  public CloseableImage(
      Bitmap bitmap,
      ResourceReleaser<Bitmap> resourceReleaser,
      BucketInfo bitmapInfo,
      int rotationAngle,
      int exifOrientation) {
    // A null bitmap or releaser throws. This image owns the reference it creates here.
    this.bitmap = Preconditions.checkNotNull(bitmap);
    this.bitmapReference = CloseableReference.of(this.bitmap,
        Preconditions.checkNotNull(resourceReleaser));
    this.qualityInfo = bitmapInfo;
    this.rotationAngle = rotationAngle;
    this.exifOrientation = exifOrientation;
  }

  /**
   * Initializing image with a clone of the given bitmap reference.
   * @param bitmapReference bitmap reference
   * @param qualityInfo quality information that corresponds to the bitmap
   * @param rotationAngle the rotation angle of the bitmap
   */
  public CloseableImage(
      CloseableReference<Bitmap> bitmapReference,
      BucketInfo qualityInfo,
      int rotationAngle) {
    this(bitmapReference, qualityInfo, rotationAngle, 0);
  }

  /**
   * Initializing image with a clone of the given bitmap reference.
   * @param bitmapReference bitmap reference
   * @param qualityInfo quality information that corresponds to the bitmap
   * @param rotationAngle the rotation angle of the bitmap
   * @param exifOrientation the EXIF orientation of the bitmap
   */
  public CloseableImage(
      CloseableReference<Bitmap> bitmapReference,
      BucketInfo qualityInfo,
      int rotationAngle,
      int exifOrientation) {
    // A null from cloneIfValid fails checkNotNull. The image keeps its own clone, and the passed
    // reference stays the caller's to close.
    this.bitmapReference =
        Preconditions.checkNotNull(bitmapReference.cloneIfValid());
    this.bitmap = this.bitmapReference.get();
    this.qualityInfo = qualityInfo;
    this.rotationAngle = rotationAngle;
    this.exifOrientation = exifOrientation;
  }

  /**
   * @return quality information of the bitmap
   */
  @Override
  public BucketInfo getQualityInfo() {
    return qualityInfo;
  }

  /**
   * @return vertical size of the Bitmap.
   */
  @Override
  public int getHeight() {
    // Axes swap for any angle not a multiple of 180, and for EXIF orientations 5 and 7. A 400x300
    // bitmap at 90 degrees reports height 400 and width 300.
    if (rotationAngle % 180 != 0
        || exifOrientation == 5
        || exifOrientation == 7) {
      return getBitmapWidth(bitmap);
    }
    return getBitmapHeight(bitmap);
  }

  /**
   * @return horizontal size of the Bitmap.
   */
  @Override
  public int getWidth() {
    if (rotationAngle % 180 != 0
        || exifOrientation == 5
        || exifOrientation == 7) {
      return getBitmapHeight(bitmap);
    }
    return getBitmapWidth(bitmap);
  }

  /**
   * Closed exactly when the reference has been detached.
   */
  @Override
  public synchronized boolean isClosed() {
    return (bitmapReference == null);
  }

  /**
   * @return underlying bitmap, <code>null</code> if this container has been closed.
   */
  @Override
  public Bitmap getBitmap() {
    // Reads the volatile field without the lock. Returns null once detached.
    return bitmap;
  }

  /**
   * @return size of the underlying bitmap in bytes
   */
  @Override
  public int getSizeInBytes() {
    return BitmapUtil.getSizeInBytes(bitmap);
  }

  /**
   * Closes the reference to underlying bitmap. The instance won't hold reference
   * to underlying bitmap anymore
   */
  @Override
  public void close() {
    // Detaching under the lock hands the reference to only one caller, so repeated close calls
    // close it once.
    CloseableReference<Bitmap> reference = detachBitmapReference();
    if (reference != null) {
      reference.close();
    }
  }

  /**
   * @return exif orientation of the bitmap
   */
  public int getExifOrientation() {
    return exifOrientation;
  }

  /**
   * @return the rotation angle of the underlying bitmap
   */
  public int getRotationAngle() {
    return rotationAngle;
  }

  /**
   * Return a clone of the reference to the underlying bitmap, or <code>null</code> after
   * {@link CloseableImage#close} was called.
   *
   * @return underlying bitmap
   */
  @Nullable
  public synchronized CloseableReference<Bitmap> getCloseableReference() {
    // The returned clone must be closed by the caller.
    return CloseableReference.cloneOrNull(bitmapReference);
  }

  /**
   * Detach reference to underlying bitmap and make underlying reference
   * to null. After this call {@link CloseableImage#close} does nothing; the caller owns
   * the returned reference.
   *
   * @return reference to underlying bitmap
   */
  public synchronized CloseableReference<Bitmap> cloneUnderlyingReference() {
    // Throws if already closed. Afterwards this image counts as closed and getBitmap returns null.
    Preconditions.checkNotNull(bitmapReference, "Cannot convert a closed static bitmap");
    return detachBitmapReference();
  }

  /**
   * Clears both fields together so that getBitmap and isClosed agree.
   */
  private synchronized CloseableReference<Bitmap> detachBitmapReference() {
    CloseableReference<Bitmap> reference = bitmapReference;
    bitmapReference = null;
    bitmap = null;
    return reference;
  }

  private static int getBitmapWidth(@Nullable Bitmap bitmap) {
    return (bitmap == null) ? 0 : bitmap.getWidth();
  }

  private static int getBitmapHeight(@Nullable Bitmap bitmap) {
    return (bitmap == null) ? 0 : bitmap.getHeight();
  }
}
