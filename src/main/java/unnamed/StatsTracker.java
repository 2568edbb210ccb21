/*
 * Counters for playback statistics, each fed by its owner. The FrameListener2 counters drop
 * entries older than their window when onFrame gives the current time; the others change only
 * through explicit calls. Readings come from whatever is still held, so averages and rates depend
 * on how often onFrame runs. Most counters synchronize their methods on themselves; CpuTracker
 * relies on the SlidingCounter inside it.
 */
package unnamed;

import com.draletro.core.datacenter.entity.LaggedDetail;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 播放统计用的计数器：滑动窗口均值/峰值、速率、标记频率、CPU占用、卡顿统计、计时
 */
public class StatsTracker {

    /** 统计周期，毫秒 */
    public static int getReportInterval() {
        return 1000;
    }

    /**
     * 窗口内样本的均值和峰值，最多保留capacity个样本，早于窗口的样本在onFrame时丢弃
     */
    public static class SlidingCounter implements FrameListener2 {
        private final int capacity;
        private final long windowMs;
        private final ArrayDeque<long[]> samples = new ArrayDeque<>();

        public SlidingCounter(int capacity, int windowMs) {
            // A capacity below 1 is raised to 1, so addSample always keeps at least the newest
            // sample.
            this.capacity = Math.max(1, capacity);
            this.windowMs = windowMs;
        }

        public synchronized void addSample(long value, long time) {
            // When the counter is full the oldest sample goes first, e.g. capacity 3 holding 5, 7,
            // 9 becomes 7, 9, 4 after adding 4.
            if (samples.size() >= capacity) samples.pollFirst();
            samples.addLast(new long[]{value, time});
        }

        @Override
        public synchronized void onFrame(long timestamp) {
            // Pruning starts at the oldest sample and stops at the first one within the window, so
            // samples need to be added in time order; e.g. window 1000 with samples at 100 and
            // 600, onFrame(1200) drops the one at 100 and keeps the one at 600.
            while (!samples.isEmpty() && timestamp - samples.peekFirst()[1] > windowMs) {
                samples.pollFirst();
            }
        }

        public synchronized float getAverage() {
            if (samples.isEmpty()) return 0f;
            long sum = 0;
            for (long[] s : samples) sum += s[0];
            return (float) sum / samples.size();
        }

        public synchronized float getPeak() {
            // Starts at 0, so an empty counter or all-negative samples read 0.
            long peak = 0;
            for (long[] s : samples) peak = Math.max(peak, s[0]);
            return peak;
        }
    }

    /**
     * 窗口内记录值的均值；maxValue大于0时，超过它的值按maxValue计
     */
    public static class RateTracker implements FrameListener2 {
        private final long windowMs;
        private final int maxValue;
        private final List<long[]> values = new ArrayList<>();
        private long lastFrame;

        public RateTracker(int windowMs) {
            this(windowMs, 0);
        }

        public RateTracker(int windowMs, int maxValue) {
            this.windowMs = windowMs;
            this.maxValue = maxValue;
        }

        public synchronized void record(int value) {
            // e.g. maxValue 100 turns 150 into 100; a maxValue of 0 or less means no cap.
            if (maxValue > 0 && value > maxValue) value = maxValue;
            // Each value is stamped with the time of the last onFrame, not the call time; before
            // any onFrame the stamp is 0.
            values.add(new long[]{value, lastFrame});
        }

        @Override
        public synchronized void onFrame(long timestamp) {
            lastFrame = timestamp;
            Iterator<long[]> it = values.iterator();
            while (it.hasNext()) {
                if (timestamp - it.next()[1] > windowMs) it.remove();
            }
        }

        /**
         * The mean of the held values, not divided by time, e.g. 10, 20 and 30 give 20.0.
         */
        public synchronized float getRate() {
            if (values.isEmpty()) return 0f;
            long sum = 0;
            for (long[] v : values) sum += v[0];
            return (float) sum / values.size();
        }
    }

    /**
     * 窗口内标记的次数，换算成每秒次数
     */
    public static class HistogramTracker implements FrameListener2 {
        private final int capacity;
        private final long windowMs;
        private final ArrayDeque<Long> marks = new ArrayDeque<>();

        public HistogramTracker(int capacity, int windowMs) {
            this.capacity = Math.max(1, capacity);
            // The window is at least 1 ms, so getMarkRate never divides by zero.
            this.windowMs = Math.max(1, windowMs);
        }

        public synchronized void mark(long time) {
            if (marks.size() >= capacity) marks.pollFirst();
            marks.addLast(time);
        }

        @Override
        public synchronized void onFrame(long timestamp) {
            while (!marks.isEmpty() && timestamp - marks.peekFirst() > windowMs) marks.pollFirst();
        }

        public synchronized float getMarkRate() {
            // e.g. 30 marks in a 500 ms window give 60 per second; because capacity caps the
            // count, the rate cannot go above capacity*1000/windowMs.
            return marks.size() * 1000f / windowMs;
        }
    }

    /**
     * 窗口内CPU占用采样的均值（百分比）
     */
    public static class CpuTracker implements FrameListener2 {
        private final SlidingCounter counter;

        public CpuTracker(int capacity, int windowMs) {
            counter = new SlidingCounter(capacity, windowMs);
        }

        public void sample(long time, int load) {
            counter.addSample(load, time);
        }

        @Override
        public void onFrame(long timestamp) {
            counter.onFrame(timestamp);
        }

        public int getUsage() {
            // Rounds to the nearest whole percent, e.g. an average of 33.5 gives 34.
            return Math.round(counter.getAverage());
        }
    }

    /**
     * 卡顿统计：两帧间隔超过等级阈值记为一次卡顿，enable之后才统计
     */
    public static class SummaryStats {
        /**
         * Thresholds in milliseconds, in the same unit as the times passed to update.
         */
        private int level1 = 100, level2 = 200, level3 = 500;
        private boolean enabled;
        private long lastTime;
        private int laggedFrames;
        private final List<LaggedDetail> details = new ArrayList<>();

        public synchronized void setLagLevels(int l1, int l2, int l3) {
            level1 = l1;
            level2 = l2;
            level3 = l3;
        }

        public synchronized void enable() {
            enabled = true;
        }

        public synchronized void update(long time, int frameIndex) {
            // The first update only records its time. lastTime is also kept while disabled, so
            // after enable the first gap is measured from the last update before it.
            if (enabled && lastTime > 0) {
                long gap = time - lastTime;
                // The highest threshold reached wins; a gap below level1 is not a lag.
                int level = gap >= level3 ? 3 : gap >= level2 ? 2 : gap >= level1 ? 1 : 0;
                if (level > 0) {
                    // Frames are counted at 16 ms each, rounded down, e.g. a 250 ms gap is level 2
                    // and counts 15 frames, and a 100 ms gap is level 1 with 6.
                    int frames = (int) (gap / 16);
                    laggedFrames += frames;
                    details.add(new LaggedDetail(time, level, (int) gap, frames));
                }
            }
            lastTime = time;
        }

        /** 返回上次调用以来卡顿的帧数，并清零 */
        public synchronized int compute() {
            int frames = laggedFrames;
            laggedFrames = 0;
            return frames;
        }

        /** 取出上次调用以来的卡顿详情 */
        public synchronized List<LaggedDetail> takeDetails() {
            // Copies the details before clearing them, so the caller's list is not emptied by the
            // next call.
            List<LaggedDetail> list = new ArrayList<>(details);
            details.clear();
            return list;
        }
    }

    /**
     * 从第一帧起的计时，帧序号变化记一圈
     */
    public static class Stopwatch {
        private long startTime;
        private long lastTime;
        private int lastIndex = -1;
        private int lapCount;

        public synchronized void tick(long time, int frameIndex) {
            // A start time of 0 marks that no tick has come yet.
            if (startTime == 0) startTime = time;
            lastTime = time;
            // lastIndex starts at -1, so the first tick counts as a lap unless its index is -1;
            // ticks that repeat an index only move lastTime.
            if (frameIndex != lastIndex) {
                lapCount++;
                lastIndex = frameIndex;
            }
        }

        public synchronized long getElapsed() {
            // 0 before any tick; otherwise the time from the first tick to the latest.
            return lastTime - startTime;
        }

        public synchronized int getLapCount() {
            return lapCount;
        }
    }

    /**
     * 累加取均值
     */
    public static class Averager {
        private long sum;
        private int count;

        public synchronized void add(long value) {
            sum += value;
            count++;
        }

        public synchronized int getAverage() {
            // Integer division truncates, e.g. a sum of 10 over 3 values gives 3; with no values
            // the result is 0.
            return count == 0 ? 0 : (int) (sum / count);
        }

        public synchronized void reset() {
            sum = 0;
            count = 0;
        }
    }
}
