/*
 * Shows a centered rating dialog: the user picks a score on a RatingBar, the matching text label
 * is shown, and Enter or D-pad center passes the score to a ScoreListener and closes the dialog.
 * setScore may be called before the dialog is created, because the score is kept and applied to
 * the views once onCreate has found them.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import androidx.annotation.NonNull;

public class ScoreDialog extends Dialog {

    private int score;
    private String[] scoreLabels; //用户评分级别label
    private String selectedLabel; //选中的label
    private RatingBar ratingBar; //评分控件
    private TextView scoreLabel; //评分级别
    private Context context;
    private ScoreListener listener;

    public ScoreDialog(Context context) {
        // context is stored by both constructors, and onCreate reads it to load the score
        // labels.
        this(context, R.style.score_dialog_style);
        this.context = context;
    }

    public ScoreDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Before onCreate the views are null, so only the field is set. A positive count picks label
     * count - 1, so 3 shows scoreLabels[2]; a count of 0 or less resets both the score and the
     * rating to 5 once the bar exists.
     */
    public void setScore(int count) {
        score = count;
        if (scoreLabel != null) {
            if (scoreLabels != null && scoreLabels.length > 0 && count > 0) {
                selectedLabel = scoreLabels[score - 1];
                scoreLabel.setText(selectedLabel);
            }
        }
        if (ratingBar != null) {
            if (count > 0) {
                ratingBar.setRating(count);
            } else {
                score = 5;
                ratingBar.setRating(5);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score);
        scoreLabel = (TextView) findViewById(R.id.tv_rating);
        ratingBar = (RatingBar) findViewById(R.id.rbar_rating);

        // Labels are indexed by score - 1, so the array needs one entry for each star the bar can
        // show.
        scoreLabels = context.getResources().getStringArray(2130903041);

        // The float rating is cut to an int, so 3.5 becomes 3; a score of 0 leaves the previous
        // label showing.
        ratingBar.setOnRatingBarChangeListener((ratingBar, count, b) -> {
            score = (int) count;
            if (score > 0) {
                selectedLabel = scoreLabels[score - 1];
                scoreLabel.setText(selectedLabel);
            }
        });
        // Reapplies any score stored by an earlier setScore call now that the views exist.
        setScore(score);
        Window window = getWindow();
        if (window != null) { //设置位置
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int action = event.getAction();
        int code = event.getKeyCode();

        LogUtil.d("action", "action==" + action + "  code=" + code);
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left is consumed at score 1, so the rating cannot be lowered to 0 from the
                    // keypad.
                    if (score == 1) {
                        return true;
                    }
                } else if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // The score is reported before the dialog is dismissed, and the key is still
                    // passed on to the default handling.
                    listener.onScoreConfirmed(score);
                    dismiss();
                    return super.dispatchKeyEvent(event);
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface ScoreListener {
        void onScoreConfirmed(int score);
    }

    public void setListener(ScoreListener listener) {
        this.listener = listener;
    }


}
