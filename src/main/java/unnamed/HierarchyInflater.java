/*
 * Builds a drawee hierarchy builder from a view's XML attributes, and can turn it into a finished
 * hierarchy. inflateHierarchy calls inflateBuilder, which makes a builder from the context's
 * resources and hands it to inflateBuilderFromAttrs. That method can also be called directly to
 * lay XML values over an existing builder. Each present attribute is either applied to the builder
 * at once or, for corner rounding and progress-bar rotation, held in locals and applied after the
 * attribute array is recycled. Rounding settings go through one RoundingParams object that is
 * created on first need and kept on the builder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.infer.annotation.ReturnsOwnership;

import javax.annotation.Nullable;

public class HierarchyInflater {

  // maps the XML scale type value to a scale type, or null for -1
  private static @Nullable ScaleTypes.ScaleType getScaleType(TypedArray gdhAttrs, int index) {
    // Reads with -2 as the default, so a missing or unlisted value falls through to the exception
    // below, while -1 explicitly means no scale type; for example 6 gives CENTER_CROP.
    switch (gdhAttrs.getInt(index, -2)) {
      case -1:
        return null;
      case 0:
        return ScaleTypes.ScaleType.FIT_XY;
      case 1:
        return ScaleTypes.ScaleType.FIT_START;
      case 2:
        return ScaleTypes.ScaleType.FIT_CENTER;
      case 3:
        return ScaleTypes.ScaleType.FIT_END;
      case 4:
        return ScaleTypes.ScaleType.CENTER;
      case 5:
        return ScaleTypes.ScaleType.CENTER_INSIDE;
      case 6:
        return ScaleTypes.ScaleType.CENTER_CROP;
      case 7:
        return ScaleTypes.ScaleType.FOCUS_CROP;
      case 8:
        return ScaleTypes.ScaleType.FIT_BOTTOM_START;
    }
    throw new RuntimeException("XML attribute not specified!");
  }

  /**
   * Creates instance of GenericDraweeHierarchyBuilder based on XML attributes
   *
   * @param context context
   * @param attrs XML attributes
   * @return GenericDraweeHierarchyBuilder
   */
  public static HierarchyBuilder inflateBuilder(
      Context context,
      @Nullable AttributeSet attrs) {
    // Tracing is optional; the section opened here is closed once the builder has been filled.
    if (Trace.isTracing()) {
      Trace.beginSection("GenericDraweeHierarchyBuilder#inflateBuilder");
    }

    Resources resources = context.getResources();
    HierarchyBuilder builder = new HierarchyBuilder(resources);
    // Reassigns from the return value, which is the same builder object that was passed in.
    builder = inflateBuilderFromAttrs(builder, context, attrs);

    if (Trace.isTracing()) {
      Trace.endSection();
    }
    return builder;
  }

  /**
   * Creates instance of GenericDraweeHierarchy based on XML attributes
   *
   * @param context context
   * @param attrs XML attributes
   * @return GenericDraweeHierarchy
   */
  public static Hierarchy inflateHierarchy(
      Context context,
      @Nullable AttributeSet attrs) {
    HierarchyBuilder builder = inflateBuilder(context, attrs);
    return builder.build();
  }

  /** Gives builder a new instance of RoundingParams if it doesn't have one already */
  @ReturnsOwnership
  private static RoundingParams getOrCreateRoundingParams(HierarchyBuilder builder) {
    // Lazy creation leaves builders with no rounding attributes without rounding params; later
    // calls get the same object back, so each setting accumulates on it.
    if (builder.getRoundingParams() == null) {
      builder.setRoundingParams(new RoundingParams());
    }
    return builder.getRoundingParams();
  }

  /**
   * Overwrites existing attributes from a XML tag
   *
   * @param builder the existing builder
   * @param context the app context
   * @param attrs the attributes to overwrite
   * @return the extended builder
   */
  public static HierarchyBuilder inflateBuilderFromAttrs(
          HierarchyBuilder builder, Context context, @Nullable AttributeSet attrs) {
    // Values that depend on more than one attribute are gathered first and applied after the loop,
    // so the order of attributes in XML does not matter.
    int progressBarAutoRotateInterval = 0;
    int roundedCornerRadius = 0;
    // Every corner flag starts true, so a corner stays rounded unless one of its flags is set
    // false.
    boolean roundTopLeft = true;
    boolean roundTopRight = true;
    boolean roundBottomLeft = true;
    boolean roundBottomRight = true;
    boolean roundTopStart = true;
    boolean roundTopEnd = true;
    boolean roundBottomStart = true;
    boolean roundBottomEnd = true;

    // With no attributes only the steps after the loop run, and with interval 0 and radius 0 they
    // change nothing.
    if (attrs != null) {
      TypedArray gdhAttrs =
              context.obtainStyledAttributes(attrs, DraweeAttrs.styleable.GenericDraweeHierarchy);
      try {
        // getIndexCount and getIndex cover only the attributes actually given, so anything not set
        // in XML leaves the builder's existing value in place.
        int indexCount = gdhAttrs.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
          int index = gdhAttrs.getIndex(i);
          if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_actualImageScaleType) {
            // Only set attributes are visited, so the -2 default of getScaleType is not expected
            // here; a value of -1 sets the scale type to null.
            builder.setActualImageScaleType(getScaleType(gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_placeholderImage) {
            // getDrawable2 yields null when the attribute holds no resource id, which sets the
            // placeholder to null.
            builder.setPlaceholderImage(getDrawable2(context, gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_pressedStateOverlayImage) {
            builder.setPressedStateOverlay(getDrawable2(context, gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_progressBarImage) {
            builder.setProgressBarImage(getDrawable2(context, gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_fadeDuration) {
            builder.setFadeDuration(gdhAttrs.getInt(index, 0));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_viewAspectRatio) {
            builder.setDesiredAspectRatio(gdhAttrs.getFloat(index, 0));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_placeholderImageScaleType) {
            builder.setPlaceholderImageScaleType(getScaleType(gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_retryImage) {
            builder.setRetryImage(getDrawable2(context, gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_retryImageScaleType) {
            builder.setRetryImageScaleType(getScaleType(gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_failureImage) {
            builder.setFailureImage(getDrawable2(context, gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_failureImageScaleType) {
            builder.setFailureImageScaleType(getScaleType(gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_progressBarImageScaleType) {
            builder.setProgressBarImageScaleType(getScaleType(gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_progressBarAutoRotateInterval) {
            // Only stored here; the wrapping needs the progress bar image, which may be set later
            // in the loop.
            progressBarAutoRotateInterval =
                    gdhAttrs.getInteger(index, progressBarAutoRotateInterval);
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_backgroundImage) {
            builder.setBackground(getDrawable2(context, gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_overlayImage) {
            builder.setOverlay(getDrawable2(context, gdhAttrs, index));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundAsCircle) {
            getOrCreateRoundingParams(builder).v(gdhAttrs.getBoolean(index, false));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundedCornerRadius) {
            // Converted to whole pixels and kept for the corner step after the loop.
            roundedCornerRadius = gdhAttrs.getDimensionPixelSize(index, roundedCornerRadius);
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundTopLeft) {
            roundTopLeft = gdhAttrs.getBoolean(index, roundTopLeft);
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundTopRight) {
            roundTopRight = gdhAttrs.getBoolean(index, roundTopRight);
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundBottomLeft) {
            roundBottomLeft = gdhAttrs.getBoolean(index, roundBottomLeft);
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundBottomRight) {
            roundBottomRight = gdhAttrs.getBoolean(index, roundBottomRight);
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundTopStart) {
            roundTopStart = gdhAttrs.getBoolean(index, roundTopStart);
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundTopEnd) {
            roundTopEnd = gdhAttrs.getBoolean(index, roundTopEnd);
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundBottomStart) {
            roundBottomStart = gdhAttrs.getBoolean(index, roundBottomStart);
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundBottomEnd) {
            roundBottomEnd = gdhAttrs.getBoolean(index, roundBottomEnd);
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundWithOverlayColor) {
            // This and the three border settings below write onto the same lazily created rounding
            // params; colors fall back to 0 and sizes to 0 pixels.
            getOrCreateRoundingParams(builder).t(gdhAttrs.getColor(index, 0));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundingBorderWidth) {
            getOrCreateRoundingParams(builder)
                    .p(gdhAttrs.getDimensionPixelSize(index, 0));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundingBorderColor) {
            getOrCreateRoundingParams(builder).o(gdhAttrs.getColor(index, 0));
          } else if (index == DraweeAttrs.styleable.GenericDraweeHierarchy_roundingBorderPadding) {
            getOrCreateRoundingParams(builder).u(gdhAttrs.getDimensionPixelSize(index, 0));
          }
        }
      } finally {
        // Recycling in finally returns the array even when a getter or getScaleType throws; the
        // array must not be read after this.
        gdhAttrs.recycle();
      }

      // Layout direction is only available from API level 17.
      boolean isRtl = Build.VERSION.SDK_INT >= 17 &&
              context.getResources().getConfiguration().getLayoutDirection() ==
                      View.LAYOUT_DIRECTION_RTL;
      // Resolve start/end corners to left/right according to the layout direction.
      if (isRtl) {
        // In right-to-left layouts the start edge is on the right and the end edge on the left, so
        // left corners combine with the end flags.
        roundTopLeft = roundTopLeft && roundTopEnd;
        roundTopRight = roundTopRight && roundTopStart;
        roundBottomLeft = roundBottomLeft && roundBottomEnd;
        roundBottomRight = roundBottomRight && roundBottomStart;
      } else {
        // Example: left-to-right with roundTopStart false gives roundTopLeft = true && false =
        // false, while the other three corners stay true.
        roundTopLeft = roundTopLeft && roundTopStart;
        roundTopRight = roundTopRight && roundTopEnd;
        roundBottomLeft = roundBottomLeft && roundBottomStart;
        roundBottomRight = roundBottomRight && roundBottomEnd;
      }
    }

    // wrap the progress bar image so it rotates automatically
    if (builder.getProgressBarImage() != null && progressBarAutoRotateInterval > 0) {
      // Replaces the image with a wrapper built from the current image and the positive interval
      // read from XML.
      builder.setProgressBarImage(
              new AutoRotateDrawable(builder.getProgressBarImage(), progressBarAutoRotateInterval));
    }

    // A radius of 0 skips this, so corner flags alone have no effect; radius 8 with only top-left
    // off gives radii (0, 8, 8, 8) in the order top-left, top-right, bottom-right, bottom-left.
    if (roundedCornerRadius > 0) {
      getOrCreateRoundingParams(builder).setCornersRadii(
              roundTopLeft ? roundedCornerRadius : 0,
              roundTopRight ? roundedCornerRadius : 0,
              roundBottomRight ? roundedCornerRadius : 0,
              roundBottomLeft ? roundedCornerRadius : 0);
    }

    return builder;
  }

  private static @Nullable Drawable getDrawable2(Context context, TypedArray gdhAttrs, int index) {
    // Resource id 0 means the attribute holds no resource reference, and it maps to a null
    // drawable.
    int rid = gdhAttrs.getResourceId(index, 0);
    return rid == 0 ? null : context.getResources().getDrawable(rid);
  }
}
