/*
 * Stores a QualityBean as Gson JSON in private shared preferences and reads it back. One shared
 * instance is reached through Companion.getInstance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.cloudtv.bean.QualityBean;

import com.google.gson.Gson;

/**
 * Keeps the result of the last network / performance test on the device (JSON under "quality")
 * and reads it back; null when no test has run.
 */
public class QualityLoader {

    public static final Companion Companion = new Companion();

    private static final String PREFS = "egame_quality";
    private static final String KEY = "quality";
    private static final QualityLoader INSTANCE = new QualityLoader();

    public static final class Companion {
        private Companion() {
        }

        public QualityLoader getInstance() {
            return INSTANCE;
        }
    }

    public void saveQuality(Context context, QualityBean quality) {
        // apply writes to disk in the background; a read right after it still sees the new value
        // in memory.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(quality)).apply();
    }

    public QualityBean getQuality(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        // A missing or empty entry gives null. Stored text that is not valid JSON makes Gson
        // throw.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, QualityBean.class);
    }

    /**
     * getQualityBean and loadQuality are aliases of getQuality.
     */
    public QualityBean getQualityBean(Context context) {
        return getQuality(context);
    }

    public QualityBean loadQuality(Context context) {
        return getQuality(context);
    }
}
