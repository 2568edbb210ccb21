package unnamed;

import com.draletro.core.gameFlow.GameFlowState;

import java.util.LinkedHashMap;

/**
 * One step of the game flow (see GameFlowState): created by reflection, initialised with its state,
 * the callback that switches states and the arguments of the switch, then started and later released.
 */
public interface GameFlowInstance {

    /** Switches the flow to another state; implemented by the flow manager. */
    interface FlowCallback {
        void startState(GameFlowState state, LinkedHashMap<String, Object> extra);
    }

    void init(GameFlowState state, FlowCallback listener, LinkedHashMap<String, Object> args);

    void start();

    void release();

    GameFlowState getState();

    void onTick(long time);
}
