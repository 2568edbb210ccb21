/*
 * Records the gaps between successive timestamps as int intervals and derives counts and summaries
 * from the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class IntervalStats {
    public long lastTimestamp;
    public List<Integer> intervals = new ArrayList();

    public int sum() {
        return StatsUtil.averageInt(this.intervals);
    }

    public int countSpikes(float threshold) {
        int spikeCount = 0;

        int previous = 0;
        for (int current : intervals) {
            // Counts drops from one interval to the next of at least threshold as a fraction of
            // the previous value, in integer percent. For example, 100 then 40 with threshold 0.5
            // gives 60 >= 50, so one spike. previous > 0 skips the first entry and avoids dividing
            // by zero.
            if (previous > 0 && (previous - current) * 100 / previous >= (int) (threshold * 100)) {
                spikeCount++;
            }
            previous = current;
        }

        return spikeCount;
    }

    public int markInterval(long timestamp) {
        if (timestamp == 0)
            timestamp = System.currentTimeMillis();

        // With no baseline yet, the timestamp becomes the baseline and 0 is returned. Later, a
        // baseline of 1000 and a timestamp of 1250 add and return 250.
        if (this.lastTimestamp <= 0) {
            this.lastTimestamp = timestamp;
            return 0;
        }

        int interval = (int) (timestamp - this.lastTimestamp);
        addInterval(interval);
        this.lastTimestamp = timestamp;
        return interval;
    }

    public void addInterval(int interval) {
        this.intervals.add(interval);
    }

    public int percentile(float percentile) {
        List trimmed = StatsUtil.trimIntList(this.intervals, percentile);
        if (trimmed.size() > 0) {
            return (Integer) trimmed.get(trimmed.size() - 1);
        }

        return 0;
    }

    public int countAtMost(int ceiling) {
        int count = 0;

        for (Integer current : intervals) {
            if (current <= ceiling)
                count++;
        }

        return count;
    }

    public List<Integer> getIntervals() {
        return this.intervals;
    }

    /**
     * Clears only the baseline; recorded intervals stay in the list.
     */
    public void reset() {
        this.lastTimestamp = 0;
    }

    public int getMedian() {
        return StatsUtil.sumInt(this.intervals);
    }
}
