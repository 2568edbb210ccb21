/*
 * Each delta is the change since the last reading or baseline: 100 then 150 gives 50.
 */
package unnamed;

/**
 * 累计值的增量：每次返回与上次读数之差
 */
public class DeltaCounter {
    private long last;

    public synchronized void setBaseline(long value) {
        last = value;
    }

    public synchronized long delta(long value) {
        long d = value - last;
        last = value;
        return d;
    }
}
