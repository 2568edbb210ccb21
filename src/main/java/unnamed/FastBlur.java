/*
 * Cuts a bitmap down to a centered disc by zeroing every pixel outside a circle of radius
 * min(width, height) / 2. It copies the pixels into an int array and walks one octant of the
 * circle with the integer midpoint algorithm. Each step is mirrored to eight points, and the row
 * spans outside the edge are cleared. It then clears the rows wholly above and below the circle
 * and writes the array back.
 */
package unnamed;

import android.graphics.Bitmap;

public final class FastBlur {

  private FastBlur() {}

  // Clears every pixel that lies outside the largest circle centered in the bitmap.
  public static void blur(Bitmap bitmap) {
    u30.i(bitmap);
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // For a 100x60 bitmap the radius is 30 and the center is (50, 30). A width or height of 1
    // gives radius 0, which returns below with the bitmap untouched.
    int radius = Math.min(width, height) / 2;
    int centerX = width / 2;
    int centerY = height / 2;
    if (radius == 0) {
      return;
    }
    u30.d(radius >= 1);
    u30.d(width > 0 && width <= 2048.0F);
    u30.d(height > 0 && height <= 2048.0F);
    u30.d(centerX > 0 && centerX < width);
    u30.d(centerY > 0 && centerY < height);
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    // The walk starts one pixel inside the radius, so centerX ± x and centerY ± x stay within the
    // bitmap, as the condition below states.
    int x = radius - 1;
    u30.d(centerX - x >= 0 && centerY - x >= 0 && centerX + x < width && centerY + x < height);
    int diameterTerm = -radius * 2;
    // Java zero-fills this array, so every copy from it writes a fully transparent ARGB pixel.
    // Nothing ever writes into it, so one row serves every span.
    int[] blankRow = new int[width];
    // The decision value starts at 1 - 2r. When it is not positive, the step moves y one row
    // further out; when it is then positive, x also moves in, and both can happen in one pass.
    int error = diameterTerm + 1;
    int y = 0;
    int stepX = 1;
    int stepY = 1;
    // Midpoint circle walk: for each octant row, blank the span left and right of the circle edge.
    while (x >= y) {
      int rightOuter = centerX + x;
      int leftOuter = centerX - x;
      int rightInner = centerX + y;
      int leftInner = centerX - y;
      int bottomOuter = centerY + x;
      int topOuter = centerY - x;
      int bottomInner = centerY + y;
      int topInner = centerY - y;
      u30.d(x >= 0 && rightInner < width && leftInner >= 0 && bottomInner < height && topInner >= 0);
      int rowBottomInner = bottomInner * width;
      int rowTopInner = width * topInner;
      int rowBottomOuter = width * bottomOuter;
      int rowTopOuter = width * topOuter;
      // Left spans: rows centerY ± y lose columns 0 to centerX - x - 1, and rows centerY ± x lose
      // columns 0 to centerX - y - 1.
      System.arraycopy(blankRow, 0, pixels, rowBottomInner, leftOuter);
      System.arraycopy(blankRow, 0, pixels, rowTopInner, leftOuter);
      System.arraycopy(blankRow, 0, pixels, rowBottomOuter, leftInner);
      System.arraycopy(blankRow, 0, pixels, rowTopOuter, leftInner);
      int tailOuter = width - rightOuter;
      // Right spans run from the start column to the row's end, so their length is width minus
      // that column.
      System.arraycopy(blankRow, 0, pixels, rowBottomInner + rightOuter, tailOuter);
      System.arraycopy(blankRow, 0, pixels, rowTopInner + rightOuter, tailOuter);
      int tailInner = width - rightInner;
      System.arraycopy(blankRow, 0, pixels, rowBottomOuter + rightInner, tailInner);
      System.arraycopy(blankRow, 0, pixels, rowTopOuter + rightInner, tailInner);
      if (error <= 0) {
        y++;
        stepY += 2;
        error += stepY;
      }
      if (error > 0) {
        x--;
        stepX += 2;
        error += stepX + diameterTerm;
      }
    }
    // The walk never reaches rows at distance radius from the center, so whole rows are cleared
    // from centerY - radius upward and from centerY + radius downward. For 100x60 this clears only
    // row 0.
    for (int row = centerY - radius; row >= 0; row--) {
      System.arraycopy(blankRow, 0, pixels, row * width, width);
    }
    for (int row = centerY + radius; row < height; row++) {
      System.arraycopy(blankRow, 0, pixels, row * width, width);
    }
    // The bitmap changes only here, because getPixels filled a separate array.
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
  }
}
