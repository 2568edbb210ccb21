/*
 * Image helpers in two groups. Static blocking downloads go through HttpClient3, decode the stream
 * and shrink the result to 0.7 scale, and a thread-plus-main-handler wrapper delivers that result
 * to an ImageView. Instance methods, reached through a lazily created singleton, pass URLs or
 * files to Glide with placeholders, error images, center crop, or a gray or round transformation.
 * Both nested transformations draw the source into a pooled or newly created bitmap: the round one
 * uses a bitmap shader and the gray one a zero-saturation colour matrix.
 */
package cn.egame.terminal.cloudtv.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

import unnamed.HttpClient3;
import unnamed.Logger7;
import unnamed.ParamEncoder;
import unnamed.RequestConfig;
import unnamed.Response2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 使用glide库加载
 */
public class ImageLoadUtil {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ImageLoadUtil instance;
    private static final String TAG="ImageLoadUtil";


    /**
     * 将bitmap缩放为原尺寸的0.7倍
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, boolean doRecycle) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();

        matrix.postScale(0.7f, 0.7f);
        // For example, 1000×600 becomes 700×420; the final true turns on filtering for smoother
        // scaling.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        // When true, the source is freed and must not be used by the caller afterwards;
        // downloadBitmap passes false.
        if (doRecycle) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both passed the first check from each creating one.
     */
    public static ImageLoadUtil getInstance() {
        if (instance == null) {
            synchronized (ImageLoadUtil.class) {
                if (instance == null) {
                    instance = new ImageLoadUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 在子线程下载图片，并在主线程设置到ImageView
     */
    public static void loadBitmapAsync(final ImageView imageView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread; a null result is still posted and set on the view.
                final Bitmap bitmap = ImageLoadUtil.downloadBitmap(url);
                // The handler posts to the main looper because views may be touched only on the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * This is a blocking network call, so it must not run on the main thread. Connect and read
     * timeouts are 20000 ms each. It returns null when there is no response, when decoding fails,
     * or when reading fails.
     */
    public static Bitmap downloadBitmap(final String src) {
        HttpClient3 client = HttpClient3.getInstance();
        RequestConfig.Builder builder = new RequestConfig.Builder();
        Bitmap bitmap = null;
        Response2 response = client.request(src, builder.setParams(ParamEncoder.encode(null)).setReadTimeout(20000).setConnectTimeout(20000).build());
        try {
            if (response != null) {
                bitmap = BitmapFactory.decodeStream(response.getInputStream());
                if (bitmap != null) {
                    // The 0.7-scale copy replaces the decoded original, and the original is not
                    // recycled.
                    bitmap = scaleBitmap(bitmap, false);
                }
            } else {
                Logger7.warn("输入流为空");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The response is closed on every path, including decode and read failures.
            if (response != null) {
                response.close();
            }
        }
        return bitmap;
    }

    public void loadCircleImage(Context context, String imgUrl, ImageView imageView) {
        // Does nothing when the context or view is null or the URL is null or empty.
        if (context != null && !TextUtils.isEmpty(imgUrl) && imageView != null) {
            Glide.with(context).load(imgUrl).placeholder(2131231046).centerCrop().bitmapTransform(new GlideCircleTransform(context)).into(imageView);
        }
    }

    public void loadGrayImage(Context context, int resId, int errorId, String uri, ImageView imageView) {
        if (context == null) {
            return;
        }
        // resId shows while loading and errorId on failure; GrayscaleTransformation takes its
        // bitmap pool from Glide for this context.
        Glide.with(context).load(uri).priority(Priority.NORMAL).placeholder(resId).error(errorId).bitmapTransform(new GrayscaleTransformation(context)).into(imageView);
    }

    public void loadBitmapImage(Context context, int defaultResId, int errorResId, String uri, ImageView imageView) {
        if (context == null) {
            return;
        }
        try {
            // asBitmap decodes a still bitmap, and DiskCacheStrategy.RESULT caches the transformed
            // result rather than the source. Exceptions thrown while starting the load are logged,
            // not rethrown.
            Glide.with(context).load(uri).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.NORMAL).placeholder(defaultResId).error(errorResId)
                    .into(imageView);
        } catch (Exception e) {
            Logger7.error(TAG, "load image bug：" + e.getMessage());
        }
    }

    public void loadFileImage(Context context, File file, ImageView view) {
        if (context == null) {
            return;
        }
        try {
            Glide.with(context).load(file).into(view);
        } catch (Exception e) {
            Logger7.error(TAG, "load image bug：" + e.getMessage());
        }
    }

    public void loadImage(Context context, String uri, ImageView view) {
        if (context == null) {
            return;
        }
        try {
            Glide.with(context).load(uri).into(view);
        } catch (Exception e) {
            Logger7.error(TAG, "load image bug：" + e.getMessage());
        }
    }

    public void loadUrlImage(Context context, String url, ImageView view) {
        // Same as loadImage.
        loadImage(context, url, view);
    }

    /** Blocking, like downloadBitmap: the picture at the url, or null. */
    public static Bitmap loadBitmap(String url) {
        return downloadBitmap(url);
    }

    public void loadBitmapImageWithError(Context context, int errorResId, String uri, ImageView imageView) {
        if (context == null) {
            return;
        }
        try {
            // Same as loadBitmapImage but with no placeholder while loading.
            Glide.with(context).load(uri).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.NORMAL).error(errorResId).into(imageView);
        } catch (Exception e) {
            Logger7.error(TAG, "load image bug：" + e.getMessage());
        }
    }

    /**
     * 圆角图片
     */
    public static class GlideRoundTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels: dp times the system density, so 4 dp at density 2 gives 8 px.
         */
        private float radius;

        public GlideRoundTransform(Context context) {
            this(context, 4);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }
            // Reuses a pooled ARGB_8888 bitmap of the source's size when available; ARGB keeps the
            // area outside the rounded rectangle transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundCrop(pool, toTransform);
        }

        @Override
        public String getId() {
            // The rounded radius is part of the cache id, so transforms with different radii are
            // cached apart; for example, an 8.0 px radius appends "8".
            return getClass().getName() + Math.round(radius);
        }

        public GlideRoundTransform(Context context, int dp) {
            super(context);
            // Density comes from the system resources, not from the passed context.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }
    }

    /**
     * 灰度图片
     */
    public class GrayscaleTransformation implements Transformation<Bitmap> {
        private BitmapPool mBitmapPool;

        /**
         * This is an inner class, so each instance belongs to an ImageLoadUtil; loadGrayImage
         * creates it from the singleton.
         */
        public GrayscaleTransformation(Context context) {
            this(Glide.get(context).getBitmapPool());
        }

        @Override
        public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
            Bitmap source = resource.get();
            int width = source.getWidth();
            int height = source.getHeight();
            // Falls back to ARGB_8888 when the source reports no config.
            Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap result = mBitmapPool.get(width, height, config);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, config);
            }
            Canvas canvas = new Canvas(result);
            ColorMatrix cm = new ColorMatrix();
            // Zero saturation maps each pixel to its weighted luminance in gray and leaves alpha
            // unchanged.
            cm.setSaturation(0f); //设置饱和度
            Paint newPaint = new Paint();
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
            newPaint.setColorFilter(colorFilter);
            canvas.drawBitmap(source, 0, 0, newPaint);
            // Wraps the gray copy in a new resource tied to the pool; the input resource is not
            // released here.
            return BitmapResource.obtain(result, mBitmapPool);
        }

        public GrayscaleTransformation(BitmapPool pool) {
            this.mBitmapPool = pool;
        }

        @Override
        public String getId() {
            // A fixed id, because every instance produces the same output for the same input.
            return "GrayscaleTransformation()";
        }
    }
}
