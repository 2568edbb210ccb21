package unnamed;

import com.draletro.core.gameFlow.GameFlowState;

import java.util.LinkedHashMap;

/**
 * Re-enters the game: allocates the resource again as a relaunch of the running game.
 */
public class AllocateResourceStep extends GameModule {
    @Override
    public void onStart() {
        LinkedHashMap<String, Object> extra = new LinkedHashMap<>();
        extra.put("IS_RALLOCETYPE", Boolean.TRUE);
        setGameFlow(GameFlowState.allocResource, extra);
    }
}
