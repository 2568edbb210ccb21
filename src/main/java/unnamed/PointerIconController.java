/*
 * Activity lifecycle callbacks that switch the pointer icon on the window's decor view and its
 * direct children: null in onRun, and the system default icon in onFinish. Pointer icons need API
 * 24 (N), which isPointerIconSupported checks.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;
import android.view.ViewGroup;

@TargetApi(Build.VERSION_CODES.N)
public class PointerIconController extends SimpleLifecycleCallbacks {

    private Context context;
    private ViewGroup decorView;

    /**
     * The activity is kept as the context that onFinish needs to look up the system icon.
     */
    public PointerIconController(Activity activity) {
        this.context = activity;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
    }

    private void setPointerIconAll(PointerIcon pointerIcon) {
        // Only direct children are updated; views nested deeper keep their own icons.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            decorView.getChildAt(i).setPointerIcon(pointerIcon);
        }
        decorView.setPointerIcon(pointerIcon);
    }

    /**
     * TargetApi adds no runtime check, so callers can use this before creating the controller.
     */
    public static boolean isPointerIconSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    public void onRun() {
        super.onRun();
        // Null icon while running. onFinish restores the default system icon.
        setPointerIconAll(null);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        setPointerIconAll(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_DEFAULT));
    }
}
