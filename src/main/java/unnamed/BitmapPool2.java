/*
 * Keeps released bitmaps on a stack for reuse and keeps a running size total in currentSize. It
 * tells the strategy about each acquire, return and eviction. get first trims the pool to its
 * limit, then returns a pooled bitmap or allocates a new one; release pushes a bitmap back unless
 * its size exceeds maxBitmapSize. onTrim runs through the listener registered with the factory
 * params and shrinks the pool by the suggested trim ratio. A bitmap's size is whatever
 * bitmapPool.indexOf reports for it.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.facebook.common.memory.MemoryTrimType;

public class BitmapPool2 implements BitmapPoolListener {

    public final ObjectStack<Bitmap> bitmapPool;

    private final BitmapPoolStrategy sizeStrategy;
    private final int maxPoolSize;
    private int maxBitmapSize;

    private int currentSize;
    
    public BitmapPool2(int minBitmapSize, int maxBitmapSize, BitmapPoolStrategy strategy, @Nullable PoolFactoryParams params) {
        this.bitmapPool = new BitmapPoolBackend();
        // The pool's limit comes from the first constructor argument.
        this.maxPoolSize = minBitmapSize;
        this.maxBitmapSize = maxBitmapSize ;
        this.sizeStrategy = strategy;
        if (params != null) {
            params.addListener(this);
        }
    }

    @ReturnsSnapshot
    private Bitmap allocateBitmap(int size) {
        sizeStrategy.checkAllocationSize(size);
        // New bitmaps are one pixel wide and size pixels tall in ALPHA_8, so the requested size
        // sets the pixel count.
        return Bitmap.createBitmap(1, size, Bitmap.Config.ALPHA_8);
    }

    private synchronized void trimToSize(int size) {
        while (currentSize > size) {
            final Bitmap removed = bitmapPool.pop();
            // The loop stops when the stack is empty, even if currentSize is still above the
            // target, so it cannot spin forever.
            if (removed == null) {
                break;
            }
            int removedSize = bitmapPool.indexOf(removed);
            currentSize -= removedSize;
            sizeStrategy.onEvict(removedSize);
        }
    }
    
    @Override
    public void onTrim(MemoryTrimType trimType) {
        // For example, a limit of 1000 with a suggested ratio of 0.5 gives a new limit of 500, and
        // a ratio of 1 trims to 0.
        int newMaxSize = (int) (maxPoolSize * (1 - trimType.getSuggestedTrimRatio()));
        trimToSize(newMaxSize);
    }

    @Override
    public synchronized Bitmap get(int size) {
        if (currentSize > maxPoolSize) {
            trimToSize(maxPoolSize);
        }
        Bitmap result = bitmapPool.get(size);
        if (result != null) {
            int bitmapSize = bitmapPool.indexOf(result);
            currentSize -= bitmapSize;
            sizeStrategy.onAcquire(bitmapSize);
            return result;
        }

        return allocateBitmap(size);
    }

    @Override
    public void release(Bitmap bitmap) {
        int size = bitmapPool.indexOf(bitmap);
        // A bitmap above maxBitmapSize is dropped instead of pooled, and the strategy is not told.
        if (size > maxBitmapSize) {
            return;
        }
        
        sizeStrategy.onReturn(size);
        bitmapPool.push(bitmap);

        // Only the total update holds the lock; the strategy call and the push run outside the
        // monitor.
        synchronized (this) {
            currentSize += size;
        }
    }
}
