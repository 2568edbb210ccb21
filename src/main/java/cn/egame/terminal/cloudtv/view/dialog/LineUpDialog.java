/*
 * Shows a queue screen for a waiting user: their position, the queue size, a tip chosen by
 * membership status, and buttons to open membership, continue waiting or exit. The constructor
 * stores the numbers and flags. onCreate binds the views, and setupViews renders them once;
 * updateLine later refreshes the numbers on the same views. Two panels share the space: the Back
 * key swaps the queue panel for the exit panel, and the continue button swaps it back, so Back
 * does not close the dialog. Exit and open-membership presses go to the LineUpListener.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.TimeLoadingView;

import unnamed.ShapeDrawables;

public class LineUpDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.tv_continue)
    public TextView mTvContinue;
    @BindView(R.id.desc_tv)
    public TextView mDescTv;
    @BindView(R.id.tv_current_location)
    public TextView mTvCurrentLocation;
    @BindView(R.id.tv_line_all_people)
    public TextView mTvLineAllPeople;
    @BindView(R.id.tv_people)
    public TextView mTvPeople;
    @BindView(R.id.rl_line)
    public LinearLayout mRlLine;
    @BindView(R.id.rl_exit_game)
    public RelativeLayout mRlExitGame;
    @BindView(R.id.tv_button_tips)
    public TextView mTvButtomTips;
    @BindView(R.id.tv_open_vip)
    public TextView mTvOpenVip;
    @BindView(R.id.tv_exit)
    public TextView mTvExit;

    @BindView(R.id.tv_loading)
    public TimeLoadingView mTvLoading;
    @BindView(R.id.tv_title_tips)
    public TextView mTvTitleTips;
    private Context context;
    /**
     * Queue length, clamped to 99 in setupViews.
     */
    private int totalLine;
    private int currentLine;
    /**
     * Together with isWeier, picks the tip text and whether the open-membership button or the
     * loading view shows.
     */
    private boolean isVip;
    private boolean isWeier;
    private LineUpListener listener;

    /**
     * lineLocation is the user's queue position. Nothing is rendered here; the values wait for
     * setupViews.
     */
    public LineUpDialog(@NonNull Context context, int lineLocation, int totalLine, boolean isVip,boolean isWeier) {
        super(context, R.style.dialog_theme);
        this.currentLine = lineLocation;
        this.totalLine = totalLine;
        this.isVip = isVip;
        this.isWeier = isWeier;
        this.context = context;
    }

    // Pads single digits with a leading zero
    private String formatNumber(int number) {
        String str;
        // Negative numbers and numbers with two or more digits are printed as they are: 7 gives
        // "07", 0 gives "00", 42 gives "42", -3 gives "-3".
        if (number < 0 || number > 9) {
            str = String.valueOf(number);
        } else {
            str = "0" + number;
        }
        return str;
    }

    private void showLineLayout(boolean showLine) {
        // INVISIBLE rather than GONE keeps each panel's layout space while it is hidden, so
        // swapping panels does not reflow the dialog.
        mRlLine.setVisibility(showLine ? View.VISIBLE : View.INVISIBLE);
        mRlExitGame.setVisibility(showLine ? View.INVISIBLE : View.VISIBLE);
    }

    private void setupViews() {
        showLineLayout(true);
        // Caps the value so the counter never exceeds two digits: a total of 150 shows as "/99".
        // Unlike updateLine, this overwrites the stored fields.
        if (this.totalLine >= 99) {
            this.totalLine = 99;
        }
        if (this.currentLine >= 99) {
            this.currentLine = 99;
        }
        // One typeface loaded from the app assets is shared by the three number views.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "font/YouSheBiaoTiHei-2.ttf");
        mTvCurrentLocation.setTypeface(typeface);
        mTvLineAllPeople.setTypeface(typeface);
        mTvPeople.setTypeface(typeface);
        mTvLineAllPeople.setText("/" + totalLine);
        mTvCurrentLocation.setText(formatNumber(currentLine));
        // The first matching flag wins. Members get the member tip and the loading view, with no
        // open-membership button. isWeier users get the trial tip with the same layout. Everyone
        // else gets the open-membership button and no loading view.
        if (isVip) {
            mTvTitleTips.setText(context.getResources().getString(R.string.vip_exit_wait_tips));
            mTvOpenVip.setVisibility(View.GONE);
            mTvLoading.setVisibility(View.VISIBLE);
        } else if (isWeier) {
            mTvTitleTips.setText(context.getResources().getString(R.string.vip_exit_wait_trial_tips));
            mTvOpenVip.setVisibility(View.GONE);
            mTvLoading.setVisibility(View.VISIBLE);
        } else {
            mTvTitleTips.setText(context.getResources().getString(R.string.vip_exit_wait_novip_tips));
            mTvOpenVip.setVisibility(View.VISIBLE);
            mTvLoading.setVisibility(View.GONE);
        }
        ViewCompat.setBackground(mTvOpenVip, ShapeDrawables.createRoundSelectorO(context));
        ViewCompat.setBackground(mTvContinue, ShapeDrawables.createRoundSelectorO(context));
        ViewCompat.setBackground(mTvExit, ShapeDrawables.createRoundSelectorO(context));
        // The dialog itself handles all three buttons in onClick, dispatching on the view id.
        mTvOpenVip.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_vip:
                listener.onOpenVip();
                break;
            case R.id.tv_continue:
                // Continue only swaps the exit panel back to the queue panel; the listener is not
                // told.
                mRlExitGame.setVisibility(View.INVISIBLE);
                mRlLine.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_exit:
                listener.onExit();
                break;

        }

    }

    public void setListener(LineUpListener listener) {
        this.listener = listener;
    }

    // Back key shows the exit layout instead of closing the dialog
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            showLineLayout(false);
            // Consumed, so Back never reaches Dialog's default cancel handling.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * location is the queue position and total the queue length, both capped at 99 for display only.
     * currentLine and totalLine are not changed. Must run after onCreate, since it writes the
     * bound views directly.
     */
    public void updateLine(int location, int total, boolean isVip) {
        this.isVip = isVip;
        if (location >= 99) {
            location = 99;
        }
        String strLineAll = "/" + (total >= 99 ? 99 : total);
        String strCurLocation = formatNumber(location);
        mTvCurrentLocation.setText(strCurLocation);
        mTvLineAllPeople.setText(strLineAll);
        // Only a change to member status is reflected here. If isVip is false, or for isWeier
        // users, the tip and buttons set earlier stay as they were. For example, a non-member who
        // becomes a member while waiting gets the loading view and loses the open-membership
        // button.
        if (this.isVip && isWeier == false) {
            mTvLoading.setVisibility(View.VISIBLE);

            mTvTitleTips.setText(context.getResources().getString(R.string.vip_exit_wait_tips));
            mTvTitleTips.setVisibility(View.VISIBLE);
            mTvOpenVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_line_up_layout);
        // Must follow setContentView and precede setupViews, which reads the bound fields.
        ButterKnife.bind(this);
        setupViews();
    }

    public interface LineUpListener {
        void onExit();

        void onOpenVip();
    }
}
