package unnamed;

import com.draletro.core.eventsystem.EventMessage;
import com.draletro.core.gameFlow.GameFlowState;

/**
 * The flow after init: waits for the SDK's prepare (area apply) or direct connect (scanned pad).
 */
public class InitState extends GameModule {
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
        if (message.type == EventMessage.EventType.PREPARE) {
            setGameFlow(GameFlowState.prepareArea);
        } else if (message.type == EventMessage.EventType.STARTDIRECTCONNECT) {
            setGameFlow(GameFlowState.directScanCode);
        }
    }
}
