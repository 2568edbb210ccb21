/*
 * An immutable rotation setting that pairs an angle with a deferred flag. Two negative sentinels
 * mark EXIF-driven auto rotation and no rotation. Shared instances cover those cases, and
 * forceRotate builds a new instance for an explicit angle. Equality and hashing use both fields,
 * so separate instances with equal values match.
 */
package unnamed;

import com.facebook.common.util.HashCodeUtil;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class RotationOptions {

  @Retention(RetentionPolicy.SOURCE)
  public @interface RotationAngle {}

  public static final int ROTATION_0 = 0;
  public static final int ROTATION_90 = 90;
  public static final int ROTATION_180 = 180;
  public static final int ROTATION_270 = 270;

  /**
   * EXIF_ANGLE and NO_ROTATION_ANGLE are compile-time constants, so their values are already set
   * when these shared instances are built, even though they are declared further down.
   */
  private static final RotationOptions AUTO_ROTATION = new RotationOptions(
    RotationOptions.EXIF_ANGLE, false);
  private static final RotationOptions DEFERRED_AUTO_ROTATION = new RotationOptions(
    RotationOptions.EXIF_ANGLE, true);

  private static final RotationOptions NO_ROTATION = new RotationOptions(
    RotationOptions.NO_ROTATION_ANGLE, false);

  private static final int EXIF_ANGLE = -1;
  private static final int NO_ROTATION_ANGLE = -2;

  private final int angle;
  private final boolean deferred;

  private RotationOptions(int angle, boolean deferred) {
    this.angle = angle;
    this.deferred = deferred;
  }

  public static RotationOptions autoRotate() {
    return AUTO_ROTATION;
  }

  public static RotationOptions deferredAutoRotate() {
    return DEFERRED_AUTO_ROTATION;
  }

  public static RotationOptions noRotate() {
    return NO_ROTATION;
  }

  /**
   * The angle is stored as given; it is not checked against the ROTATION_ constants.
   */
  public static RotationOptions forceRotate(int angle) {
    return new RotationOptions(angle, false);
  }

  public boolean isDeferred() {
    return deferred;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof RotationOptions)) {
      return false;
    }

    RotationOptions that = (RotationOptions) obj;
    return this.angle == that.angle && this.deferred == that.deferred;
  }

  public int getAngle() {
    // Auto rotation has no fixed angle, so asking for one throws; the no-rotation setting returns
    // -2.
    if (isAutoRotate()) {
      throw new IllegalStateException("Rotation is set to use EXIF");
    }

    return angle;
  }

  public boolean isRotationEnabled() {
    return angle != NO_ROTATION_ANGLE;
  }

  public boolean isAutoRotate() {
    return angle == EXIF_ANGLE;
  }

  @Override
  public int hashCode() {
    return HashCodeUtil.hashCode(angle, deferred);
  }

  @Override
  public String toString() {
    // A null Locale formats without localisation, giving for example "90 defer:false".
    return String.format((Locale) null, "%d defer:%b", angle, deferred);
  }
}
