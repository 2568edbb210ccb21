package unnamed;

import android.graphics.drawable.Drawable;

/** Supplies a drawable. */
public interface DrawableProvider {

    /**
     * Returns a drawable that can be rendered.
     */
    Drawable getDrawable();
}
