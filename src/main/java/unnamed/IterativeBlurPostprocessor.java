package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Locale;

import javax.annotation.Nullable;

/** Postprocessor that blurs images using a blur algorithm iteratively. */
public class IterativeBlurPostprocessor extends BasePostprocessor {
  private static final int DEFAULT_ITERATIONS = 3;

  /**
   * Decided once when the class loads; it selects both the blur routine and the cache key format.
   */
  private static final boolean USE_INTRINSIC_BLUR = RenderScriptSupport.isSupported();

  private final int iterations;
  private final int radius;

  private final Context context;

  private UrlFilter cacheKey;

  /**
   * Creates instance of blur post-processor.
   *
   * @param radius radius (in pixels) of the blur. Must be between 1 and 25.
   * @param context the context used for the intrinsic blur.
   * @param iterations number of iterations for blur. Must be &gt;= 1.
   */
  public IterativeBlurPostprocessor(int radius, Context context, int iterations) {
    Preconditions.checkArgument(radius > 0 && radius <= 25);
    Preconditions.checkArgument(iterations > 0);
    Preconditions.checkNotNull(context);

    this.iterations = iterations;
    this.radius = radius;
    this.context = context;
  }

  /**
   * Creates instance of blur post-processor using default value of 3 for "iterations"
   * parameter.
   *
   * @param radius radius (in pixels) of the blur. Must be between 1 and 25.
   * @param context the context used for the intrinsic blur.
   */
  public IterativeBlurPostprocessor(int radius, Context context) {
    this(radius, context, DEFAULT_ITERATIONS);
  }

  @Override
  @Nullable
  public UrlFilter getCacheKey() {
    // Built on first use and then reused. The intrinsic blur receives no iteration count, so its
    // key omits it: radius 10 gives IntrinsicBlur;10, otherwise IterativeBoxBlur;3;10.
    if (cacheKey == null) {
      String keyString =
          USE_INTRINSIC_BLUR
              ? String.format((Locale) null, "IntrinsicBlur;%d", radius)
              : String.format((Locale) null, "IterativeBoxBlur;%d;%d", iterations, radius);
      cacheKey = new StringUriMatcher(keyString);
    }
    return cacheKey;
  }

  @Override
  public void onProcessed(Bitmap bitmap) {
    BoxBlurUtils.blur(bitmap, iterations, radius);
  }

  @Override
  public void process(Bitmap destination, Bitmap sourceBitmap) {
    // The intrinsic path writes into destination itself and never calls super.process.
    if (USE_INTRINSIC_BLUR) {
      RenderScriptSupport.blur(destination, sourceBitmap, this.context, this.radius);
    } else {
      super.process(destination, sourceBitmap);
    }
  }
}
