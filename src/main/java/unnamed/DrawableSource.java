package unnamed;

import android.graphics.drawable.Drawable;

import javax.annotation.concurrent.ThreadSafe;

/** Supplies a {@link Drawable}. */
@ThreadSafe
public interface DrawableSource {

    /**
     * Returns a {@link Drawable} that can be rendered.
     */
    Drawable getDrawable();
}
