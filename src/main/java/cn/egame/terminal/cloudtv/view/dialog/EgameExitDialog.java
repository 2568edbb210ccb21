/*
 * showOrExit is the entry point. It posts an ExitAppEvent at once when UserManager reports direct
 * exit, or else opens this full-screen dialog, and reports a quit tracking event either way. The
 * dialog has a button that only dismisses it, which gets focus first, and an exit button that
 * dismisses it and posts ExitAppEvent. The constructor also requests a recommended-games channel;
 * a non-empty result fills a fixed horizontal row, and an empty one hides the row and its title.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.RecommendGameAdapter;
import cn.egame.terminal.cloudtv.bean.ClassifyBean;
import cn.egame.terminal.cloudtv.event.ExitAppEvent;
import cn.egame.terminal.net.exception.TubeException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import unnamed.EventTracker;
import unnamed.HttpCallback3;
import unnamed.HttpRequestHelper;
import unnamed.Logger7;
import unnamed.ShapeDrawables;
import unnamed.UserManager;

/**
 * 退出提示框
 */
public class EgameExitDialog extends Dialog {

    private Context context;

    @BindView(R.id.btnOk)
    public TextView btnOk;
    @BindView(R.id.btnExit)
    public TextView btnExit;
    @BindView(R.id.recommendRecyclerView)
    public RecyclerView recommendRecyclerView;
    /**
     * Created only when a non-empty game list arrives; it is null until then.
     */
    private RecommendGameAdapter adapter;
    @BindView(R.id.exitTitle)
    public TextView exitTitle;

    /**
     * Private: dialogs are opened through showOrExit.
     */
    private EgameExitDialog(Context context) {
        // All setup happens in the constructor: inflate, bind, style the buttons, set focus and
        // start the request.
        super(context, R.style.egame_full_dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_egame_exit);

        // Binding must come before applyBackgrounds and the focus calls, which use the bound
        // fields.
        ButterKnife.bind(this);

        applyBackgrounds();

        btnOk.requestFocus();
        // Pressing down from the first button moves to the exit button.
        btnOk.setNextFocusDownId(R.id.btnExit);

        // The dialog shows at once and the row is filled when the response arrives. The callback
        // changes views, which Android allows only on the main thread.
        HttpRequestHelper.getWithParams(context, "http://api.example/api/v2/tv/cloud/channel/details.json?channel_id=419",
                null, new HttpCallback3<ClassifyBean>() {
                    @Override
                    public void onEmpty() {
                        recommendRecyclerView.setVisibility(View.GONE);
                        exitTitle.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ClassifyBean result) {
                        List games = result.getContentList();
                        // For example, three games show the title and a three-item row, while zero
                        // games hide both, as onEmpty does.
                        if (games.size() > 0) {
                            exitTitle.setVisibility(View.VISIBLE);
                            adapter = new RecommendGameAdapter();
                            adapter.setChannels(games);
                            // Scrolling is turned off in both directions, and nested scrolling
                            // too, so the row stays fixed.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }

                                @Override
                                public boolean canScrollHorizontally() {
                                    return false;
                                }
                            };
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recommendRecyclerView.setNestedScrollingEnabled(false);
                            recommendRecyclerView.setLayoutManager(layoutManager);
                            recommendRecyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            recommendRecyclerView.setVisibility(View.GONE);
                            exitTitle.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(TubeException tubeException) {
                        // Failure only logs after the default handling, leaving the row and title
                        // as the layout set them.
                        super.onFailed(tubeException);
                        Logger7.log("get recommend games fail");
                    }
                });
    }

    /**
     * The tracking report runs in both branches, after posting the exit event or after showing the
     * dialog.
     */
    public static void showOrExit(Context context) {
        if (UserManager.getInstance().isDirectExit()) {
            EventBus.getDefault().post(new ExitAppEvent(true));
        } else {
            new EgameExitDialog(context).show();
        }
        EventTracker.create(context, "g_quit_client").setType(2).report("");
    }

    public void applyBackgrounds() {
        ViewCompat.setBackground(btnOk, ShapeDrawables.createCircleTintSelector(getContext()));
        ViewCompat.setBackground(btnExit, ShapeDrawables.createCircleTintSelector(getContext()));
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only delegates, so Back gets the default Dialog handling.
        return super.dispatchKeyEvent(event);
    }


    /**
     * Only closes the dialog; it posts no event.
     */
    @OnClick(R.id.btnOk)
    public void onButtonOk(View view) {
        dismiss();
    }

    /**
     * The dialog is dismissed before ExitAppEvent is posted.
     */
    @OnClick(R.id.btnExit)
    public void onExtraButtonClick(View view) {
        dismiss();
        EventBus.getDefault().post(new ExitAppEvent(true));
    }
}
