/*
 * Reads "module_id" from the intent and asks a ChannelCardPresenter, with this activity as its
 * view, to load that module from 0. showModule then puts the module name in the title and the
 * first card's posters and video on the cover. The other view callbacks are empty, so errors and
 * responses leave the screen as it is.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.view.GameCoverView;
import unnamed.CardItem;
import unnamed.ChannelCardPresenter;

/**
 * The video benefit page (extra "module_id"): loads the module's cards and plays the first card's
 * video (or shows its posters) with its name.
 */
public class VideoBenefitActivity extends BaseActivity implements ChannelCardPresenter.ChannelCardView {

    private GameCoverView cover;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_benefit);
        cover = findViewById(R.id.video_benefit_cover);
        titleView = findViewById(R.id.tv_video_benefit_title);
        String moduleId = getIntent().getStringExtra("module_id");
        // With no module id nothing is requested and the page stays as laid out.
        if (moduleId != null) {
            new ChannelCardPresenter(this, this).loadChannelContent(moduleId, 0);
        }
    }

    @Override
    public void showModule(String name, ArrayList<CardItem> list) {
        // Skipped while the screen is closing or when the module has no cards; only the first card
        // is ever shown.
        if (isFinishing() || list.isEmpty()) {
            return;
        }
        // An empty name leaves the title the layout already had.
        if (!name.isEmpty()) {
            titleView.setText(name);
        }
        CardItem item = list.get(0);
        cover.setBannersAndVideo(item.getPosterUrls(), item.getVideoUrl());
    }

    @Override
    public void showError() {
    }

    /**
     * Overrides BaseActivity.showLoading with nothing, so no loading dialog appears while the
     * module loads.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onResponse(int code, Object data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown has hidden any loading dialog, then frees the cover's
        // video.
        cover.releaseVideo();
    }
}
