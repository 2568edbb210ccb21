/*
 * Pairs a SubscriberList with an arbitrary object in two final fields that the constructor sets
 * once.
 */
package unnamed;

public final class Pair2 {
    public final SubscriberList key;
    public final Object value;

    public Pair2(SubscriberList firstTuple, Object secondTuple) {
        this.key = firstTuple;
        this.value = secondTuple;
    }
}
