package unnamed;

import com.draletro.core.gameFlow.GameFlowState;

/**
 * Posted by the flow manager before it switches states: the state left and the state entered
 * (state and newState both name the entered one).
 */
public class StateChangeEvent extends BaseEvent {
    public GameFlowState oldState;
    public GameFlowState newState;
    public GameFlowState state;

    public StateChangeEvent(GameFlowState oldState, GameFlowState newState) {
        this.oldState = oldState;
        this.newState = newState;
        this.state = newState;
    }

    @Override
    public String toString() {
        return "StateChangeEvent{" + oldState + " -> " + newState + "}";
    }
}
