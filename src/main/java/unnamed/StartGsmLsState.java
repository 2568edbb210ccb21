package unnamed;

import com.draletro.core.gameFlow.GameFlowState;

/**
 * Connects the stream (ConnectionManager) to the allocated server; playing starts once the server
 * reports the stream ready to render.
 */
public class StartGsmLsState extends GameModule {
    private final StreamListener readyListener = new StreamListener() {
        @Override
        public void onRenderReady() {
            AppConfig.getInstance().getGameState().setPlaying(true);
            setGameFlow(GameFlowState.playing);
        }
    };

    @Override
    public void onStart() {
        ListenerHub.getInstance().addListener(readyListener);
        ConnectionManager.getInstance().startConnection();
    }

    @Override
    public void onStop() {
        ListenerHub.getInstance().removeListener(readyListener);
    }
}
