/*
 * Keeps skin images and the focus color used by the UI. applySkin gives each of five image urls to
 * a SkinLoader, which downloads it with Glide, copies it into the app files directory and records
 * both the url and the path in the private "skin" SharedPreferences. The other methods read those
 * stored paths to set the window background and the launcher and tigan images. The focus color
 * parsed from the skin is saved through PreferenceUtil and read back when building state-list
 * button backgrounds. A single instance is shared through getInstance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.SkinBean;
import cn.egame.terminal.cloudtv.util.ImageLoadUtil;

import java.io.File;

public class SkinManager {

    private static final String TAG = "SkinManager";

    private static final String KEY_BG_FILE = "bg_file";
    private static final String KEY_BG_URL = "bg_url";
    private static final String KEY_LC_URL = "lc_url";
    private static final String KEY_LC_FILE = "lc_file";
    private static final String KEY_BG_SHOUBING_URL = "bg_shoubing_url";
    private static final String KEY_BG_SHOUBING_FILE = "bg_shoubing_file";
    private static final String KEY_BG_TIGAN_URL = "bg_tigan_url";
    private static final String KEY_BG_TIGAN_FILE = "bg_tigan_file";
    private static final String KEY_LC_BEGIN = "lc_begin";
    private static final String KEY_LC_END = "lc_end";

    private static final String KEY_BG_VIP_CENTER_FILE = "bg_vip_center_file";
    private static final String KEY_BG_VIP_CENTER_URL = "bg__vip_center_url";

    /**
     * Decoded background kept across activities. applyBackground builds it on first use, and only
     * clearBackgroundCache drops it.
     */
    private BitmapDrawable backgroundDrawable;

    /**
     * Downloads a skin image and remembers its url and local file under the given preference keys.
     */
    public class SkinLoader {
        /**
         * Both keys must be set before load, because load reads and writes preferences under them.
         */
        private String urlKey;
        private String fileKey;

        private String url;

        private SkinLoader() {
        }

        public SkinLoader setUrlKey(String urlKey) {
            this.urlKey = urlKey;
            return this;
        }

        public SkinLoader setFileKey(String fileKey) {
            this.fileKey = fileKey;
            return this;
        }

        /**
         * Has three outcomes. An empty url deletes the stored file and blanks both keys. An
         * unchanged url whose file still exists does nothing. Otherwise Glide downloads in the
         * background and the keys change only in the success callback, so a failed download leaves
         * the previous url and file in place.
         */
        public void load(String url) {
            this.url = url;
            if(TextUtils.isEmpty(url)) {
                File file = new File(preferences.getString(fileKey,""));
                if (file.exists()) {
                    file.delete();
                }
                preferences
                        .edit()
                        .putString(urlKey,"")
                        .putString(fileKey,"")
                        .apply();
                return;
            }
            String oldUrl = preferences.getString(urlKey,"");
            File file = new File(preferences.getString(fileKey,""));
            // Both checks are needed: a matching url whose file is gone from disk still triggers a
            // fresh download.
            if (TextUtils.equals(this.url, oldUrl) && file.exists()) {
                return;
            }
            com.bumptech.glide.Glide.with(AppContextProvider.getContext()).load(SkinLoader.this.url).downloadOnly(new com.bumptech.glide.request.target.SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                    // The copy is named after Glide's downloaded file and placed in the app files
                    // directory, so the stored path points outside Glide's cache.
                    File newFile = new File(AppContextProvider.getContext().getFilesDir(),resource.getName());
                    FileUtil.copy(resource,newFile);
                    preferences
                            .edit()
                            .putString(urlKey, SkinLoader.this.url)
                            .putString(fileKey, newFile.getAbsolutePath())
                            .apply();
                }
            });
        }

    }

    private static SkinManager instance;

    /**
     * Opened when the singleton is constructed, so AppContextProvider must already hold a context
     * before the first getInstance call.
     */
    public SharedPreferences preferences = AppContextProvider.getContext().getSharedPreferences("skin",Context.MODE_PRIVATE);

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /**
     * Returns the absolute path written by the background loader, or an empty string when none is
     * stored.
     */
    public String getBackgroundFile() {
        String string = preferences.getString(KEY_BG_FILE,"");
        Logger3.debug(TAG,"getBackgroundUrl string = " + string);
        return string;
    }

    /** The stored skin background (its file path; empty when none was loaded). */
    public String getBackground() {
        return getBackgroundFile();
    }

    /**
     * The radius is in pixels and applies to all four corners; callers here pass 1000 or 0.
     */
    public Drawable createCornerDrawable(int color, int cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(cornerRadius);
        gd.setColor(color);
        return gd;
    }

    public String getVipCenterBgFile() {
        String string = preferences.getString(KEY_BG_VIP_CENTER_FILE,"");
        Logger3.debug(TAG,"getVipCenterBgUrl string = " + string);
        return string;
    }


    /**
     * Starts five independent loaders, one per url and file key pair, and none waits for its
     * download. It then stores the focus color. An empty string, or one that Color.parseColor
     * rejects with an exception, falls back to ShapeDrawables.colorAccent; "#FF8800" is stored as
     * 0xFFFF8800.
     */
    public void applySkin(SkinBean skinBean) {
        if(skinBean == null) {
            return;
        }
        new SkinLoader().setUrlKey(KEY_LC_URL).setFileKey(KEY_LC_FILE).load(skinBean.getLauncherImage());
        new SkinLoader().setUrlKey(KEY_BG_URL).setFileKey(KEY_BG_FILE).load(skinBean.getBackgroundImage());
        new SkinLoader().setUrlKey(KEY_BG_SHOUBING_URL).setFileKey(KEY_BG_SHOUBING_FILE).load(skinBean.getShouBingBackImage());
        new SkinLoader().setUrlKey(KEY_BG_TIGAN_URL).setFileKey(KEY_BG_TIGAN_FILE).load(skinBean.getTiganBackImage());
        new SkinLoader().setUrlKey(KEY_BG_VIP_CENTER_URL).setFileKey(KEY_BG_VIP_CENTER_FILE).load(skinBean.getVipCenterBgImage());
        try {
            String foucusColor = skinBean.getFoucusColor();
            if(TextUtils.isEmpty(foucusColor)){
                Logger3.info("focuseColor index out of error");
                PreferenceUtil.setFocusColor(ShapeDrawables.colorAccent);
                return;
            }
            int focuseColor = Color.parseColor(foucusColor);
            Logger3.info("focuseColor :" + focuseColor);
            PreferenceUtil.setFocusColor(focuseColor);
        } catch (Exception e) {
            Logger3.info("focuseColor error");
            PreferenceUtil.setFocusColor(ShapeDrawables.colorAccent);
            e.printStackTrace();
        }
    }

    /**
     * Drops only the in-memory drawable, so the next applyBackground decodes the stored file again
     * and picks up a newly downloaded background.
     */
    public void clearBackgroundCache() {
        Logger3.debug(TAG,"清除背景图缓存");
        if(backgroundDrawable != null) {
            backgroundDrawable = null;
        }
    }

    /**
     * Decodes the stored file once and then reuses it. If the path is empty or decoding returns
     * null, nothing is cached, the window background stays as it was, and the next call tries
     * again.
     */
    public void applyBackground(Activity activity) {
        if(backgroundDrawable == null) {
            String string = preferences.getString(KEY_BG_FILE,"");
            Logger3.debug(TAG,"getBackgroundUrl string = " + string);
            if(!TextUtils.isEmpty(string)) {
                Bitmap bitmap = BitmapFactory.decodeFile(string);
                if (bitmap != null) {
                    backgroundDrawable = new BitmapDrawable(activity.getResources(), bitmap);
                }
            }
        }

        if(backgroundDrawable != null) {
            activity.getWindow().setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * Uses the downloaded launcher file if there is one and the bundled default otherwise, both
     * blurred with radius 25.
     */
    public void loadLauncherImage(Activity activity, ImageView imageView) {
        String string = preferences.getString(KEY_LC_FILE,"");
        if (!TextUtils.isEmpty(string)) {
            BitmapBlurUtils.loadBlurredImage(activity, string, imageView, 25);
            return;
        }

        BitmapBlurUtils.loadBlurredImage(activity, R.drawable.bg_default_launcher, imageView, 25);
    }

    /**
     * Sets the default only when no launcher file is stored and leaves the view untouched
     * otherwise.
     */
    public void setDefaultLauncherImage(ImageView imageView) {
        String string = preferences.getString(KEY_LC_FILE,"");
        if (!TextUtils.isEmpty(string)) {
            return;
        }
        imageView.setImageResource(R.drawable.bg_default_launcher);
    }

    /**
     * Focused and unfocused are exclusive states, so the view shows the stored focus color when
     * focused and translucent white (alpha 0x33) otherwise.
     */
    public void setFocusButtonBackground(View view) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable mDrawableFocused = createCornerDrawable(PreferenceUtil.getFocusColor(), 1000);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, mDrawableFocused);
        Drawable mDrawableUnFocused = createCornerDrawable(0x33ffffff, 1000);
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, mDrawableUnFocused);
        ViewCompat.setBackground(view, stateListDrawable);
    }

    /**
     * Uses the same two states with square corners and an unfocused color chosen by the caller.
     */
    public void setNormalButtonBackground(View view, int normalColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable mDrawableFocused = createCornerDrawable(PreferenceUtil.getFocusColor(), 0);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, mDrawableFocused);
        Drawable mDrawableUnFocused = createCornerDrawable(normalColor, 0);
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, mDrawableUnFocused);
        ViewCompat.setBackground(view, stateListDrawable);
    }

    /**
     * Type 1 reads the shoubing file key and any other value reads the tigan key. The path may be
     * empty and is passed along with the default drawable.
     */
    public void loadTiganImage(ImageView iv, int currentType) {
        String skinTiganFileUrl;
        if(currentType == 1) {
            skinTiganFileUrl = preferences.getString(KEY_BG_SHOUBING_FILE,"");
        } else
            skinTiganFileUrl = preferences.getString(KEY_BG_TIGAN_FILE,"");


        ImageLoadUtil.getInstance().loadBitmapImageWithError(iv.getContext(), R.drawable.bg_default_tigan, skinTiganFileUrl, iv);
    }

    /**
     * Picks the unfocused color by the first threshold that matches. A duration of 24 or more
     * gives 0x8000ff49 and 1 to 23 gives 0x80ff8800. Below 1, isTimeLoginOut chooses 0x1ad8d8d8 if
     * true and 0x80ff3600 if false. For example, duration 5 yields 0x80ff8800, and the focused
     * state always uses the stored focus color.
     */
    public void setTimeButtonBackground(View mTvPlayDuration, int duration, boolean isTimeLoginOut) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable mDrawableUnFocused;
        if (duration >= 24) {
            mDrawableUnFocused = createCornerDrawable(0x8000ff49, 1000);
            stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, mDrawableUnFocused);
        } else if (duration >= 1) {
            mDrawableUnFocused = createCornerDrawable(0x80ff8800, 1000);
            stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, mDrawableUnFocused);
        } else if (isTimeLoginOut) {
            mDrawableUnFocused = createCornerDrawable(0x1ad8d8d8, 1000);
            stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, mDrawableUnFocused);
        } else {
            mDrawableUnFocused = createCornerDrawable(0x80ff3600, 1000);
            stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, mDrawableUnFocused);
        }
        Drawable mDrawableFocused = createCornerDrawable(PreferenceUtil.getFocusColor(), 1000);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, mDrawableFocused);
        ViewCompat.setBackground(mTvPlayDuration, stateListDrawable);
    }

    public int getDefaultColor() {
        return 0xff24ab40;
    }

}
