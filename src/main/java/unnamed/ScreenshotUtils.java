package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

public class ScreenshotUtils {

    private static final String TAG = "SnapUtils";

    /**
     * Capture the custom view and return bitmap
     *
     * @param view custom view
     * @return screenshot bitmap
     */
    public static Bitmap captureView(Context context, View view) {
        // Forces the view to the full screen size with EXACTLY specs and lays it out at 0,0, so an
        // attached view's current layout is replaced before drawing.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels,
                        View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Save bitmap to a file
     *
     * @param bitmap picture to be saved
     * @param file   file
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        // Failures are only printed and the caller is not told. The success toast shows only after
        // close() returns.
        Logger7.log(TAG, "开始截图，file绝对路径 = " + file.getAbsolutePath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Logger7.log(TAG, "截图成功");
            ToastLogger.showToast("截图成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmapToPath(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            Logger7.log(TAG, "截图成功");
            ToastLogger.showToast("截图成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draw the view into a new bitmap of its current size
     *
     * @param view Capture view
     * @return screenshot
     */
    public static Bitmap captureViewCache(View view) {
        // A view not yet laid out has width or height 0, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Capture activity
     *
     * @param activity current activity
     * @return screenshot
     */
    public static Bitmap captureRootView(Activity activity) {
        View view = activity.getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        // The cache is copied before destroyDrawingCache(), so the returned bitmap outlives the
        // released cache.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Get screenshots on the user interface
     *
     * @param activity Target activity
     * @param x        The starting x-axis location of the image block
     * @param y        The starting y-axis location of the image block
     * @param width    The width of the image block
     * @param height   the height of the image block
     * @return screenshot
     */
    public static Bitmap captureArea(Activity activity, int x, int y, int width, int height) {
        View rootView = activity.getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        // x+width and y+height must lie within the decor view's cache, or createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache(), x, y, width, height);
        rootView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Capture the screenshot corresponding to the given View in the
     * Activity
     *
     * @param activity corresponding activity
     * @param view     the view that needs to be intercepted
     * @return View screenshot
     */
    public static Bitmap captureViewInActivity(Activity activity, View view) {
        // getX and getY are relative to the view's parent, so the area matches the view only when
        // that parent starts at the decor view's origin.
        return captureArea(activity, (int) view.getX(), (int) view.getY(), view.getWidth(),
                view.getHeight());
    }

    /**
     * @param activity   Target activity
     * @param withStatus Include the status bar
     * @return screenshot
     */
    public static Bitmap captureWindow(Activity activity, boolean withStatus) {
        int statusBarHeight = 0;
        if (!withStatus) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // Without the status bar, the area starts at the visible frame's top. With a top of 72
            // and a screen height of 2340, y is 72 and the height is 2268.
            statusBarHeight = frame.top;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
            return captureArea(activity, 0, statusBarHeight, dm.widthPixels,
                    dm.heightPixels - statusBarHeight);
        }
        // Returns null only when no WindowManager is available.
        return null;
    }

    public static Bitmap captureScreenNative(int width, int height) {
        Bitmap bitmap = null;
        String surfaceControlClazz;
        // Up to API 17 the screenshot method is looked up on Surface, later on SurfaceControl,
        // both by reflection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) surfaceControlClazz = "android.view.Surface";
        else surfaceControlClazz = "android.view.SurfaceControl";
        Class<?> SurfaceControl;
        try {
            SurfaceControl = Class.forName(surfaceControlClazz);

            Method screenshot = SurfaceControl.getDeclaredMethod("screenshot", int.class,
                    int.class);
            Object invoke = screenshot.invoke(null, width, height);
            bitmap = (Bitmap) invoke;
        } catch (Exception e) {
            // Any lookup or invoke failure is printed, and null is returned.
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void captureWithShell(final String screenShotPath,
                                        final ScreenShotter.ShotListener shotListener) {
        try {
            // exec returns at once without waiting for screencap, so the result is checked after a
            // delay instead.
            final Process process = Runtime.getRuntime().exec("screencap -p " + screenShotPath);

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. The file is checked 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    long screenShotSize = FileUtils3.computeSize(screenShotPath);
                    Logger7.log("2秒后进行检查，图片文件大小为：" +
                            FileUtils3.computeSize
                                    (screenShotPath));

                    // Success needs the file to exist and to exceed 5 * 1024 = 5120 bytes. A
                    // smaller file counts as failed.
                    if (FileUtils3.fileExists(screenShotPath) && screenShotSize > 5 * 1024) {// 截图文件大小需超过5K
                        Logger7.log("截图成功");
                        shotListener.onShotComplete();
                    } else {
                        Logger7.log("截图失败");
                        shotListener.onShotFailed();
                    }
                    process.destroy();
                }
            }, 2000);
        } catch (Exception e) {
            Logger7.log("截图失败");
            shotListener.onShotFailed();
            e.printStackTrace();
        }
    }
}
