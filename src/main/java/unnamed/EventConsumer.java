/*
 * Callback that receives one TimeRange for each delivered event.
 */
package unnamed;

public interface EventConsumer {
    void onEvent(TimeRange range);
}
