package unnamed;

import android.app.Activity;

import cn.egame.terminal.cloudtv.activitys.LightPlayActivity;
import cn.egame.terminal.cloudtv.activitys.PlayingGameActivity;
import cn.egame.terminal.cloudtv.bean.PlayGameBean;

/**
 * Hands a game to its player screen for a result: cloud type 1 (跳转) plays in LightPlayActivity,
 * any other type (0, 大厅) in PlayingGameActivity. A null game starts nothing.
 */
public class GameLauncher {

    public static final int CLOUD_TYPE_JUMP = 1;

    private final Activity activity;

    private GameLauncher(Activity activity) {
        this.activity = activity;
    }

    public static GameLauncher with(Activity activity) {
        return new GameLauncher(activity);
    }

    public void launch(int requestCode, PlayGameBean game) {
        if (game == null) {
            return;
        }
        if (game.cloudType == CLOUD_TYPE_JUMP) {
            LightPlayActivity.start(activity, game.appId, game.gameIcon, game.times, game.isHandle,
                    game.gameHandlePic, game.gameShotPic, game.gameId, requestCode);
        } else {
            PlayingGameActivity.start(activity, game.appId, game.gameIcon, game.times, game.isHandle,
                    game.gameHandlePic, game.gameShotPic, requestCode, game.isSense, game.gameId);
        }
    }
}
