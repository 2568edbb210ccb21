/*
 * An ImageView that clips its drawing to a rectangle with rounded corners. Each corner has its own
 * radius from XML attributes and falls back to a common radius. onLayout stores the size, and
 * onDraw builds the clip path from it before the image is drawn. The scale type is fixed to center
 * crop.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import unnamed.R;

public class RoundImageView extends AppCompatImageView {
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    /**
     * A corner whose value equals this default is treated as unset and takes cornerRadius. For
     * example, with cornerRadius 20 and no top-left attribute, topLeftRadius reads 40 and becomes
     * 20. An explicit 40 px corner is replaced the same way.
     */
    int defaultRadius = 40;//默认半径
    float viewWidth;
    float viewHeight;
    private int cornerRadius;//圆角半径
    private int topLeftRadius;//左上角
    private int topRightRadius;//右上角
    private int bottomRightRadius;//右下角
    private int bottomLeftRadius;//左下角

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(SCALE_TYPE);

        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // draws in software there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
        this.cornerRadius = ta.getDimensionPixelOffset(4, defaultRadius);
        this.topLeftRadius = ta.getDimensionPixelOffset(1, defaultRadius);
        this.topRightRadius = ta.getDimensionPixelOffset(3, defaultRadius);
        this.bottomRightRadius = ta.getDimensionPixelOffset(2, defaultRadius);
        this.bottomLeftRadius = ta.getDimensionPixelOffset(0, defaultRadius);
        if (defaultRadius == topLeftRadius) {
            topLeftRadius = cornerRadius;
        }
        if (defaultRadius == topRightRadius) {
            topRightRadius = cornerRadius;
        }
        if (defaultRadius == bottomRightRadius) {
            bottomRightRadius = cornerRadius;
        }
        if (defaultRadius == bottomLeftRadius) {
            bottomLeftRadius = cornerRadius;
        }
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Stored as floats so the path coordinates need no casts.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int topSide = Math.max(topLeftRadius, topRightRadius);
        int bottomSide = Math.max(bottomLeftRadius, bottomRightRadius);
        int leftSide = Math.max(topLeftRadius, bottomLeftRadius);
        int rightSide = Math.max(topRightRadius, bottomRightRadius);
        // The path is clipped only when the larger radii on each side fit; the width test allows
        // equality, the height test does not. For example, a 100x60 view with all radii 30 fails
        // 60 > 60 and draws unclipped.
        if (viewWidth >= (leftSide + rightSide) && viewHeight > (topSide + bottomSide)){
            Path path = new Path();
            // Each corner is a quadratic curve whose control point is the corner itself, which
            // approximates a round arc.
            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            canvas.clipPath(path);
        }
        // The image is drawn after the clip is set, so it is cut to the path.
        super.onDraw(canvas);
    }
}
