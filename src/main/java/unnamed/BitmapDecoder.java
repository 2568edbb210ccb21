package unnamed;

import android.graphics.Bitmap;

/**
 * Interface contract for a specialized bitmap decoder.
 */
public interface BitmapDecoder {
    /**
     * Produces a Bitmap from the given decode request.
     */
    Bitmap decode(DecodeRequest request);
}
