/*
 * Checks three rules in separate tests: SdkEventBusImpl delivers a StateChangeEvent only while a
 * handler is registered for it, TimeoutManager fires a timeout a set number of times or, with a
 * negative repeat count, until removed, and the GameFlowManager singleton accepts startRelease
 * only once, after init. The flow test destroys the singleton before and after use, so it always
 * starts from a fresh instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draletro.core.gameFlow.GameFlowState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules the session flow rests on: the SDK event bus's subscription, the named timeouts' repeats,
 * and the flow refusing to start states while releasing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionRulesTest {

    /**
     * Collects every StateChangeEvent delivered to it, in order, so the test can count and inspect
     * them.
     */
    public static class Listener {
        final List<StateChangeEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(StateChangeEvent event) {
            events.add(event);
        }
    }

    @Test
    public void eventBusDeliversOnlyBetweenRegisterAndUnregister() {
        Listener listener = new Listener();
        SdkEventBusImpl.getInstance().registerHandler(StateChangeEvent.class, listener);
        // This post falls between register and unregister and is the only one expected to arrive.
        SdkEventBusImpl.getInstance().post(new StateChangeEvent(GameFlowState.init, GameFlowState.prepareArea));
        SdkEventBusImpl.getInstance().unregisterHandler(StateChangeEvent.class, listener);
        SdkEventBusImpl.getInstance().post(new StateChangeEvent(GameFlowState.prepareArea, GameFlowState.allocResource));

        assertEquals(1, listener.events.size());
        // The state field holds the event's second constructor argument, here prepareArea.
        assertEquals(GameFlowState.prepareArea, listener.events.get(0).state);
    }

    @Test
    public void timeoutRepeatsCountDownAndNegativeRepeatsUntilRemoved() {
        TimeoutManager manager = new TimeoutManager();
        // fired[0] counts the three-repeat timeout and fired[1] the endless one; an array lets the
        // lambdas change them.
        int[] fired = new int[2];
        manager.addTimeout("three", 100, 3, (key, time) -> fired[0]++);
        manager.addTimeout("endless", 100, -1, (key, time) -> fired[1]++);
        // Each 100 ms tick matches the timeouts' 100 ms, so every tick is one expiry: the
        // three-repeat one fires three times and is gone, the endless one fires five times.
        for (int i = 0; i < 5; i++) {
            TimeoutManager.onTick(manager, 100);
        }
        assertEquals(3, fired[0]);
        // A timeout whose repeats are used up is removed without a call to removeTimeout.
        assertFalse(manager.hasTimeout("three"));
        assertEquals(5, fired[1]);
        manager.removeTimeout("endless");
        TimeoutManager.onTick(manager, 100);
        assertEquals(5, fired[1]);
        manager.reset();
    }

    @Test
    public void releaseIsRefusedBeforeInitAndTwice() {
        // Starts from a fresh instance, since earlier tests may have left one in another state.
        GameFlowManager.destroyInstance();
        GameFlowApi flow = GameFlowManager.getInstance();
        // Before init there is nothing to release, so the request is refused.
        assertFalse(flow.startRelease(com.draletro.core.datareport.appreport.ReportCode.NONE));

        flow.init();
        assertTrue(flow.isInState(GameFlowState.init));
        assertTrue(flow.startRelease(com.draletro.core.datareport.appreport.ReportCode.NONE));
        // A second release while the first is under way is refused.
        assertFalse(flow.startRelease(com.draletro.core.datareport.appreport.ReportCode.NONE));
        // Nothing starts while releasing.
        flow.startState(GameFlowState.prepareArea, null);
        // The state request was ignored, so the flow is still releasing.
        assertTrue(flow.isReleasing());
        // Destroyed again so later tests get a new instance.
        GameFlowManager.destroyInstance();
    }
}
