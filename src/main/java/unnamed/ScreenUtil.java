/*
 * Reads screen width and height in pixels from the application context's display metrics on every
 * call, so the values follow configuration changes; the other getters are aliases. The instance
 * carries no state.
 */
package unnamed;

import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）。界面按 1920x1080 设计，尺寸按 getWidth()/1920、getHeight()/1080 缩放。
 */
public class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    private static DisplayMetrics metrics() {
        return AppContextProvider.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    public static int getHeight() {
        return getScreenHeight();
    }

    /** 缩放基准：屏幕宽度，设计稿宽 1920。 */
    public static int getUnit() {
        return getScreenWidth();
    }

    /** 分类页默认选中的标签序号。 */
    public static int getDefaultIndex() {
        // A constant; 0 selects the first tab.
        return 0;
    }
}
