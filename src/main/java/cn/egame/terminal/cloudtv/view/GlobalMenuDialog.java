/*
 * Shows a menu dialog of six text entries and forwards each click, and the back key, to a
 * MenuListener. The constructor stores the performance state. onCreate binds the views, gives each
 * entry its own item background and uses AppConfig and AppInfo2 to decide which entries show, then
 * registers the dialog itself as click handler for all six. setMenuListener must be called before
 * the dialog takes input, because clicks and back presses call the listener with no null check.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

import unnamed.AppConfig;
import unnamed.AppInfo2;
import unnamed.DrawableFactory;

public class GlobalMenuDialog extends Dialog implements View.OnClickListener {

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ALTERNATE = 1;

    @Bind(R.id.tv_continue_game)
    TextView tvContinueGame;
    @Bind(R.id.tv_operation)
    TextView tvOperation;
    @Bind(R.id.tv_buy_time)
    TextView tvBuyTime;
    @Bind(R.id.tv_perfermance)
    TextView tvPerfermance;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_buy_hand_shank)
    TextView tvBuyHandShank;
    @Bind(R.id.tv_exit)
    TextView tvExit;

    private MenuListener listener;

    private Context context;

    private int menuType;

    /**
     * Picks the performance entry's label: true shows the game_menu_performance_off string, false
     * shows the on string.
     */
    private boolean performanceOn;

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * performanceOn is unboxed into the field, so passing null throws NullPointerException.
     */
    public GlobalMenuDialog(Context context, int type,Boolean performanceOn) {
        super(context, R.style.GlobalMenuStyle);
        this.context = context;
        this.menuType = type;
        this.performanceOn=performanceOn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_global_menu);
        ButterKnife.bind(this);
        setupViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        tvExit.setOnClickListener(this);
        tvContinueGame.setOnClickListener(this);
        tvBuyTime.setOnClickListener(this);
        tvBuyHandShank.setOnClickListener(this);
        tvOperation.setOnClickListener(this);
        tvPerfermance.setOnClickListener(this);
    }

    private void setupViews() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setAttributes(window.getAttributes());

        ViewCompat.setBackground(tvContinueGame, DrawableFactory.createItemBackground(context));
        ViewCompat.setBackground(tvExit, DrawableFactory.createItemBackground(context));
        ViewCompat.setBackground(tvOperation, DrawableFactory.createItemBackground(context));
        ViewCompat.setBackground(tvBuyTime, DrawableFactory.createItemBackground(context));
        ViewCompat.setBackground(tvPerfermance, DrawableFactory.createItemBackground(context));
        ViewCompat.setBackground(tvBuyHandShank, DrawableFactory.createItemBackground(context));

        tvTitle.setVisibility(View.GONE);

        tvPerfermance.setText(performanceOn?context.getResources().getString(R.string.game_menu_performance_off):
                context.getResources().getString(R.string.game_menu_performance_on));
        // Buy time shows only when AppConfig enables it and AppInfo2 does not disable it; either
        // check alone can hide it.
        if (!AppConfig.getInstance().isBuyTimeEnabled()  || AppInfo2.isBuyTimeDisabled()) {
            tvBuyTime.setVisibility(View.GONE);
        } else {
            tvBuyTime.setVisibility(View.VISIBLE);
        }
        // This entry follows the single AppConfig flag and is visible unless that flag says
        // hidden.
        if (!AppConfig.getInstance().isBuyHandShankHidden()) {
            tvBuyHandShank.setVisibility(View.VISIBLE);
        } else {
            tvBuyHandShank.setVisibility(View.GONE);
        }
        tvPerfermance.setVisibility(View.VISIBLE);

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids outside the six entries fall to default and do nothing.
        switch (v.getId()) {
            case R.id.tv_exit:
                listener.onExit();
                break;

            case R.id.tv_continue_game:
                listener.onContinueGame();
                break;
            case R.id.tv_buy_hand_shank:
                listener.onBuyHandShank();
                break;
            case R.id.tv_operation:
                listener.onOperation();
                break;
            case R.id.tv_buy_time:
                listener.onBuyTime();
                break;
            case R.id.tv_perfermance:
                listener.onPerformance();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only the back key's down event is consumed and passed to onBackPressed, so Dialog's own
        // back handling never sees it and closing on back is left to the listener. Every other key
        // goes through the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            listener.onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Callbacks for the six entries plus the back key, each run from the click or key dispatch
     * that triggered it.
     */
    public interface MenuListener {
        void onExit();

        void onContinueGame();

        void onBuyHandShank();

        void onOperation();

        void onBuyTime();

        void onBackPressed();

        void onPerformance();
    }


}
