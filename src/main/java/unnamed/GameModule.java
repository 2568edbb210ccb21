package unnamed;

import com.draletro.core.gameFlow.GameFlowState;

import java.util.LinkedHashMap;

/**
 * Base of the game flow steps: keeps the step's state, its arguments and the callback that moves
 * the flow on. start() runs onInit, onStart, onResume and onShow; release() runs onHide, onPause,
 * onStop and onReset. Steps override the hooks they need.
 */
public abstract class GameModule implements GameFlowInstance {
    protected GameFlowState state = GameFlowState.none;
    protected FlowCallback callback;
    protected LinkedHashMap<String, Object> args;
    private boolean started;

    @Override
    public void init(GameFlowState state, FlowCallback listener, LinkedHashMap<String, Object> args) {
        this.state = state;
        this.callback = listener;
        this.args = args;
    }

    @Override
    public void start() {
        Logger3.log(9, getTag(), "start " + state.getMsg());
        started = true;
        onInit();
        onStart();
        onResume();
        onShow();
    }

    @Override
    public void release() {
        if (!started) {
            return;
        }
        started = false;
        Logger3.log(9, getTag(), "release " + state.getMsg());
        onHide();
        onPause();
        onStop();
        onReset();
    }

    @Override
    public GameFlowState getState() {
        return state;
    }

    public String getTag() {
        return "GameStatus_" + state.name();
    }

    public String getClassTag() {
        return getTag();
    }

    /** The argument given to this step under key, or null. */
    public Object getParam(String key) {
        return args == null ? null : args.get(key);
    }

    public void setGameFlow(GameFlowState next) {
        setGameFlow(next, null);
    }

    public void setGameFlow(GameFlowState next, LinkedHashMap<String, Object> extra) {
        if (callback != null) {
            callback.startState(next, extra);
        }
    }

    public void proceedToFlow(GameFlowState next) {
        setGameFlow(next);
    }

    public void switchTo(GameFlowState next) {
        setGameFlow(next);
    }

    public void onInit() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onReset() {
    }

    @Override
    public void onTick(long time) {
    }

    public void onFrame(long time) {
    }
}
