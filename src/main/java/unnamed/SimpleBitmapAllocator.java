/*
 * Allocates a new Bitmap on each call and wraps it with the BitmapRecycler singleton as its
 * releaser.
 */
package unnamed;

import android.graphics.Bitmap;

public class SimpleBitmapAllocator extends Adapter {
    @Override
    public CloseableReference<Bitmap> allocate(int width, int height, Bitmap.Config config) {
        return CloseableReference.of(Bitmap.createBitmap(width, height, config), BitmapRecycler.getInstance());
    }
}
