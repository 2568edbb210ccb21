/*
 * Content that can report its bounds and draw itself, given a parent matrix and alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface RenderableContent extends xj {
    void getBounds(RectF outBounds, Matrix parentMatrix);

    void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha);
}
