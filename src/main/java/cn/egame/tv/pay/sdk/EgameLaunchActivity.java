/*
 * Launcher entry point that shows a splash bitmap when one can be decoded and then hands off to
 * the configured game activity. showChannelPicture first tries the first file in a userChannel
 * subfolder named by the egame_userChannelPic preference, shown full screen. Otherwise it uses the
 * bundled asset logo, scaled to the screen and centered. If any bitmap loads, launchGame is posted
 * 3 seconds later, otherwise it runs at once. logoBitmap is shared state: it is set while loading,
 * replaced in onConfigurationChanged and recycled in onDestroy. Files are decoded in two passes,
 * bounds first, so calculateInSampleSize can downsample them to roughly screen size.
 */
package cn.egame.tv.pay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbetra.agileplugin.component.AgilePluginActivity;
import com.calbetra.agileplugin.redirect.PackageManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取meta-data中key为EGAME_LAUNCH_ACTIVITY的值作为游戏启动类进行启动
 * <p/>
 * 若存在多渠道图片，则先显示闪屏图片
 */
public class EgameLaunchActivity extends AgilePluginActivity
{

    /**
     * Bitmap currently shown by imageView; replaced on configuration change and recycled on
     * destroy.
     */
    private Bitmap logoBitmap;

    /**
     * Root for channel splash images; showChannelPicture reads a preference-named subfolder, while
     * loadChannelBitmap reads this root directly.
     */
    private static final String USER_CHANNEL_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "userChannel";
    /**
     * Created only when a bitmap loads; onCreate posts the delayed launch through it, which is
     * safe because showChannelPicture returns true only after creating it.
     */
    private ImageView imageView;
    /**
     * Pixels kept free around the logo's width in landscape, used by computeLogoScale.
     */
    private static final int SIDE_MARGIN = 40;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the launcher sends a MAIN intent but this is not the task root, the task already
        // holds activities, so this instance finishes rather than starting the game a second time.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN))
        {
            finish();
            return;
        }
        // White window background shows around the centered default logo, which does not fill the
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        if (showChannelPicture())
        {
            // Runs on the UI thread after 3000 ms, long enough to show the splash before
            // launchGame finishes this activity.
            imageView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    launchGame();
                }
            }, 3000);
        }
        else
        {
            launchGame();
        }
    }

    private void launchGame()
    {
        try
        {
            // Meta-data is read through the plugin library's static PackageManager helper, which
            // is given the activity's own package manager.
            ApplicationInfo app = PackageManager.getApplicationInfo(getPackageManager(), getPackageName(), 128);
            Bundle bundle = app.metaData;
            // A null meta-data bundle, a missing key or an activity that cannot be started all
            // throw, and the catch below shows the failure toast instead.
            String activityName = bundle.getString("EGAME_LAUNCH_ACTIVITY");
            Intent gameIntent = new Intent();
            gameIntent.setClassName(this, activityName);
            startActivity(gameIntent);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "启动游戏失败，检查游戏启动类配置", Toast.LENGTH_LONG).show();
        }
        // Runs whether or not the launch succeeded, so this launcher never stays on screen after
        // the splash.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Resetting to null after recycling keeps any later access from drawing a recycled bitmap.
        if (logoBitmap != null)
        {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }


    // 如果存在，则显示多渠道图片
    private boolean showChannelPicture()
    {
        // True only for a decoded channel image, which is stretched full screen; the asset logo
        // keeps its scaled size and is centered.
        boolean fullscreen = false;
        FrameLayout layout = null;
        FrameLayout.LayoutParams params = null;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The empty default leads straight to the asset logo through the isEmpty check below.
        String filepath = sp.getString("egame_userChannelPic", "");
        File path = new File(USER_CHANNEL_DIR + File.separator + filepath);

        // Falls back when the preference is unset, the path is not a directory, or the listing is
        // empty; list() returns null on an I/O error.
        if (TextUtils.isEmpty(filepath) || !path.isDirectory() || path.list() == null || path.list().length <= 0)
        {

            loadDefaultLogo();

        }
        else
        {
            // Uses the first listed entry, and File.list gives no order, so the result is only
            // predictable with one image in the folder.
            File file = new File(path, path.list()[0]);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes bounds only, filling outWidth and outHeight without
            // allocating pixels, so the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = calculateInSampleSize(options, getScreenWidth(this), getScreenHeight(this));
            options.inJustDecodeBounds = false;
            // Null when the file is not a decodable image, which sends the code to the asset logo
            // instead.
            logoBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (logoBitmap != null)
            {
                fullscreen = true;
            }
            else
            {
                loadDefaultLogo();
            }
        }

        if (logoBitmap != null)
        {
            imageView = new ImageView(this);
            // FIT_XY stretches the bitmap to the view bounds; with WRAP_CONTENT those bounds equal
            // the bitmap's size, so only the full-screen case is distorted.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(logoBitmap);
            if (fullscreen)
            {
                params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }
            else
            {
                params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            }
            layout = new FrameLayout(this);
            layout.addView(imageView, params);
            setContentView(layout);
        }
        return logoBitmap != null;
    }

    /**
     * Decodes the asset once to measure it for computeLogoScale, then decodes a second copy and
     * scales it; scaleBitmap recycles that second copy unless the scale is exactly 1.
     */
    private void loadDefaultLogo() {
        logoBitmap = loadAssetBitmap("egame_sdk_egame_logo.png");
        if (logoBitmap != null)
        {
            float logoScale = computeLogoScale(logoBitmap);
            Bitmap originalBitmap = loadAssetBitmap("egame_sdk_egame_logo.png");
            logoBitmap = scaleBitmap(originalBitmap, (double) logoScale);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Recycles the shown bitmap first, then reloads it so the asset logo is rescaled for the
        // new orientation's screen size.
        super.onConfigurationChanged(newConfig);
        if (logoBitmap != null)
        {
            logoBitmap.recycle();
        }
        logoBitmap = loadChannelBitmap();
        if (logoBitmap != null && imageView != null)
        {
            imageView.setImageBitmap(logoBitmap);
        }
    }

    /**
     * Tries the first file directly under USER_CHANNEL_DIR with the same two-pass decode, then
     * falls back to the asset logo scaled by computeLogoScale; returns null when neither decodes.
     */
    private Bitmap loadChannelBitmap()
    {
        //先从userChannel文件夹拿，有内容就返回
        File logoPath = new File(USER_CHANNEL_DIR);
        if (logoPath.isDirectory() && logoPath.list() != null && logoPath.list().length > 0)
        {
            File file = new File(logoPath, logoPath.list()[0]);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = calculateInSampleSize(options, getScreenWidth(this), getScreenHeight(this));
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap != null)
            {
                return bitmap;
            }
        }


        //否则从assets取默认图片，并按屏幕缩放
        Bitmap bitmap = loadAssetBitmap("egame_sdk_egame_logo.png");
        if ( bitmap != null ) {
            float logoScale = computeLogoScale(bitmap);
            return scaleBitmap(bitmap, logoScale);
        } else {
            return bitmap;
        }
    }

    /**
     * Returns 1 unless the image exceeds a requested side; otherwise the smaller of the rounded
     * ratios. For 3840x2160 against 1920x1080, both ratios are 2. For 1000x3000 against 1920x1080,
     * widthRatio is round(0.52)=1 and heightRatio is round(2.78)=3, so 1 is used. BitmapFactory
     * then rounds the value down to a power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);


            // Starts from the width ratio, the same value as widthRatio, and switches to
            // heightRatio only when that is smaller.
            inSampleSize = Math.round((float) width / (float) reqWidth);

            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            }

        }
        return inSampleSize;
    }


    // 横屏按屏幕高度的33%缩放，且宽度不超过屏幕宽度减去边距；竖屏按屏幕宽度的57%缩放
    private float computeLogoScale(Bitmap logoBitmap) {
        int w = getScreenWidth(this);
        int h = getScreenHeight(this);
        int orientation = getResources().getConfiguration().orientation ;
        float scale = 0 ;
        int bh = logoBitmap.getHeight();
        int bw = logoBitmap.getWidth();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE ){

            scale = (float) (h * 0.33) / bh;
            int sw = (int) (scale * bw) ;
            if (sw > w - SIDE_MARGIN ){

                scale = (float) (w - SIDE_MARGIN ) / bw;
            }

        }  else {

            scale =  (float) (w * 0.57) / bw;
        }

        return scale;
    }

    /**
     * Display.getWidth and getHeight report the size for the current rotation, so the two values
     * swap between landscape and portrait.
     */
    public static int getScreenWidth(Activity aty) {
        final Display defaultDisplay = aty.getWindowManager().getDefaultDisplay();
        return defaultDisplay.getWidth();
    }

    public static int getScreenHeight(Activity aty) {
        final Display defaultDisplay = aty.getWindowManager().getDefaultDisplay();
        return defaultDisplay.getHeight();
    }

    /**
     * A scale of exactly 1 returns the same bitmap untouched; any other scale returns a new bitmap
     * and recycles the input.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, double scale) {

        if (scale == 1) {
            return bitmap;
        }

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        return scaleBitmapToSize(bitmap, bw * scale, bh * scale);
    }


    public Bitmap scaleBitmapToSize(Bitmap bitmap, double toW, double toH) {
        if (bitmap == null) {
            return null;
        }

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // The smaller ratio keeps the aspect ratio and fits inside toW by toH; when called from
        // scaleBitmap, both ratios equal the requested scale.
        double scale = Math.min(toW / bw, toH / bh);

        Matrix matrix = new Matrix();
        matrix.postScale((float) scale, (float) scale);
        // The last argument enables filtering, for smoother results when scaling up or down.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true);

        // The source is recycled here, so callers must only use the returned bitmap afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return resizedBitmap;
    }

    //读取assets下的图片获取bitmap
    private Bitmap loadAssetBitmap(String fileName) {
        AssetManager am = getAssets();
        Bitmap bit = null;
        InputStream ios = null;
        try {
            ios = am.open(fileName);	//根据文件路径打开文件
            bit = BitmapFactory.decodeStream(ios);
        } catch (Exception e) {
        } finally {
            if (ios != null) {
                try {
                    ios.close();
                } catch (IOException e) {
                }
            }
        }
        return bit;
    }
}
