package unnamed;

/**
 * Neither field can be reassigned after construction.
 */
public final class Pair2 {
    public final EventBus5 key;
    public final Object value;

    public Pair2(EventBus5 firstTuple, Object secondTuple) {
        this.key = firstTuple;
        this.value = secondTuple;
    }
}
