/*
 * Font lookup stubs: both methods return null for any name passed in.
 */
package unnamed;

import android.graphics.Typeface;

public class FontProvider {
    public String getFontFileName(String name) {
        return null;
    }

    public Typeface loadTypeface(String name) {
        return null;
    }
}
