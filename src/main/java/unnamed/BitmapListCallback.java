/*
 * Converts a finished list result into Bitmaps for a subclass's onBitmaps and ignores calls that
 * arrive before the result is finished. A finally block passes every reference to r40.h, so this
 * runs even when onBitmaps throws.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public abstract class BitmapListCallback extends ResultSubscriber<List<r40<jd0>>> {
    public abstract void onBitmaps(List<Bitmap> bitmapList);

    @Override
    public void onResult(ResultHandle<List<r40<jd0>>> DataSource) {
        if (DataSource.isFinished()) {
            List<r40<jd0>> references = DataSource.getResult();
            if (references == null) {
                // A null result reaches onBitmaps as null, not as an empty list.
                onBitmaps(null);
                return;
            }
            try {
                List<Bitmap> bitmapList = new ArrayList<>(references.size());
                for (r40<jd0> ref : references) {
                    // Null entries and entries whose j() is not a BitmapSource become null, so
                    // index i of bitmapList still matches index i of references.
                    if (ref == null || !(ref.j() instanceof BitmapSource)) {
                        bitmapList.add(null);
                    } else {
                        bitmapList.add(((BitmapSource) ref.j()).getBitmap());
                    }
                }
                onBitmaps(bitmapList);
            } finally {
                for (r40<jd0> ref2 : references) {
                    r40.h(ref2);
                }
            }
        }
    }
}
