/*
 * Forwards screen width and height in pixels to ScreenUtil.
 */
package unnamed;

/**
 * 屏幕宽高（像素），见 ScreenUtil。
 */
public class ScreenMetrics {
    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtil.getScreenHeight();
    }
}
