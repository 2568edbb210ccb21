/*
 * Center-cropped ImageView that clips its drawing to a rounded rectangle with a separate radius
 * for each corner. The constructor reads the radii from XML attributes, onLayout caches the view
 * size, and onDraw builds a path of straight edges and quadratic corners and clips to it. When the
 * view is too small for the radii, or before the first layout when the cached size is still zero,
 * the image is drawn without clipping.
 */
package cn.egame.terminal.cloudtv.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.R;

/**
 * 任意圆角的ImageView，默认ImageView
 */

public class RoundImageView extends AppCompatImageView {
    /**
     * Pixel value that serves as both the attribute fallback and a marker for "unset"; a corner
     * equal to it takes round_radius instead.
     */
    public int defaultRadius = 40;
    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;

    public float viewWidth;
    public float viewHeight;

    private int roundRadius; //圆角大小
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scale type is fixed to CENTER_CROP here via super.setScaleType.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        if (Build.VERSION.SDK_INT < 18) {
            // Switches to a software layer; before API 18 clipPath is not supported with hardware
            // acceleration.
            this.setLayerType(1, null);
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);

        // getDimensionPixelOffset truncates the dimension to whole pixels.
        roundRadius = array.getDimensionPixelOffset(R.styleable.RoundImageView_round_radius, defaultRadius);
        leftTopRadius = array.getDimensionPixelOffset(R.styleable.RoundImageView_left_top_radius, defaultRadius);
        rightTopRadius = array.getDimensionPixelOffset(R.styleable.RoundImageView_right_top_radius, defaultRadius);
        rightBottomRadius = array.getDimensionPixelOffset(R.styleable.RoundImageView_right_bottom_radius, defaultRadius);
        leftBottomRadius = array.getDimensionPixelOffset(R.styleable.RoundImageView_left_bottom_radius, defaultRadius);

        // Example: round_radius resolves to 24 px and left_top_radius is unset, so it reads 40 and
        // is replaced by 24. A corner given exactly 40 px is replaced too.
        if (defaultRadius == leftTopRadius) leftTopRadius = roundRadius;
        if (defaultRadius == rightTopRadius) rightTopRadius = roundRadius;
        if (defaultRadius == rightBottomRadius) rightBottomRadius = roundRadius;
        if (defaultRadius == leftBottomRadius) leftBottomRadius = roundRadius;

        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //下面是对 ImageView的左上，右上，右下，左下 四个角的圆角处理
        int leftMaxRadius = Math.max(leftTopRadius, leftBottomRadius);
        int rightMaxRadius = Math.max(rightTopRadius, rightBottomRadius);
        int topMaxRadius = Math.max(leftTopRadius, rightTopRadius);
        int bottomMaxRadius = Math.max(leftBottomRadius, rightBottomRadius);

        // Each side must hold its two largest opposing corners; with all radii 24 the view needs
        // width at least 48 and height above 48.
        int necessaryWidth = leftMaxRadius + rightMaxRadius;
        int necessaryHeight = topMaxRadius + bottomMaxRadius;

        // Width allows equality but height must be strictly larger.
        if ((this.viewWidth >= necessaryWidth) && (this.viewHeight > necessaryHeight)) {
            Path path = new Path();
            path.moveTo(this.leftTopRadius, 0);
            path.lineTo(this.viewWidth - this.rightTopRadius, 0);
            // Each quadTo uses the rectangle's corner as control point, giving a curve that stands
            // in for a circular arc.
            path.quadTo(this.viewWidth, 0, this.viewWidth, this.rightTopRadius);
            path.lineTo(this.viewWidth, this.viewHeight - this.rightBottomRadius);
            path.quadTo(this.viewWidth, this.viewHeight, this.viewWidth - this.rightBottomRadius, this.viewHeight);
            path.lineTo(this.leftBottomRadius, this.viewHeight);
            path.quadTo(0, this.viewHeight, 0, this.viewHeight - this.leftBottomRadius);
            path.lineTo(0, this.leftTopRadius);
            path.quadTo(0, 0, this.leftTopRadius, 0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached here for onDraw; they stay 0 until the first layout.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
    }
}
