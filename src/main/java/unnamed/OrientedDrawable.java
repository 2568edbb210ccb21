/*
 * Wraps a drawable and shows it rotated by a multiple of 90 degrees or transformed by an EXIF
 * orientation. onBoundsChange builds a matrix around the centre of the bounds and gives the
 * wrapped drawable those bounds mapped through the inverse matrix, so that once draw concatenates
 * the matrix the content fills the outer bounds. The intrinsic size swaps width and height for
 * quarter turns and for the transpose and transverse cases. When the angle is not positive and the
 * orientation is undefined or normal, bounds pass straight through and drawing skips the matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

public class OrientedDrawable extends DrawableWrapper2 {

    /**
     * Rebuilt on every bounds change outside the pass-through case; it stays the identity until
     * then.
     */
    @ReturnsSnapshot
    public final Matrix rotationMatrix;

    private int rotationAngle;
    private int orientation;

    /**
     * Scratch objects reused by onBoundsChange, so nothing is allocated per bounds change.
     */
    private final Matrix tempMatrix = new Matrix();
    private final RectF tempRect = new RectF();


    /**
     * @param drawable      底层Drawable
     * @param rotationAngle 旋转角，必须是90的倍数
     */
    public OrientedDrawable(Drawable drawable, int rotationAngle) {
        this(drawable, rotationAngle, ExifInterface.ORIENTATION_UNDEFINED);
    }

    public OrientedDrawable(Drawable drawable, int rotationAngle, int orientation) {
        super(drawable);
        // Rejects angles such as 45. The orientation must lie in the EXIF range from undefined to
        // rotate-270.
        Preconditions2.checkArgument(rotationAngle % 90 == 0);
        Preconditions2.checkArgument(orientation >= ExifInterface.ORIENTATION_UNDEFINED &&
                orientation <= ExifInterface.ORIENTATION_ROTATE_270);
        rotationMatrix = new Matrix();
        this.rotationAngle = rotationAngle;
        this.orientation = orientation;
    }

    @Override
    public void draw(Canvas canvas) {
        if (rotationAngle <= 0 &&
                (orientation == ExifInterface.ORIENTATION_UNDEFINED ||
                        orientation == ExifInterface.ORIENTATION_NORMAL)) {
            super.draw(canvas);
            return;
        }
        // Saving and restoring by count keeps the matrix from affecting later drawing on the same
        // canvas.
        int count = canvas.save();
        canvas.concat(rotationMatrix);
        super.draw(canvas);
        canvas.restoreToCount(count);
    }


    @Override
    public int getIntrinsicHeight() {
        // Example: a 100 by 200 child at 90 degrees reports height 100 and width 200, because 90 %
        // 180 is not zero.
        return (orientation == ExifInterface.ORIENTATION_TRANSPOSE
                || orientation == ExifInterface.ORIENTATION_TRANSVERSE) ||
                (rotationAngle % 180 != 0) ? super.getIntrinsicWidth() : super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return (orientation == ExifInterface.ORIENTATION_TRANSPOSE
                || orientation == ExifInterface.ORIENTATION_TRANSVERSE) ||
                (rotationAngle % 180 != 0) ? super.getIntrinsicHeight() : super.getIntrinsicWidth();
    }

    @Override
    public void getTransform(Matrix matrix) {
        getParentTransform(matrix);
        // preConcat applies the rotation to points before the parent transform.
        if (!rotationMatrix.isIdentity()) {
            matrix.preConcat(rotationMatrix);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        final Drawable current = getCurrent();
        if (rotationAngle <= 0 &&
                (orientation == ExifInterface.ORIENTATION_UNDEFINED ||
                        orientation == ExifInterface.ORIENTATION_NORMAL)) {
            current.setBounds(bounds);
            return;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                rotationMatrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                rotationMatrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                rotationMatrix.setRotate(270, bounds.centerX(), bounds.centerY());
                rotationMatrix.postScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                rotationMatrix.setRotate(270, bounds.centerX(), bounds.centerY());
                rotationMatrix.postScale(-1, 1);
                break;
            default:
                rotationMatrix.setRotate(rotationAngle, bounds.centerX(), bounds.centerY());
        }

        // Example for bounds 0,0,100,200 at 90 degrees: the rotation is about (50,100), and its
        // inverse maps the bounds to -50,50,150,150. The child therefore gets a 200 by 100 box,
        // which the forward rotation turns back into the outer bounds.
        tempMatrix.reset();
        rotationMatrix.invert(tempMatrix);
        tempRect.set(bounds);
        tempMatrix.mapRect(tempRect);

        // Each edge is cast to int, which drops any fractional part of the mapped rectangle.
        current.setBounds((int)tempRect.left,(int)tempRect.top,(int)tempRect.right,(int)tempRect.bottom);
    }


}
