/*
 * Shows a rating dialog whose star rating is mirrored by a text label from a string array.
 * Pressing key 23 or 66 while the submit button lacks focus reports the score to the listener and
 * closes the dialog. The submit button, shown only when a score URL is configured, instead opens
 * that URL in the browser activity. A score set before onCreate is stored and applied once the
 * views exist.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import cn.egame.terminal.cloudtv.event.FocusEvent;
import org.greenrobot.eventbus.EventBus;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;

public class ScoreDialog extends Dialog {
    private int score;
    private RatingBar ratingBar;
    private TextView tipText;
    private TextView submitButton;
    private Context context;
    private String scoreUrl;
    private String[] labels;
    private String selectedLabel;
    private ScoreListener listener;

    /**
     * The vspace id is appended as a game_id query parameter, after '?' when the stored URL has
     * none and after '&' otherwise. An empty stored URL stays empty, which later hides the submit
     * button.
     */
    public ScoreDialog(Context context, String vspaceID) {
        this(context, 2131755305);
        this.context = context;

        this.scoreUrl = PreferenceUtil.getScoreQueUrl();
        if (!TextUtils.isEmpty(scoreUrl)) {
            String split = "&";
            if (!this.scoreUrl.contains("?")) {
                split = "?";
            }

            this.scoreUrl = PreferenceUtil.getScoreQueUrl() + split + "game_id" + "=" + vspaceID;
        }
    }

    public ScoreDialog(Context context, int theme) {
        super(context, theme);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        this.score = (int) rating;
        if (score > 0) {
            // A rating of 3 selects labels[2], so the label array needs an entry for each star. A
            // rating of 0 leaves the label unchanged.
            this.selectedLabel = this.labels[score - 1];
            this.tipText.setText(this.selectedLabel);
        }
    }

    private void onSubmit(View view) {
        Logger7.log("scoreUrl", "scoreUrl==" + scoreUrl);
        // Without a URL nothing happens and the dialog stays open.
        if (!TextUtils.isEmpty(scoreUrl)) {
            EgameBrowserActivity.launchWithUrl(this.context, this.scoreUrl);

            EventBus.getDefault().post(new FocusEvent(0, 0L));
            this.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int action = event.getAction();
        int key = event.getKeyCode();

        Logger7.log("action", "action==" + action + "  code=" + key);
        // Only key-down events (action 0) are inspected; every event still reaches the default
        // dispatch unless it is consumed first.
        if (action == 0) {
            switch (key) {
                case 21:
                    // Key 21 is consumed while the score is 1, so the rating bar never receives it
                    // at that value.
                    if (this.score == 1) {
                        return true;
                    }
                    break;

                case 23:
                case 66:
                    // While the submit button has focus, these keys fall through to it. Otherwise
                    // the listener must already be set through setOnScoreListener.
                    if (!this.submitButton.hasFocus()) {
                        this.listener.onScoreSelected(this.score);
                        this.dismiss();
                    }
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 这里如果score传的值为0 则默认为5
     */
    public void setScore(int score) {
        this.score = score;

        // The views and labels exist only after onCreate. Before that, only the field is stored,
        // and onCreate applies it.
        if (this.tipText != null && this.labels != null && labels.length > 0 && score > 0) {
            this.selectedLabel = this.labels[score - 1];
            this.tipText.setText(this.selectedLabel);
        }

        // With a zero or negative score, both the rating and the score become 5. Any label update
        // then comes only from the rating bar's change listener, not from the block above.
        if (this.ratingBar != null) {
            if (score > 0) {
                this.ratingBar.setRating((float) score);
            } else {
                this.score = 5;
                this.ratingBar.setRating(5.0F);
            }
        }
    }

    public void setOnScoreListener(ScoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492950);

        tipText = (TextView) this.findViewById(R.id.score_user_tips_tv);
        ratingBar = (RatingBar) this.findViewById(R.id.score_user_rb);
        submitButton = this.findViewById(R.id.score_user_submit_view);

        ViewCompat.setBackground(submitButton, ShapeDrawables.createRoundFillSelector(this.context));
        // Labels are loaded before setScore runs below, because setScore indexes them.
        this.labels = context.getResources().getStringArray(2130903041);

        if (TextUtils.isEmpty(scoreUrl)) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }

        String submitText = PreferenceUtil.getEntranceMsg();
        if (!TextUtils.isEmpty(submitText)) {
            this.submitButton.setText(submitText);
        }

        // The listener is attached before setScore, so the rating that setScore applies, including
        // the default 5, can also update the label through onRatingChanged.
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            onRatingChanged(ratingBar, rating, fromUser);
        });
        setScore(this.score);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

        submitButton.setOnClickListener((v) -> onSubmit(v));
    }

    public interface ScoreListener {
        void onScoreSelected(int score);
    }
}
