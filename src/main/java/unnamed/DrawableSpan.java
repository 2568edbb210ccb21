/*
 * Draws a Drawable inline in text in place of the spanned characters, sized by the drawable's
 * current bounds. getSize refreshes the cached width and height from those bounds, returns the
 * width and widens the passed font metrics so the line fits the drawable. draw places the drawable
 * with the same vertical offset rule, measured from the baseline, for bottom, baseline or center
 * alignment.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DrawableSpan extends ReplacementSpan {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Alignment {
    }

    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_CENTER = 2;

    private final Drawable drawable;
    private final int alignment;
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    private Rect bounds;
    private int width;
    private int height;

    public DrawableSpan(Drawable drawable) {
        this(drawable, ALIGN_BASELINE);
    }

    public DrawableSpan(Drawable drawable, @Alignment int alignment) {
        this.drawable = drawable;
        this.alignment = alignment;
        updateBounds();
    }

    /**
     * Maps any value other than ALIGN_BOTTOM or ALIGN_CENTER to ALIGN_BASELINE; the constructor
     * stores alignment as given, so calculateVerticalOffset also treats unknown values as
     * baseline.
     */
    public static final int normalizeAlignment(int alignment) {
        if (alignment != ALIGN_BOTTOM && alignment != ALIGN_CENTER) {
            return ALIGN_BASELINE;
        }
        return alignment;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void updateBounds() {
        bounds = drawable.getBounds();
        width = bounds.width();
        height = bounds.height();
    }

    // Offset of the drawable's top edge relative to the text baseline.
    private int calculateVerticalOffset(Paint.FontMetricsInt fm) {
        switch (alignment) {
            case ALIGN_CENTER:
                // Centers the drawable between ascent and descent: ascent -20, descent 5 and
                // height 10 give -20 + 15/2 = -13.
                return fm.ascent + (fm.descent - fm.ascent - height) / 2;
            case ALIGN_BOTTOM:
                return fm.descent - height;
            default:
                return -height;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // Reads the paint's current metrics into the reused field, so the offset follows the
        // paint's font at draw time.
        paint.getFontMetricsInt(fontMetrics);
        int translation = y + calculateVerticalOffset(fontMetrics);
        canvas.translate(x, translation);
        drawable.draw(canvas);
        // Undoes the translation so the canvas is left as it was received.
        canvas.translate(-x, -translation);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        updateBounds();
        if (fm == null) return width;
        int offset = calculateVerticalOffset(fm);
        int bottomOffset = offset + height;
        // Only ever grows the metrics: with offset -13 and height 10, an ascent of -20 is kept,
        // and a descent of 5 stays because -3 is smaller.
        if (offset < fm.ascent) fm.ascent = offset;
        if (offset < fm.top) fm.top = offset;
        if (bottomOffset > fm.descent) fm.descent = bottomOffset;
        if (bottomOffset > fm.bottom) fm.bottom = bottomOffset;
        return width;
    }
}
