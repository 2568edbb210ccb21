package unnamed;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen-wide signals: a numbered message for whichever screen subscribes to Message events
 * (e.g. 76 when the free-time pop is up).
 */
public class UiUtils {

    private static long lastClickTime;

    /** True when this click comes within half a second of the last one (a double press). */
    public static boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** The look of a game's icon: its corners rounded. */
    public static com.bumptech.glide.load.resource.bitmap.BitmapTransformation getIconTransformation() {
        return new RoundCorners(AppContextProvider.getContext(), 12);
    }

    /** Opens the game's page, where the user starts it; source names where the popup was opened. */
    public static void showGamePopup(android.app.Activity activity, cn.egame.terminal.cloudtv.bean.MyGameBean game, String source) {
        if (activity == null || game == null) {
            return;
        }
        cn.egame.terminal.cloudtv.activitys.GameDetailsActivity.start(activity, game.getGame_id());
    }

    /** Starts the installed app of the package; a package that is not installed shows a toast. */
    public static void openGame(android.app.Activity activity, String packageName) {
        if (activity == null || packageName == null) {
            return;
        }
        android.content.Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil2.show("游戏未安装");
            return;
        }
        activity.startActivity(intent);
    }

    private static class RoundCorners extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
        private final int radius;

        RoundCorners(android.content.Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected android.graphics.Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
                                                    android.graphics.Bitmap source, int outWidth, int outHeight) {
            android.graphics.Bitmap result = android.graphics.Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(result);
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new android.graphics.BitmapShader(source, android.graphics.Shader.TileMode.CLAMP,
                    android.graphics.Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new android.graphics.RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "UiUtils.RoundCorners" + radius;
        }
    }

    /** The picture an image shows while it loads. */
    public static int getLoadingPlaceholder() {
        return cn.egame.terminal.cloudtv.R.drawable.bg_image_loading;
    }

    public static void sendMessage(int what) {
        EventBus.getDefault().post(Message.obtain(null, what));
    }
}
