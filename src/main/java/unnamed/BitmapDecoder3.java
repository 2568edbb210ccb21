/*
 * Declares four ways to decode an EncodedImage into a Bitmap with a given config and an optional
 * rect: plain, with a sample size, progressive, or both. Each returns the bitmap in a
 * CloseableReference.
 */
package unnamed;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.EncodedImage;
import android.graphics.Bitmap;
import android.graphics.Rect;

import javax.annotation.Nullable;

public interface BitmapDecoder3 {

    CloseableReference<Bitmap> decode(EncodedImage encodedImage, Bitmap.Config config, @Nullable Rect rect);

    CloseableReference<Bitmap> decodeSampled(EncodedImage encodedImage, Bitmap.Config config, @Nullable Rect rect, int sampleSize);

    /**
     * Combines the sample size of decodeSampled with the progressive switch of decodeProgressive.
     */
    CloseableReference<Bitmap> decodeSampledProgressive(EncodedImage encodedImage, Bitmap.Config config, @Nullable Rect rect, int sampleSize, boolean progressive);

    CloseableReference<Bitmap> decodeProgressive(EncodedImage encodedImage, Bitmap.Config config, @Nullable Rect rect, boolean progressive);

}
