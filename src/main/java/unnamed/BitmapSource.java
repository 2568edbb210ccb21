/*
 * Closeable image type whose subclasses must supply the underlying Android Bitmap.
 */
package unnamed;

import com.facebook.imagepipeline.image.CloseableImage;
import android.graphics.Bitmap;

public abstract class BitmapSource extends CloseableImage {

  public abstract Bitmap getBitmap();
}
