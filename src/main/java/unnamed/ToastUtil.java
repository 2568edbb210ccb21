/*
 * All public methods funnel into toast, which picks a context, drops empty text and shows on the
 * main thread: Strings go through ToastThrottle, while other CharSequences such as styled text go
 * straight to Toast.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示：在主线程弹出 Android Toast（其他线程调用时转到主线程）；同一文字 2.5 秒内只弹一次（ToastThrottle）。
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void toast(final Context context, final CharSequence text, final boolean isLong) {
        // An activity passed in is swapped for its application context, so the toast never
        // references the activity; with no context the app-wide one is used, and if that is null
        // too nothing shows.
        final Context ctx = context != null ? context.getApplicationContext() : AppContextProvider.getContext();
        if (ctx == null || text == null || text.length() == 0) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Only plain Strings are throttled, and a Spannable bypasses ToastThrottle.
                if (text instanceof String) {
                    if (isLong) {
                        ToastThrottle.showLongToast(ctx, (String) text);
                    } else {
                        ToastThrottle.showShortToast(ctx, (String) text);
                    }
                } else {
                    Toast.makeText(ctx, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
            }
        };
        // On the main thread the toast shows at once; otherwise it is posted, since Toast needs a
        // Looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void show(String text) {
        toast(null, text, false);
    }

    /** isLong 为 true 时显示较长时间。 */
    public static void show(CharSequence text, boolean isLong) {
        toast(null, text, isLong);
    }

    public static void show(Context context, String text) {
        toast(context, text, false);
    }

    public static void showToast(String text, boolean isLong) {
        toast(null, text, isLong);
    }

    public static void showMyToast(Context context, String text) {
        toast(context, text, false);
    }
}
