/*
 * Sums one reporting period's lag details into per-level counts, a total time, a maximum and a
 * count, deriving the average on read; reset() starts the next period. Every method is
 * synchronized, so adds and reads from different threads see consistent totals.
 */
package unnamed;

import com.draletro.core.datacenter.entity.LaggedDetail;

import java.util.List;

/**
 * 汇总一个上报周期内的卡顿：各等级次数（0~3级）、总时长、最长和平均时长
 */
public class LagTracker {
    private final int[] levelCounts = new int[4];
    private long totalLaggedTime;
    private int maxLaggedTime;
    private int count;

    public synchronized void add(List<LaggedDetail> details) {
        if (details == null) return;
        for (LaggedDetail d : details) {
            // Clamps the level into 0..3, so a level of 5 counts as level 3 and -1 as level 0
            // instead of indexing outside the array.
            int level = Math.max(0, Math.min(3, d.mLevel));
            levelCounts[level]++;
            totalLaggedTime += d.mDurationMs;
            maxLaggedTime = Math.max(maxLaggedTime, d.mDurationMs);
            count++;
        }
    }

    public synchronized int[] getLevelCounts() {
        // Hands out a copy, so callers cannot change the counts.
        return levelCounts.clone();
    }

    public synchronized int getTotalLaggedTime() {
        return (int) totalLaggedTime;
    }

    public synchronized int getMaxLaggedTime() {
        return maxLaggedTime;
    }

    public synchronized int getAverageLaggedTime() {
        // Lags of 100 and 200 ms give 300 / 2 = 150; with no lags the result is 0 instead of a
        // division by zero.
        return count == 0 ? 0 : (int) (totalLaggedTime / count);
    }

    public synchronized void reset() {
        for (int i = 0; i < levelCounts.length; i++) levelCounts[i] = 0;
        totalLaggedTime = 0;
        maxLaggedTime = 0;
        count = 0;
    }
}
