/*
 * Drives the game through a sequence of flow states. A lazily created singleton holds at most one
 * live GameFlowInstance, and that instance's state is the manager's state, or none when no flow
 * exists. init registers a repeating timeout that forwards ticks to the current flow, drops any
 * old flow, clears the recorded states and starts the init flow. Each later start releases the
 * previous flow, creates and starts the next one, refreshes config and records the state. Once the
 * releasing state is active, start refuses further transitions; unInit releases the flow, removes
 * the tick timeout and clears the recorded states.
 */
package unnamed;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.gameFlow.GameFlowState;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class GameFlowManager implements GameFlowApi, GameFlowInstance.FlowCallback {


    /**
     * Created on the first getInstance call and discarded by destroyInstance after unInit runs.
     */
    private static GameFlowManager instance;


    /**
     * Records each state started since the last init or unInit; keys map to themselves, so it
     * serves as a set queried by hasState.
     */
    public ConcurrentHashMap<GameFlowState,GameFlowState> stateMap = new ConcurrentHashMap<>();


    public GameFlowInstance currentFlow;

    public String tag = "GameFlow";


    public GameFlowManager() {

    }

    public static  GameFlowApi getInstance() {
        if (instance == null) {
            instance = new GameFlowManager();
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            instance.unInit();
            instance = null;
        }
    }



    @Override
    public GameFlowState getState() {
        return currentFlow != null ? currentFlow.getState() : GameFlowState.none;
    }

    @Override
    public synchronized boolean startRelease(ReportCode code) {
        // Release is refused before any flow exists (none) and while already releasing, so a
        // second release request returns false.
        if (!isInState(GameFlowState.none) && !isInState(GameFlowState.releasing)) {
            Logger3.d(9,tag,"startReleaseSDK");

            LinkedHashMap<String,Object> extra = new LinkedHashMap<>();
            // The report code reaches the releasing flow only through the extra map that
            // createInstance receives.
            extra.put("REPORT_CODE", code);
            start(GameFlowState.releasing, extra);
            return true;
        } else {
            Logger3.d(6,tag,"startReleaseSDK fail,state:"+getState());
            return false;
        }
    }


    @Override
    public boolean isReleasing() {
        return getState() == GameFlowState.releasing;
    }

    @Override
    public boolean hasState(GameFlowState state) {
        return stateMap.containsKey(state);
    }

    @Override
    public boolean isInState(GameFlowState state) {
        return getState() == state;
    }

    @Override
    public synchronized void startState(GameFlowState state, LinkedHashMap<String, Object> extra) {
        start(state, extra);
    }

    public void startFlow(GameFlowState state, LinkedHashMap<String, Object> extra){
        // Posted before the old flow is released, so the event's from-state is still the outgoing
        // flow's state.
        SdkEventBusImpl.getInstance().post(new StateChangeEvent(getState(),state));
        GameFlowState lastState = getState();
        releaseCurrentFlow();
        currentFlow = state.createInstance(this, extra);
        currentFlow.start();

        // Config refresh and state recording happen only after the new flow's start returns.
        ConfigManager.getInstance().update();
        stateMap.put(state,state);
    }




    public void clearReport(){
        TimeoutManager.getInstance().removeTimeout(CacheKeys.EVENT_TIMEOUT);
    }


    /**
     * 1、注册事件监听；
     * 2、启动初始化流程；
     */
    @Override
    public void init() {

        Logger3.d(9,tag,"API-> init");

        registerEventListener();

        // Dropping the old flow makes the state none, so start cannot refuse the init flow.
        if (currentFlow != null) {
            Logger3.d(6, tag, "you should call ILightPlay.release() befor ILightPlay.init()");
            currentFlow.release();
            currentFlow = null;
        }
        // Cleared so hasState reflects only states started after this init.
        stateMap.clear();

        start(GameFlowState.init, null);
    }


    public void start(GameFlowState state, LinkedHashMap<String, Object> extra) {
        Logger3.d(3, tag, "API-> start() ready start " + state.getMsg());
            //退出时不再往接下来往下走流程
            if (isInState(GameFlowState.releasing)) {
                Logger3.d(9, tag, "API-> start() ready start error, curStatus:" + getState());
            } else {
                startFlow(state, extra);
            }
    }

    public void registerEventListener() {
        TimeoutManager.getInstance().addTimeout(CacheKeys.EVENT_TIMEOUT, CacheKeys.EVENT_TIME_GAP, -1, new TimeoutCallback() {

            @Override
            public void onTimeout(String key, long time) {
                // Read once into a local so the null check and the onTick call use the same
                // reference even if currentFlow is replaced meanwhile.
                GameFlowInstance flow = currentFlow;
                if (flow != null) {
                    flow.onTick(time);
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return getState() == GameFlowState.playing;
    }



    public void releaseCurrentFlow(){
        if(currentFlow != null){
            currentFlow.release();
            currentFlow = null;
        }
    }



    /**
     * After this, getState reports none, ticks stop being scheduled and hasState is false for
     * every state.
     */
    public void unInit(){
        Logger3.d(9, tag, "API-> unInit");
        releaseCurrentFlow();
        clearReport();
        stateMap.clear();
    }
}
