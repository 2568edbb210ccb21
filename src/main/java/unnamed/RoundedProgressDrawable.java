/*
 * Draws a progress bar as two rounded rectangles inside the drawable's bounds. First comes a
 * full-length bar in color, then a bar sized by the current level in trackColor on top of it. The
 * Drawable level runs from 0 to 10000 and scales the bar along the width when horizontal or along
 * the height when vertical, after padding is removed from both ends. Setters store a value and ask
 * for a redraw only when it changes. getDrawable returns a new instance with the same settings.
 */
package unnamed;

import com.facebook.drawee.drawable.DrawableUtils;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedProgressDrawable extends Drawable implements DrawableProvider {

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded edges.
     */
    private final Paint paint = new Paint(1);

    /**
     * path and rect are reused on every draw, so drawing creates no new objects, and concurrent
     * draws would share them.
     */
    private final Path path = new Path();

    private final RectF rect = new RectF();

    private int color = Integer.MIN_VALUE;

    private int trackColor = -2147450625;

    private int padding = 10;

    private int barWidth = 20;

    private int level = 0;

    private int radius = 0;

    private boolean hidden = false;

    private boolean vertical = false;

    /**
     * Fills whatever rect holds at the time, so callers must set rect first. The corner radius is
     * capped at half the bar thickness: radius 30 with barWidth 20 gives 10, so a corner is never
     * more than a semicircle.
     */
    private void drawRoundRect(Canvas canvas, int color) {
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.path.reset();
        this.path.setFillType(Path.FillType.EVEN_ODD);
        Path roundPath = this.path;
        RectF bounds = this.rect;
        float radiusX = Math.min(this.radius, this.barWidth / 2);
        float radiusY = Math.min(this.radius, this.barWidth / 2);
        Path.Direction direction = Path.Direction.CW;
        roundPath.addRoundRect(bounds, radiusX, radiusY, direction);
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public boolean onLevelChange(int level) {
        // Returning true tells the caller the appearance changed; invalidateSelf schedules the
        // redraw.
        this.level = level;
        this.invalidateSelf();
        return true;
    }


    private void drawHorizontalBar(Canvas canvas, int level, int color) {
        Rect bounds = this.getBounds();
        // level is scaled to 0..10000
        level = (bounds.width() - 2 * this.padding) * level / 10000;
        int left = bounds.left + this.padding;
        // The horizontal bar sits against the bottom edge. It spans barWidth pixels upward from
        // bottom minus padding and grows rightward from the left padding.
        int bottom = bounds.bottom - this.padding;
        int barWidth = this.barWidth;
        int top = bottom - barWidth;
        int right = left + level;
        int barBottom = top + barWidth;
        RectF rect = this.rect;
        rect.set(left, top, right, barBottom);
        this.drawRoundRect(canvas, color);
    }

    @Override
    public Drawable getDrawable() {
        // Copies the eight setting fields; bounds, paint alpha and color filter are not copied.
        RoundedProgressDrawable copy = new RoundedProgressDrawable();
        copy.color = this.color;
        copy.trackColor = this.trackColor;
        copy.padding = this.padding;
        copy.barWidth = this.barWidth;
        copy.level = this.level;
        copy.radius = this.radius;
        copy.hidden = this.hidden;
        copy.vertical = this.vertical;
        return copy;
    }

    @Override
    public int getOpacity() {
        // Based on the paint's current color, which is the color of the last bar drawn.
        return DrawableUtils.getOpacityFromColor(paint.getColor());
    }

    public int getColor() {
        return color;
    }

    public int getBarWidth() {
        return barWidth;
    }

    private void drawVerticalBar(Canvas canvas, int level, int color) {
        Rect bounds = this.getBounds();
        // level is scaled to 0..10000
        level = (bounds.height() - 2 * this.padding) * level / 10000;
        int left = bounds.left + this.padding;
        // The vertical bar starts below the top padding and grows downward by the scaled level,
        // with barWidth as its horizontal thickness.
        int top = bounds.top + this.padding;
        int barWidth = this.barWidth;
        int right = left + barWidth;
        int bottom = top + level;
        RectF rect = this.rect;
        rect.set(left, top, right, bottom);
        this.drawRoundRect(canvas, color);
    }

    public int getRadius() {
        return this.radius;
    }

    public int getTrackColor() {
        return this.trackColor;
    }

    @Override
    public boolean getPadding(Rect outPadding) {
        // Reports the same inset on all four sides. Returns true only when padding is non-zero.
        int inset = this.padding;
        outPadding.set(inset, inset, inset, inset);
        boolean hasPadding;
        if (this.padding != 0) {
            hasPadding = true;
        } else {
            hasPadding = false;
        }

        return hasPadding;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isVertical() {
        return this.vertical;
    }

    public void setHidden(boolean hidden) {
        // Unlike the other setters, this does not invalidate, so the change shows only at the next
        // redraw.
        this.hidden = hidden;
    }

    public void setBarWidth(int barWidth) {
        if (this.barWidth != barWidth) {
            this.barWidth = barWidth;
            this.invalidateSelf();
        }

    }

    public void setVertical(boolean vertical) {
        if (this.vertical != vertical) {
            this.vertical = vertical;
            this.invalidateSelf();
        }

    }

    public void setTrackColor(int trackColor) {
        if (this.trackColor != trackColor) {
            this.trackColor = trackColor;
            this.invalidateSelf();
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // hidden suppresses drawing only while level is 0; at any other level both bars are drawn.
        if (hidden && level == 0) {
            return;
        }
        if (vertical) {
            // Order matters: the full bar is painted first so the level bar in trackColor lands on
            // top of it.
            this.drawVerticalBar(canvas, 10000, color);
            this.drawVerticalBar(canvas, level, trackColor);
        } else {
            this.drawHorizontalBar(canvas, 10000, color);
            this.drawHorizontalBar(canvas, this.level, this.trackColor);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter are set on the shared paint, so they apply to both bars.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public void setPadding(int padding) {
        if (this.padding != padding) {
            this.padding = padding;
            this.invalidateSelf();
        }

    }

    public void setRadius(int radius) {
        if (this.radius != radius) {
            this.radius = radius;
            this.invalidateSelf();
        }

    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            this.invalidateSelf();
        }

    }
}
