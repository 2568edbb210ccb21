/*
 * Shows one game's details. initViews reads the arguments, binds the views and calls loadDetail,
 * which fetches the detail JSON and, on success, hands the bean to showDetail. showDetail stores
 * the bean, fills the text, passes the pictures and the first video to a CloudGameDetailsActivity
 * host, and triggers the automatic start. startGame acts only once detail is set, so the button
 * does nothing until loading succeeds. onRestore, onHandShakeChange and updateTime are called from
 * outside and do nothing before the views are bound.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.CloudGameDetailsActivity;
import cn.egame.terminal.cloudtv.activitys.GameDetailsActivity;
import cn.egame.terminal.cloudtv.bean.GameDetail;
import cn.egame.terminal.cloudtv.bean.GameDetailBean;
import cn.egame.terminal.cloudtv.bean.GameVideoBean;
import cn.egame.terminal.net.exception.TubeException;

/**
 * A game's page (args "game_id", "autoRun", "from"): loads game_detail.json and shows the game's
 * name, recommendation and introduction, the remaining play time and the gamepads. "开始游戏" opens
 * the game's start flow (GameDetailsActivity); with autoRun 1 it opens as soon as the game is
 * loaded. Inside CloudGameDetailsActivity the game's pictures and video go to its cover.
 */
public class GameFragment extends BaseFragment {

    private String gameId;
    private int autoRun;
    private int from;
    private TextView nameView;
    private TextView recommendView;
    private TextView introView;
    private TextView timeView;
    private TextView handShankView;
    private Button startButton;
    private GameDetailBean detail;

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    public void initViews() {
        // getArguments() is null when the fragment was made without a bundle; the empty bundle
        // then gives a null game id and zero defaults.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        gameId = args.getString("game_id");
        autoRun = args.getInt("autoRun", 0);
        from = args.getInt("from", 0);
        nameView = getView().findViewById(R.id.tv_game_name);
        recommendView = getView().findViewById(R.id.tv_game_recommend);
        introView = getView().findViewById(R.id.tv_game_intro);
        timeView = getView().findViewById(R.id.tv_game_time);
        handShankView = getView().findViewById(R.id.tv_game_handshank);
        startButton = getView().findViewById(R.id.btn_game_start);
        startButton.setOnClickListener(v -> startGame());
        startButton.requestFocus();
        // The host gets the source and the game id before loading starts, with a null id passed as
        // an empty string.
        if (getActivity() instanceof CloudGameDetailsActivity) {
            ((CloudGameDetailsActivity) getActivity()).setGameParams(from, gameId == null ? "" : gameId);
        }
        loadDetail();
    }

    private void loadDetail() {
        // Without an id no request is made, and the failure text is shown at once.
        if (TextUtils.isEmpty(gameId)) {
            nameView.setText(R.string.home_game_load_failed);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", gameId);
        HttpRequestHelper.getWithParams(getActivity(), "http://gateway.example/api/v2/tv/cloud/game_detail.json", params,
                new JsonResultParser<GameDetail>() {
                    @Override
                    public GameDetail doInBackground(JSONObject json) {
                        // Anything other than code 0 with an ext object yields null, which
                        // onSuccess then treats as a failure.
                        if (json == null || json.optInt("code", -1) != 0 || json.optJSONObject("ext") == null) {
                            return null;
                        }
                        // Only the ext object is mapped onto GameDetail by Gson.
                        return new Gson().fromJson(json.optJSONObject("ext").toString(), GameDetail.class);
                    }

                    @Override
                    public void onSuccess(GameDetail gameDetail) {
                        // The response may arrive after the fragment has left its activity; in
                        // that case the views are not touched.
                        if (getActivity() == null) return;
                        if (gameDetail == null || gameDetail.getGame_detail() == null) {
                            // A null result, or one without a game detail, takes the same path as
                            // a network failure and shows the load-failed text.
                            onFailed(new TubeException("服务器返回数据异常！"));
                            return;
                        }
                        showDetail(gameDetail.getGame_detail());
                    }

                    @Override
                    public void onFailed(TubeException e) {
                        if (getActivity() == null) return;
                        nameView.setText(R.string.home_game_load_failed);
                    }
                });
    }

    private void showDetail(GameDetailBean bean) {
        detail = bean;
        nameView.setText(bean.getGame_name());
        recommendView.setText(bean.getGame_recommend());
        introView.setText(bean.getGame_introduction());
        Activity activity = getActivity();
        if (activity instanceof CloudGameDetailsActivity) {
            ArrayList<String> images = new ArrayList<>();
            if (bean.getGame_view_images() != null) {
                images.addAll(bean.getGame_view_images());
            }
            String videoUrl = "";
            List<GameVideoBean> videos = bean.getGame_video();
            if (videos != null && !videos.isEmpty()) {
                // Only the first video is used; a null file name is passed on as an empty string
                // below.
                videoUrl = videos.get(0).getVideo_file();
            }
            CloudGameDetailsActivity details = (CloudGameDetailsActivity) activity;
            details.setVideoInfo(videoUrl == null ? "" : videoUrl, images);
            // Banners are shown only when there is at least one picture; the video info is set
            // either way.
            if (!images.isEmpty()) {
                details.showBanners(images, videoUrl == null ? "" : videoUrl);
            }
        }
        if (autoRun == 1) {
            // Clearing autoRun first makes the automatic start happen once; later clicks on the
            // button still go through startGame.
            autoRun = 0;
            startGame();
        }
    }

    /** Opens the start flow of the game; nothing happens before the game is loaded. */
    private void startGame() {
        // A click is ignored before the detail has loaded or once the fragment is detached.
        if (detail == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
        intent.putExtra(GameDetailsActivity.EXTRA_GAME_ID, gameId);
        startActivity(intent);
    }

    /** Called when the page above this one is closed: the start button takes focus again. */
    public void onRestore() {
        // startButton is null before initViews has run, so an early call does nothing.
        if (startButton != null) {
            startButton.requestFocus();
        }
    }

    public void onHandShakeChange(int count) {
        if (handShankView != null) {
            handShankView.setText(getString(R.string.home_handshank_count, count));
        }
    }

    /** Shows the remaining play time, given in seconds. */
    public void updateTime(int time) {
        if (timeView != null) {
            // Seconds are shown as whole minutes, rounded down by integer division: 150 becomes 2,
            // and anything under 60 shows 0.
            timeView.setText(getString(R.string.home_remain_minutes, time / 60));
        }
    }
}
