/*
 * Draws its image clipped to a circle, with an optional ring border whose color follows focus and
 * an optional half-transparent dark overlay when unfocused. Each image setter converts the image
 * to a Bitmap and calls updateShader. updateShader builds a BitmapShader and derives the border
 * and image radii from the view size and border width. updateMatrix then scales and centers the
 * bitmap, center-crop style. onDraw only paints circles with these prepared paints, while
 * setupDone and setupPending hold that work back until the constructor has read its attributes.
 */
package cn.egame.terminal.cloudtv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.Styles;

@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {


    private static final int FLAG_DEFAULT = 1;

    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RectF contentBounds = new RectF();
    private final RectF viewBounds = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint overlayPaint = new Paint();

    private int borderColor = DEFAULT_BORDER_COLOR;
    private int focusBorderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    private boolean dimUnfocused;

    private Bitmap image;
    private BitmapShader shader;
    private int imageWidth;
    private int imageHeight;
    private float imageRadius;
    private float borderRadius;

    private boolean setupDone;
    private boolean setupPending;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(DEFAULT_SCALE_TYPE);

        TypedArray ta = context.obtainStyledAttributes(attrs, Styles.Styleable.CircleImageView, defStyleAttr, 0);
        // Styleable indices 3, 0, 1 and 2 feed border width, border color, focus border color and
        // the dim flag; missing attributes fall back to 0, black, black and false.
        borderWidth = ta.getDimensionPixelSize(3, DEFAULT_BORDER_WIDTH);
        borderColor = ta.getColor(0, DEFAULT_BORDER_COLOR);
        focusBorderColor = ta.getColor(1, DEFAULT_BORDER_COLOR);
        dimUnfocused = ta.getBoolean(2, false);
        ta.recycle();

        // An image set during super() only marks setupPending, because the final bounds and paint
        // fields are not initialized yet at that point; the deferred update runs here once the
        // attributes are read.
        setupDone = true;
        if (setupPending) {
            updateShader();
            setupPending = false;
        }
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        // Always reports CENTER_CROP, matching the fixed crop that updateMatrix applies.
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two spec sizes whatever the mode, so a 300 by 200 request
        // measures 200 by 200.
        int dimen = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(dimen, dimen);
    }

    public CircleImageView setFocusBorderColor(int focusBorderColor) {
        this.focusBorderColor = focusBorderColor;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        boolean focused;
        // With duplicated parent state the ring follows the parent's focus, so a focusable
        // container can highlight this image.
        if (isDuplicateParentStateEnabled()) {
            focused = ((View) getParent()).hasFocus();
        } else {
            focused = hasFocus();
        }
        // Chosen on every draw, which is why setFocusBorderColor only needs to invalidate.
        borderPaint.setColor(focused ? focusBorderColor : borderColor);
        drawContent(canvas, imagePaint);
        if (getBorderWidth() != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
        if (!focused && dimUnfocused) {
            // Alpha 0x80 is roughly half-opaque black; the radius is width/2, so the overlay
            // covers the border too.
            overlayPaint.setColor(0x80000000);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, overlayPaint);
        }
    }

    protected void drawContent(Canvas canvas, Paint paint) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, paint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int prevWidth, int prevHeight) {
        super.onSizeChanged(width, height, prevWidth, prevHeight);
        // Radii and crop depend on the view size, so they are recomputed whenever it changes.
        updateShader();
    }

    public void setBorderColor(int color) {
        if (color == borderColor) {
            return;
        }
        borderColor = color;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    public void setBorderWidth(int width) {
        if (width == borderWidth) {
            return;
        }
        borderWidth = width;
        // Recomputes radii and insets; until an image is set, updateShader returns before it uses
        // the new width.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        image = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        image = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        image = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * A BitmapDrawable gives its own bitmap; other drawables are drawn into a new bitmap at
     * intrinsic size, and a ColorDrawable into 1x1. Null input, no intrinsic size or out of memory
     * gives null.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // The drawable fills the whole new bitmap. For a ColorDrawable that is a single pixel,
            // which the CLAMP shader spreads across the circle.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    private void updateShader() {
        if (!setupDone) {
            setupPending = true;
            return;
        }

        if (image == null) {
            // With no image, the paints and radii keep their previous values and no redraw is
            // requested.
            return;
        }

        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        imageHeight = image.getHeight();
        imageWidth = image.getWidth();

        viewBounds.set(0, 0, getWidth(), getHeight());
        // For a 200 by 200 view with border 10 this is 95. The stroke is centered on that radius,
        // so it spans 90 to 100 and its outer edge meets the view edge.
        borderRadius = Math.min((viewBounds.height() - borderWidth) / 2, (viewBounds.width() - borderWidth) / 2);

        contentBounds.set(
                borderWidth,
                borderWidth,
                viewBounds.width() - borderWidth,
                viewBounds.height() - borderWidth);

        // In the same example the content bounds run from 10 to 190, 180 wide, so the image radius
        // is 90 and meets the stroke's inner edge.
        imageRadius = Math.min(contentBounds.height() / 2, contentBounds.width() / 2);

        overlayPaint.setColor(0x80000000);
        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);

        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A relatively wider image is scaled to the
        // content height and centered horizontally; otherwise it is scaled to the width and
        // centered vertically.
        if (imageWidth * contentBounds.height() > contentBounds.width() * imageHeight) {
            scale = contentBounds.height() / (float) imageHeight;
            dx = (contentBounds.width() - imageWidth * scale) * 0.5f;
        } else {
            scale = contentBounds.width() / (float) imageWidth;
            dy = (contentBounds.height() - imageHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Example: a 400 by 200 image in 180 by 180 content gets scale 0.9 and dx -90.
        // (int)(-89.5) truncates to -89, and adding the border of 10 gives an x shift of -79.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }
}
