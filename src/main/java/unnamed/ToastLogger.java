/*
 * Each public method but error logs the text at info level, then shows a short toast with the app
 * context; show, showText, showToast and info behave identically.
 */
package unnamed;

/**
 * 提示并记日志：弹出 Toast（见 ToastUtil），同时写入日志。
 */
public class ToastLogger {
    private static final String TAG = "Toast";

    private static void toast(String text) {
        // Logging comes first, so text that ToastUtil later drops as empty is still logged.
        Logger3.info(TAG, text);
        ToastUtil.toast(null, text, false);
    }

    public static void show(String text) {
        toast(text);
    }

    public static void showText(String text) {
        toast(text);
    }

    public static void showTextRes(int resId) {
        toast(AppContextProvider.getContext().getString(resId));
    }

    public static void showToast(String text) {
        toast(text);
    }

    /** 只记错误日志，不弹提示。 */
    public static void error(String text) {
        Logger3.error(TAG, text);
    }

    public static void info(String text) {
        toast(text);
    }
}
