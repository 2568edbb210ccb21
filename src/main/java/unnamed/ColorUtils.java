/*
 * Blends two packed ARGB ints. Each color channel is decoded from sRGB to linear light, mixed at
 * the given fraction and encoded back to sRGB, while alpha is mixed directly. The two private
 * helpers are the sRGB transfer curve and its inverse.
 */
package unnamed;

/**
 * Interpolates ARGB colors, blending the color channels in linear space.
 */
public class ColorUtils {

  private static float toLinear(float color) {
    return color <= 0.04045f ? color / 12.92f : (float) Math.pow((color + 0.055f) / 1.055f, 2.4f);
  }

  private static float toSrgb(float color) {
    return color <= 0.0031308f ? color * 12.92f
        : (float) (Math.pow(color, 1 / 2.4f) * 1.055f - 0.055f);
  }

  /**
   * Each channel is scaled to 0–1, mixed as start + (end - start) * fraction, then rounded back to
   * 0–255 and shifted into place. For example, opaque black and white at 0.5 give a red of
   * toSrgb(0.5) ≈ 0.735, which is 188 rather than 128.
   */
  public static int interpolate(float fraction, int startValue, int endValue) {
    float startA = ((float) ((startValue >> 24) & 0xff)) / 255.0f;
    float startR = toLinear(((float) ((startValue >> 16) & 0xff)) / 255.0f);
    float startG = toLinear(((float) ((startValue >> 8) & 0xff)) / 255.0f);
    float startB = toLinear(((float) (startValue & 0xff)) / 255.0f);
    float endA = ((float) ((endValue >> 24) & 0xff)) / 255.0f;
    float endR = toLinear(((float) ((endValue >> 16) & 0xff)) / 255.0f);
    float endG = toLinear(((float) ((endValue >> 8) & 0xff)) / 255.0f);
    float endB = toLinear(((float) (endValue & 0xff)) / 255.0f);
    float a = startA + (endA - startA) * fraction;
    float r = toSrgb(startR + (endR - startR) * fraction);
    float g = toSrgb(startG + (endG - startG) * fraction);
    float b = toSrgb(startB + fraction * (endB - startB));
    return (
      (Math.round(a * 255f) << 24) |
      (Math.round(r * 255f) << 16) |
      (Math.round(g * 255f) << 8) |
      Math.round(b * 255f)
    );
  }
}
