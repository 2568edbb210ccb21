/*
 * Chooses an ImageView target for the requested resource class. A GifDrawable class or subtype
 * gets a GifDrawableTarget, exactly Bitmap gets a BitmapImageViewTarget, and any other Drawable
 * class gets a DrawableTarget. Any other class throws.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ViewTargetFactory {
   public <Z> ViewTarget<Z> buildTarget(ImageView view, Class<Z> clazz) {
      // Tested before the general Drawable branch, so GifDrawable and its subtypes take this path.
      if (GifDrawable.class.isAssignableFrom(clazz)) {
         return (ViewTarget<Z>) new GifDrawableTarget(view);
      } else if (Bitmap.class.equals(clazz)) {
         return (ViewTarget<Z>) new BitmapImageViewTarget(view);
      } else if (Drawable.class.isAssignableFrom(clazz)) {
         return (ViewTarget<Z>) new DrawableTarget(view);
      } else {
         // The message tells the caller to set up a transcode for classes this factory cannot
         // target.
         throw new IllegalArgumentException("Unhandled class: " + clazz + ", try .as*(Class).transcode(ResourceTranscoder)");
      }
   }
}
