/*
 * Glide transformation that tints a bitmap with a color and then blurs it with RenderScript's
 * ScriptIntrinsicBlur. The constructor splits the requested radius into a blur radius capped at
 * MAX_RADIUS and a sampleScale. transform draws the source into a bitmap shrunk by sampleScale and
 * blurs that bitmap in place. When it was shrunk, transform then scales it back to the source
 * size. getId folds radius, sampleScale and color into the cache key, so instances with different
 * settings never share cached results; Builder gathers radius and color and calls the
 * three-argument constructor.
 */
package cn.egame.terminal.cloudtv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.FloatRange;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class MyBlurTransformation extends BitmapTransformation {
    /**
     * Matches the largest radius that ScriptIntrinsicBlur accepts.
     */
    public static final float MAX_RADIUS = 25.f;
    public static final float DEFAULT_RADIUS = 25.f;
    private static final float DEFAULT_SCALE = 1.f;

    private static final String CACHE_KEY = "org.sample.glide.MyBlurTransformation";

    private Context context;
    private float radius;
    private int color;

    private float sampleScale = 1.0f;

    public MyBlurTransformation(Context context, @FloatRange(from = 0.0) float radius, int color) {
        super(context);
        this.context = context;
        // Radii above the maximum are emulated by downscaling before blurring
        if (radius > MAX_RADIUS) {
            // Example: a radius of 50 gives a sampleScale of 2 and a blur radius of 25, and the
            // blur runs on a half-size copy.
            sampleScale = radius / MAX_RADIUS;
            this.radius = MAX_RADIUS;
        } else {
            this.radius = radius;
        }
        this.color = color;
    }

    public MyBlurTransformation(Context context, @FloatRange(from = 0.0) float radius) {
        this(context, radius, Color.TRANSPARENT);
    }

    public MyBlurTransformation(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        final boolean scaleOne = sampleScale == 1.f;
        int bWidth = source.getWidth();
        int bHeight = source.getHeight();
        int width = bWidth;
        int height = bHeight;
        if (!scaleOne) {
            // The int cast truncates, so a 401x301 source with a sampleScale of 2 gives a 200x150
            // working bitmap.
            width = (int) (bWidth / sampleScale);
            height = (int) (bHeight / sampleScale);
        }
        // Reuses a pooled ARGB_8888 bitmap of exactly this size when Glide has one, and allocates
        // a new one otherwise.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        if (sampleScale != 1.f) {
            // Shrinks the drawing so the full source, drawn at 0,0, fits the smaller working
            // bitmap.
            canvas.scale(1 / sampleScale, 1 / sampleScale);
        }
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // SRC_ATOP paints the color only where the source has alpha; with the default
        // Color.TRANSPARENT the drawn pixels come out unchanged.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

        canvas.drawBitmap(source, 0, 0, paint);

        RenderScript rs = RenderScript.create(context);

        Allocation input = Allocation.createFromBitmap(
                rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        // The output allocation has the input's type, and copyTo then writes the blurred pixels
        // back into the same working bitmap.
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        output.copyTo(bitmap);

        // A RenderScript context is created and destroyed on every transform call.
        rs.destroy();

        if (scaleOne) {
            return bitmap;
        }
        // Scales back to the source's own size, not to outWidth/outHeight, and recycles the
        // shrunken intermediate because out is a separate bitmap.
        Bitmap out = Bitmap.createScaledBitmap(bitmap, bWidth, bHeight, true);
        bitmap.recycle();
        return out;
    }

    @Override
    public String getId() {
        return CACHE_KEY + "-" + radius + "-" + sampleScale + "-" + color;
    }

    public static class Builder {
        private Context context;
        private float radius = DEFAULT_RADIUS;
        private int color = Color.TRANSPARENT;

        public Builder(Context ctx) {
            this.context = ctx;
        }

        public float getRadius() {
            return radius;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public int getColor() {
            return color;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public MyBlurTransformation build() {
            return new MyBlurTransformation(context, radius, color);
        }
    }

}
