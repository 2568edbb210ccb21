package unnamed;

import com.draletro.core.eventsystem.EventMessage;
import com.draletro.core.gameFlow.GameFlowState;

/**
 * The resource is allocated: waits for the SDK's start play, then starts the stream.
 */
public class StartPlayState extends GameModule {
    @Override
    public void onStart() {
        SdkEventBusImpl.getInstance().register(EventMessage.class, this);
    }

    @Override
    public void onStop() {
        SdkEventBusImpl.getInstance().unregister(EventMessage.class, this);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        if (message.type == EventMessage.EventType.STARTPLAY) {
            setGameFlow(GameFlowState.startGsmAndLs);
        }
    }
}
