package unnamed;

import android.content.Context;

import com.draletro.core.api.APIFactory;
import com.draletro.core.api.ILightPlay;

import java.util.HashMap;
import java.util.Map;

import cn.egame.terminal.net.exception.TubeException;

/**
 * Creates the cloud game player for LightPlayActivity and tells the backend which charge a started
 * game runs under.
 */
public class PlaySdkManager {
    private static final String TAG = "PlaySdkManager";
    private static final String GAME_START_URL = "https://api.example/api/v2/tv/cloud/weier/game_start.json";
    private static final PlaySdkManager INSTANCE = new PlaySdkManager();

    public static PlaySdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * The player initialised with the access key pair, this terminal and the signed-in user; null
     * when no player is available.
     */
    public ILightPlay createPlayer(String accessKey, String secretKey) {
        ILightPlay player = APIFactory.createILightPlay();
        if (player == null) {
            Logger3.log(9, TAG, "no player available");
            return null;
        }
        Context context = AppContextProvider.getContext();
        player.init(context, accessKey, secretKey, DeviceInfo.getTerminalId(), TokenStore.getUserId(context),
                "", "", false);
        return player;
    }

    /**
     * Tells the backend the game started under this charge id (the same notice as
     * LightCloudManager.notifyGameStart), so the play time is billed to it.
     */
    public void reportCharge(String gameId, String chargeId, String userCode) {
        Context context = AppContextProvider.getContext();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", TokenStore.getUserId(context));
        map.put("game_id", gameId);
        map.put("charge_id", chargeId);
        map.put("phone", userCode);
        HttpRequestHelper.getWithParams(context, GAME_START_URL, map, new HttpCallback3() {
            @Override
            public void onSuccess(Object obj) {
                Logger3.info(TAG, "游戏启动计费通知成功");
            }

            @Override
            public void onFailed(TubeException e) {
                Logger3.info(TAG, "游戏启动计费通知失败");
            }
        });
    }
}
