package unnamed;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.gameFlow.GameFlowState;

import java.util.LinkedHashMap;

/**
 * The game flow as the SDK sees it: its current state, the states passed since init, and the
 * requests to start a state or the release.
 */
public interface GameFlowApi {
    GameFlowState getState();

    boolean startRelease(ReportCode code);

    boolean isReleasing();

    boolean hasState(GameFlowState state);

    boolean isInState(GameFlowState state);

    void startState(GameFlowState state, LinkedHashMap<String, Object> extra);

    void init();

    boolean isPlaying();
}
