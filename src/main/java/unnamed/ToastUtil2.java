/*
 * Gives thin static entry points into ToastUtil.toast with no context, so the app context is used;
 * showLong is the only long one, and the three resource methods all end in showResToast.
 */
package unnamed;

/**
 * 提示（应用上下文）：短提示、长提示与字符串资源提示，见 ToastUtil。
 */
public class ToastUtil2 {
    public static void show(String text) {
        ToastUtil.toast(null, text, false);
    }

    public static void showShort(String text) {
        ToastUtil.toast(null, text, false);
    }

    public static void showText(String text) {
        ToastUtil.toast(null, text, false);
    }

    public static void showToast(String text) {
        ToastUtil.toast(null, text, false);
    }

    public static void showLong(String text) {
        ToastUtil.toast(null, text, true);
    }

    public static void showTextRes(int resId) {
        showResToast(resId);
    }

    public static void showToastRes(int resId) {
        showResToast(resId);
    }

    public static void showResToast(int resId) {
        // getString runs on the calling thread, before the hop to the main thread.
        ToastUtil.toast(null, AppContextProvider.getContext().getString(resId), false);
    }
}
