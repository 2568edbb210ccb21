package cn.egame.terminal.cloudtv.fragment;

import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import unnamed.BaseFragment;

/**
 * The page shown while a game of this screen is being played: the game's name, the remaining
 * play time and the connected gamepads (args "game_id", "game_name").
 */
public class PlayingGameFragment extends BaseFragment {

    private TextView stateView;
    private TextView timeView;
    private TextView handShankView;

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_playing_game;
    }

    @Override
    public void initViews() {
        TextView nameView = getView().findViewById(R.id.tv_playing_name);
        stateView = getView().findViewById(R.id.tv_playing_state);
        timeView = getView().findViewById(R.id.tv_playing_time);
        handShankView = getView().findViewById(R.id.tv_playing_handshank);
        nameView.setText(getArguments() == null ? "" : getArguments().getString("game_name", ""));
        stateView.setText(R.string.home_playing);
    }

    /** Back to the state before playing, when the activity resets its playing page. */
    public void reset() {
        if (stateView != null) {
            stateView.setText(R.string.home_playing_ended);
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
            timeView.setText(getString(R.string.home_remain_minutes, time / 60));
        }
    }
}
