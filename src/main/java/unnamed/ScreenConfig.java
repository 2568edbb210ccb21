package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size and density of the screen an activity is shown on.
 */
public class ScreenConfig {
    public final int width;
    public final int height;
    public final float density;

    private ScreenConfig(int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public static ScreenConfig from(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new ScreenConfig(dm.widthPixels, dm.heightPixels, dm.density);
    }
}
