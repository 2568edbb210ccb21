package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Clears the image caches: the memory cache at once, the disk cache on a worker thread
 * (Glide refuses to clear it on the main thread).
 */
public class ImageCacheHelper {

    private final Context context;

    private ImageCacheHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCacheHelper with(Context context) {
        return new ImageCacheHelper(context);
    }

    public void clearCache() {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
