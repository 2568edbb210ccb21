/*
 * Handles the user's request to leave the app. showOrExit posts an ExitAppEvent straight away for
 * a logged-in user and otherwise shows this dialog. The constructor binds the layout's views,
 * styles the buttons and gives focus to the confirm button. It then requests a recommendation list
 * over HTTP. The callback hides the title and list when the request starts and shows them only if
 * the response has items, filled into a horizontal row. The confirm button only dismisses the
 * dialog, while the extra button dismisses it and posts ExitAppEvent(true).
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ClassifyBean;
import cn.egame.terminal.cloudtv.event.ExitAppEvent;
import cn.egame.terminal.net.exception.TubeException;

import java.util.List;

import unnamed.ClickReporter;
import unnamed.DataCallback;
import unnamed.DrawableFactory;
import unnamed.HttpClient2;
import unnamed.Logger3;
import unnamed.RecommendAdapter;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;

public class EgameExitDialog extends Dialog {
    @Bind(R.id.sureExit)
    TextView btnOk;

    @Bind(R.id.extraButton)
    TextView btnExit;

    @Bind(R.id.recommendRecyclerView)
    RecyclerView recommendRecyclerView;

    @Bind(R.id.exitTitle)
    TextView exitTitle;

    private RecommendAdapter recommendAdapter;

    private Context context;

    public static void showOrExit(Context context) {
        if (UserManager.getInstance().isLogin()) {
            EventBus.getDefault().post(new ExitAppEvent(true));
        } else {
            new EgameExitDialog(context).show();
        }
        // Runs on both branches, after either the exit event or the dialog.
        ClickReporter.create(context,"g_quit_client").setPosition("").setTitle("触发退出提示");
    }

    /**
     * Private so that showOrExit alone decides whether the dialog appears at all.
     */
    private EgameExitDialog(Context context) {
        super(context, R.style.OAdialog);
        this.context = context;
        setContentView(R.layout.egame_dialog_exit);
        // Binding must follow setContentView so the views exist; the next three lines use the
        // bound fields and would hit null if bind came later.
        ButterKnife.bind(this);
        applyButtonBackgrounds();
        btnOk.requestFocus();
        // Pressing down from the focused confirm button moves focus to the extra button.
        btnOk.setNextFocusDownId(R.id.extraButton);

        // The callbacks reach into exitTitle and recommendRecyclerView, so this request is started
        // only after the views are bound.
        HttpClient2.get(context, "http://api.example/api/v2/tv/cloud/channel/details.json?channel_id=419", null, new DataCallback<ClassifyBean>() {
            @Override
            public void onSuccess(ClassifyBean data) {
                final List channelBeans = data.getContentList();
                // An empty list takes the else branch, keeping the title and list GONE, as onStart
                // left them.
                if (channelBeans.size() > 0) {
                    exitTitle.setVisibility(View.VISIBLE);
                    recommendRecyclerView.setVisibility(View.VISIBLE);
                    recommendAdapter = new RecommendAdapter();
                    recommendAdapter.setData(channelBeans);

                    // Both scroll directions are turned off, so the horizontal row shows the items
                    // that fit and never scrolls.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }

                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    // With nested scrolling off as well, the list does not take part in scrolling
                    // with its parent.
                    recommendRecyclerView.setNestedScrollingEnabled(false);
                    recommendRecyclerView.setLayoutManager(layoutManager);
                    recommendRecyclerView.setAdapter(recommendAdapter);
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    recommendRecyclerView.setVisibility(View.GONE);
                    exitTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
                // Both views stay hidden until onSuccess finds items, so nothing half-filled
                // appears while waiting.
                recommendRecyclerView.setVisibility(View.GONE);
                exitTitle.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(TubeException exception) {
                super.onFailed(exception);
                Logger3.error("get recommend games fail");
            }
        });
    }

    public void applyButtonBackgrounds() {
        // The factory is called once per button rather than sharing one call's result.
        ViewCompat.setBackground(btnOk, DrawableFactory.getButtonBackground(getContext()));
        ViewCompat.setBackground(btnExit, DrawableFactory.getButtonBackground(getContext()));
    }

    @OnClick(R.id.sureExit)
    void onButtonOk(View view) {
        dismiss();
    }

    @OnClick(R.id.extraButton)
    void onExtraButtonClick(View view) {
        // The dialog closes before the exit event is posted.
        dismiss();
        EventBus.getDefault().post(new ExitAppEvent(true));
    }

}
