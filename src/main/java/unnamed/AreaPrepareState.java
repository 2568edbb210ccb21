/*
 * A game-flow module that acts only on start, putting the network client in ACC mode before
 * switching the flow to the area-preparation state.
 */
package unnamed;

import com.draletro.core.gameFlow.GameFlowState;
import com.draletro.core.network.api.NetworkApiConfig;

public class AreaPrepareState extends GameModule {
    @Override
    public void onTick(long time) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {
        NetworkClient.getInstance().setAccMode(NetworkApiConfig.AccMode.ACC);
        switchTo(GameFlowState.prepareArea);
    }

    @Override
    public void onReset() {

    }
}
