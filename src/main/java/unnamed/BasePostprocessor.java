/*
 * Produces a postprocessed copy of a bitmap. transform allocates a destination of the same size,
 * process copies the source into it and then calls the onProcessed hook, and the caller receives a
 * fresh reference to the result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.imagepipeline.nativecode.Bitmaps;

import javax.annotation.Nullable;

public abstract class BasePostprocessor implements BitmapTransformer {

    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    @Override
    public String getName() {
        return "Unknown postprocessor";
    }

    @Override
    @Nullable
    public UrlFilter getCacheKey() {
        return null;
    }

    // 这个 Adapter 类核心方法 ：Bitmap createBitmap(int width, int height, Bitmap.Config cfg);
    @Override
    public CloseableReference<Bitmap> transform(
            Bitmap sourceBitmap,
            Adapter bitmapFactory) {
        
//      创建一个  config 与原始图同样的图
        Bitmap.Config sourceBitmapConfig = sourceBitmap.getConfig();
        // A source whose getConfig returns null gets a destination in ARGB_8888.
        CloseableReference<Bitmap> destBitmapRef =
                bitmapFactory.createBitmap(
                        sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(),
                        sourceBitmapConfig != null ? sourceBitmapConfig : DEFAULT_CONFIG
                );
        try {
            process(destBitmapRef.get(), sourceBitmap);
            // cloneOrNull hands out a second reference and the finally block closes the original,
            // so the caller owns the only open one; if process throws, the destination is released
            // and nothing is returned.
            return CloseableReference.cloneOrNull(destBitmapRef);
            
        } finally {
            CloseableReference.closeQuietly(destBitmapRef);
        }
    }

    public void process(Bitmap dest, Bitmap source) {
        {
            //  source  拷贝到  dest 是核心
            BasePostprocessor.copyPixels(dest, source);
        }
        onProcessed(dest);
    }

    public void onProcessed(Bitmap bitmap) { /* do nothing */ }

    private static void copyPixels(Bitmap dest, Bitmap source) {
        // Matching configs allow the direct native pixel copy; otherwise drawing through a Canvas
        // at the origin converts the source into the destination's format.
        if (dest.getConfig() == source.getConfig()) {
        	
//      	 原生实现，完成 source 往 dest 拷贝
            Bitmaps.copyBitmap(dest, source);
            
        } else {
            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(source, 0, 0, null);
        }
    }
}
