package unnamed;

import android.graphics.Bitmap;

import javax.annotation.Nullable;

/** 图片转换器 */
public interface BitmapTransformer {

    /** 转换图片 */
    public CloseableReference<Bitmap> transform(Bitmap source, Adapter bitmapFactory);

    /**
     * Returns a key identifying the transform, or null.
     */
    @Nullable
    public UrlFilter getCacheKey();

    /**
     * Returns the name of the transformation.
     */
    public String getName();
}
