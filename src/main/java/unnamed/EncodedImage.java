/*
 * Wraps encoded image bytes together with metadata that is read from them lazily. The bytes are
 * held either as a counted reference to a pooled byte buffer or as a supplier of file input
 * streams. The getters for width, height, format, orientation, rotation and color space call
 * ensureImageDetails, which parses all the metadata from fresh streams while width or height is
 * still negative. cloneInstance shares the bytes under its own buffer reference and copies the
 * metadata; close releases only this instance's buffer reference. Setting width and height through
 * the setters stops any parsing.
 */
package unnamed;

import android.graphics.ColorSpace;
import android.util.Pair;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.SharedReference;
import com.facebook.imageutils.HeifExifUtil;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class EncodedImage implements Closeable {
  public static final int UNSET_WIDTH = -1;
  public static final int UNSET_HEIGHT = -1;
  public static final int UNSET_ORIENTATION = -1;

  public static final int UNSET_SAMPLE_SIZE = -1;
  public static final int DEFAULT_SAMPLE_SIZE = 1;

  // Only one of these is populated, depending on whether we store the bytes in memory or on a file.
  @Nullable private final CloseableReference<PooledByteBuffer> pooledBytes;
  @Nullable private final Supplier<FileInputStream> fileStream;

  private ImageFormat imageFormat = ImageFormat.UNKNOWN;
  private int exifOrientation = UNSET_ORIENTATION;
  private int rotationAngle = 0;
  private int width = UNSET_WIDTH;
  private int height = UNSET_HEIGHT;
  private int sampleSize = DEFAULT_SAMPLE_SIZE;
  /**
   * -1 means unknown. getStreamSize prefers the buffer's live size and falls back to this value.
   */
  private int streamSize = -1;
  @Nullable private tb0 imageInfo;
  @Nullable private ColorSpace colorSpace;

  public EncodedImage(CloseableReference<PooledByteBuffer> byteBuffer) {
    Preconditions.checkArgument(CloseableReference.isValid(byteBuffer));
    // The check rejects an invalid reference. The instance keeps its own clone, so the caller
    // still owns the reference it passed in and must close it.
    this.pooledBytes = byteBuffer.clone();
    this.fileStream = null;
  }

  public EncodedImage(Supplier<FileInputStream> fileInputStreamSupplier) {
    Preconditions.checkNotNull(fileInputStreamSupplier);
    this.pooledBytes = null;
    this.fileStream = fileInputStreamSupplier;
  }

  /**
   * For a file-backed image there is no buffer to measure, so the size given here is what
   * getStreamSize reports.
   */
  public EncodedImage(Supplier<FileInputStream> fileInputStreamSupplier, int streamSize) {
    this(fileInputStreamSupplier);
    this.streamSize = streamSize;
  }

  /** @param encodedImage input encoded image (which will stay unaffected) */
  @Nullable
  public static EncodedImage cloneOrNull(EncodedImage encodedImage) {
    return encodedImage != null ? encodedImage.cloneInstance() : null;
  }

  /**
   * Closes the given {@link EncodedImage} safely. If null, nothing occurs.
   */
  public static void closeSafely(@Nullable EncodedImage image) {
    if (image != null) {
      image.close();
    }
  }

  public static boolean isAlive(@Nullable EncodedImage encodedImage) {
    return encodedImage != null && encodedImage.isAliveInstance();
  }

  public static boolean hasValidDimensions(EncodedImage image) {
    // Reads the fields directly, so unlike the getters it never triggers parsing. A freshly built
    // image fails this check because exifOrientation starts at -1.
    return image.exifOrientation >= 0 && image.width >= 0 && image.height >= 0;
  }

  public void setImageInfo(@Nullable tb0 imageInfo) {
    this.imageInfo = imageInfo;
  }

  public void setRotationAngle(int rotationAngle) {
    this.rotationAngle = rotationAngle;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setImageFormat(ImageFormat imageFormat) {
    this.imageFormat = imageFormat;
  }

  public void setExifOrientation(int exifOrientation) {
    this.exifOrientation = exifOrientation;
  }

  public void setSampleSize(int sampleSize) {
    this.sampleSize = sampleSize;
  }

  public void setStreamSize(int streamSize) {
    this.streamSize = streamSize;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  /**
   * Creates a shallow copy of this, sharing the underlying byte buffer or input stream supplier.
   */
  @Nullable
  public EncodedImage cloneInstance() {
    EncodedImage encodedImage;
    if (fileStream != null) {
      // A file-backed copy reuses the same supplier object.
      encodedImage = new EncodedImage(fileStream, streamSize);
    } else {
      // The temporary reference is closed in finally after the constructor has taken its own
      // clone, so the new image ends up holding one reference. If cloneOrNull yields null, the
      // method returns null and copies no metadata.
      CloseableReference<PooledByteBuffer> byteBufferRef =
          CloseableReference.cloneOrNull(this.pooledBytes);

      try {
        encodedImage = byteBufferRef != null ? new EncodedImage(byteBufferRef) : null;
      } finally {
        CloseableReference.closeSafely(byteBufferRef);
      }
    }

    if (encodedImage != null) {
      // Copying goes through the source's getters, which may parse the source first.
      encodedImage.copyMetaDataFrom(this);
    }
    return encodedImage;
  }

  @Override
  public void close() {
    // Only the buffer reference is passed here; a file-backed image holds nothing for this call to
    // release.
    CloseableReference.closeSafely(pooledBytes);
  }

  /**
   * Copies the meta data from the given encoded image.
   */
  public void copyMetaDataFrom(EncodedImage encodedImage) {
    // Because these are getters, a source whose width or height is unset is parsed before its
    // values are copied.
    imageFormat = encodedImage.getImageFormat();
    width = encodedImage.getWidth();
    height = encodedImage.getHeight();
    exifOrientation = encodedImage.getExifOrientation();
    rotationAngle = encodedImage.getRotationAngle();
    sampleSize = encodedImage.getSampleSize();
    streamSize = encodedImage.getStreamSize();
    imageInfo = encodedImage.getImageInfo();
    colorSpace = encodedImage.getColorSpace();
  }

  public CloseableReference<PooledByteBuffer> getByteBufferRef() {
    // The caller owns the returned reference and closes it, as getFirstBytesAsHex does.
    return CloseableReference.cloneOrNull(pooledBytes);
  }

  @Nullable
  public tb0 getImageInfo() {
    return imageInfo;
  }

  @Nullable
  public ColorSpace getColorSpace() {
    ensureImageDetails();
    return colorSpace;
  }

  public int getRotationAngle() {
    ensureImageDetails();
    return rotationAngle;
  }

  /** Returns up to {@code length} leading bytes of the buffer as an uppercase hex string. */
  public String getFirstBytesAsHex(int length) {
    CloseableReference<PooledByteBuffer> ref = getByteBufferRef();
    if (ref == null) {
      return "";
    }
    // getStreamSize caps the count. For example, a 3-byte buffer with length 8 gives count 3 and a
    // six-character result.
    int count = Math.min(getStreamSize(), length);
    byte[] bytes = new byte[count];
    try {
      PooledByteBuffer buffer = ref.get();
      if (buffer == null) {
        return "";
      }
      buffer.d(0, bytes, 0, count);
    } finally {
      // Closing in finally releases the reference taken above, including on the early empty return
      // inside the try.
      ref.close();
    }
    StringBuilder builder = new StringBuilder(count * 2);
    for (int i = 0; i < count; i++) {
      // Each byte becomes two uppercase hex digits, and negative bytes are widened by adding 256,
      // so -1 gives FF.
      builder.append(String.format("%02X", bytes[i]));
    }
    return builder.toString();
  }

  public int getHeight() {
    ensureImageDetails();
    return height;
  }

  public ImageFormat getImageFormat() {
    ensureImageDetails();
    return imageFormat;
  }

  @Nullable
  public InputStream getInputStream() {
    if (fileStream != null) {
      // Each call asks the supplier for a stream, and callers in this class close every stream
      // they open.
      return fileStream.get();
    }
    // The clone is closed in finally once the stream wraps the buffer, while the image's own
    // reference stays open until close.
    CloseableReference<PooledByteBuffer> ref =
        CloseableReference.cloneOrNull(this.pooledBytes);
    if (ref != null) {
      try {
        return new PooledByteBufferInputStream(ref.get());
      } finally {
        CloseableReference.closeSafely(ref);
      }
    }
    // Returns null when cloning the buffer reference yields no reference.
    return null;
  }

  public int getExifOrientation() {
    ensureImageDetails();
    return exifOrientation;
  }

  public int getSampleSize() {
    // Unlike the other metadata getters, this one never triggers parsing.
    return sampleSize;
  }

  public int getStreamSize() {
    // A buffer-backed image reports its live byte count; only a missing buffer falls back to
    // streamSize.
    if (pooledBytes == null || pooledBytes.get() == null) {
      return streamSize;
    }
    return pooledBytes.get().size();
  }

  /**
   * Returns the shared reference of the pooled byte buffer, or null if the image is backed by a
   * file stream.
   */
  @Nullable
  @ReturnsSnapshot
  public synchronized SharedReference<PooledByteBuffer> getSharedReference() {
    return pooledBytes != null ? pooledBytes.getUnderlyingReferenceTestOnly() : null;
  }

  public int getWidth() {
    ensureImageDetails();
    return width;
  }

  /**
   * Tells whether the Jpeg image ends with EOI. Only makes sense for jpegs.
   */
  public boolean hasValidEoi(final int length) {
    // The format is read from the field, not the getter. Non-JPEG images pass, and so does an
    // unparsed image, whose format is still UNKNOWN.
    if (imageFormat != DefaultImageFormats.JPEG) {
      return true;
    }

    if (fileStream != null) {
      // We check only in memory images. In file streams returns true.
      return true;
    }

    Preconditions.checkNotNull(pooledBytes);
    final PooledByteBuffer intermediateIS = pooledBytes.get();

    // c is called with length - 2 and length - 1, for example 98 and 99 when length is 100. The
    // results must equal 0xFF and then 0xD9, the JPEG end-of-image marker.
    return intermediateIS.c(length - 2) == (byte) 0xff
        && intermediateIS.c(length - 1) == (byte) 0xd9;
  }

  public synchronized boolean isAliveInstance() {
    // The image counts as alive while its buffer reference is valid or a file supplier is present,
    // so a file-backed image stays alive after close.
    return CloseableReference.isValid(this.pooledBytes) || this.fileStream != null;
  }

  public void parseMetaData() {
    // Each stage opens its own fresh stream from getInputStream and closes it in finally, because
    // the stage before has consumed its stream.
    InputStream formatStream = getInputStream();
    final ImageFormat imageFormat;
    try {
      imageFormat = ImageFormatChecker.d(formatStream);
    } finally {
      IoUtils.closeStreams(formatStream);
    }
    this.imageFormat = imageFormat;

    Pair<Integer, Integer> dimensions;

    // When DefaultImageFormats.c is true for the format, dimensions come from DimensionsParser.
    // Every other format goes through StreamInfoParser, which also sets colorSpace.
    if (DefaultImageFormats.c(imageFormat)) {
      dimensions = parseDimensionsFromStream();
    } else {
      StreamInfoResult parseResult = parseStreamInfo();
      dimensions = parseResult.getDimensions();
    }

    // Orientation is read from the data only while it is still unset, and for JPEG only when
    // dimensions were found. Otherwise a JPEG keeps -1. In every remaining case orientation
    // becomes 0, including a JPEG or HEIF whose orientation was already set.
    if (imageFormat == DefaultImageFormats.JPEG && exifOrientation == UNSET_ORIENTATION) {
      if (dimensions != null) {
        InputStream rotationStream = getInputStream();
        try {
          rotationAngle = ExifRotationUtils.readRotationAngle(rotationStream);
        } finally {
          IoUtils.closeStreams(rotationStream);
        }
        exifOrientation = ExifRotationUtils.rotationToOrientation(rotationAngle);
      }
    } else if (imageFormat == DefaultImageFormats.HEIF && exifOrientation == UNSET_ORIENTATION) {
      InputStream heifStream = getInputStream();
      try {
        rotationAngle = HeifExifUtil.a(heifStream);
      } finally {
        IoUtils.closeStreams(heifStream);
      }
      exifOrientation = ExifRotationUtils.rotationToOrientation(rotationAngle);
    } else {
      exifOrientation = 0;
    }
  }


  private void ensureImageDetails() {
    // Parsing repeats on every getter call while the dimensions stay negative, for example when
    // the parser finds none.
    if (width < 0 || height < 0) {
      parseMetaData();
    }
  }

  // Reads the color space and dimensions from the stream
  private StreamInfoResult parseStreamInfo() {
    StreamInfoResult streamInfoResult = null;
    InputStream currentInputStream = null;

    try {
      currentInputStream = getInputStream();
      // colorSpace is always overwritten from the result, but width and height change only when
      // dimensions are found.
      streamInfoResult = StreamInfoParser.parse(currentInputStream);

      colorSpace = streamInfoResult.getColorSpace();
      Pair<Integer, Integer> dimensions = streamInfoResult.getDimensions();
      if (dimensions != null) {
        width = dimensions.first;
        height = dimensions.second;
      }
    } finally {
      if (currentInputStream != null) {
        try {
          // Close failures are ignored, so a close error never discards a parse result.
          currentInputStream.close();
        } catch (IOException ioe) {
          // no-op
        }
      }
    }

    return streamInfoResult;
  }

  private Pair<Integer, Integer> parseDimensionsFromStream() {
    InputStream dimensionsStream = getInputStream();
    Pair<Integer, Integer> dimensions;
    try {
      dimensions = DimensionsParser.getDimensions(dimensionsStream);
    } finally {
      IoUtils.closeStreams(dimensionsStream);
    }

    if (dimensions != null) {
      width = dimensions.first;
      height = dimensions.second;
    }

    return dimensions;
  }
}
