package unnamed;

import android.content.Context;

import com.draletro.core.api.APIFactory;
import com.draletro.core.api.ILightPlay;

/**
 * Creates the cloud game player for LightPlayActivity and tells the backend which charge a started
 * game runs under.
 */
public class PlaySdkManager {
    private static final String TAG = "PlaySdkManager";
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

    public void reportCharge(String gameId, String chargeId, String userCode) {
        LightCloudManager.getInstance().notifyGameStart(gameId, chargeId, userCode);
    }
}
