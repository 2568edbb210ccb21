package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.ds.DSFrom;

/**
 * The notice a logged-in user sees where a login guide would be shown: show() prepares it with its
 * text, commit() puts it on the screen once. A missing activity or an empty text shows nothing.
 */
public class GamesTransferNotice {

    public static final GamesTransferNotice helper = new GamesTransferNotice();

    private Activity activity;
    private String message;

    public GamesTransferNotice show(Activity activity, String message, DSFrom from) {
        this.activity = activity;
        this.message = message;
        return this;
    }

    public void commit() {
        Activity target = activity;
        String text = message;
        activity = null;
        message = null;
        if (target == null || target.isFinishing() || text == null || text.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(target)
                .setMessage(text)
                .setPositiveButton(R.string.home_notice_ok, null)
                .show();
    }
}
