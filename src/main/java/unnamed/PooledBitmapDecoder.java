/*
 * Creates blank bitmaps of a requested size. It generates an encoded buffer through LegacyWrapper,
 * copies it into a pooled byte array, decodes it with BitmapFactory as JPEG, then clears it to
 * transparent. The pooled buffers and the encoded image are closed in finally whether decoding
 * succeeds or throws, and only the bitmap leaves the method.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.facebook.common.memory.PooledByteBuffer;

public class PooledBitmapDecoder implements BitmapProvider {
    private final ByteArrayProvider bitmapPool;
    private final LegacyWrapper bufferFactory;

    public PooledBitmapDecoder(ConfigHolder2 memoryPool) {
        this.bitmapPool = memoryPool.getByteArrayProvider();
        this.bufferFactory = new LegacyWrapper(memoryPool.getPooledByteBufferFactory());
    }

    private static BitmapFactory.Options createDecodeOptions(int sampleSize, Bitmap.Config config) {
        BitmapFactory.Options bwp = new BitmapFactory.Options();
        bwp.inDither = true;
        bwp.inPreferredConfig = config;
        bwp.inPurgeable = true;
        bwp.inInputShareable = true;
        bwp.inSampleSize = sampleSize;
        // inMutable is set only on Honeycomb and later, where the field exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            bwp.inMutable = true;
        }

        return bwp;
    }

    @Override
    @TargetApi(12)
    public Bitmap createBitmap(int width, int height, Bitmap.Config bitmapConfig) {
        // Width and height are narrowed to short, so each must fit in a short to keep its value.
        CloseableReference<PooledByteBuffer> pooledBufferRef = this.bufferFactory.generate((short) width, (short) height);
        CloseableReference pooledByteBufferRef = null;
        Bitmap bitmap = null;
        EncodedImage encodedImage = null;

        try {
            encodedImage = new EncodedImage(pooledBufferRef);
            encodedImage.setImageFormat(ImageFormats.JPEG);
            BitmapFactory.Options options = createDecodeOptions(encodedImage.getSampleSize(), bitmapConfig);
            int size = pooledBufferRef.get().size();
            PooledByteBuffer inputBuffer = pooledBufferRef.get();

            pooledByteBufferRef = this.bitmapPool.get(size + 2);
            byte[] encodedBytes = (byte[]) pooledByteBufferRef.get();

            // Only the first size bytes of the pooled array are filled and decoded, though the
            // array has room for more.
            inputBuffer.read(0, encodedBytes, 0, size);
            bitmap = BitmapFactory.decodeByteArray(encodedBytes, 0, size, options);
            // Alpha is enabled before erasing to 0, so every pixel ends up fully transparent.
            bitmap.setHasAlpha(true);
            bitmap.eraseColor(0);

            return bitmap;
        } finally {
            CloseableReference.closeSafely(pooledByteBufferRef);
            EncodedImage.closeSafely(encodedImage);
            CloseableReference.closeSafely(pooledBufferRef);
        }
    }
}
