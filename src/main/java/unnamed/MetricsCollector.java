/*
 * Gathers frame, latency and rate statistics into StatsTracker counters and turns them into
 * FrameSnapshot objects. Fourteen trackers are registered as frame listeners, so each onFrame
 * timestamp fans out to them. The record methods feed single trackers with samples stamped by
 * Clock2. recordFrame keeps a one-second window and counts skipped frame indices, while
 * cacheFrameStart and recordInputLatency pair up through an LRU cache keyed by frame time.
 * snapshot reads every tracker, applies fallbacks for empty readings and pushes several rates to
 * the app-wide reporter as a side effect.
 */
package unnamed;

import android.content.Context;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetricsCollector implements FrameListener2 {

    /**
     * Keys are frame times in microseconds. The value is only the shared lock object, used as a
     * presence marker. It holds at most 500 entries and evicts the least recently used.
     */
    private final LruCache<Long, Object> frameCache;
    private Object lock = new Object();
    private List<FrameListener2> listeners;
    private int bufferSize;
    private long windowStartMs;
    /**
     * Running total of skipped frame indices since construction. Nothing in this class resets it.
     */
    private int droppedFrames;
    private int frameCount;
    /**
     * The value frameCount had when the last full one-second window closed.
     */
    private int lastFrameCount;
    private int lastFrameIndex;
    private FrameSnapshot lastSnapshot;
    private volatile int lastErrorCode;
    private volatile int desiredState;
    private volatile int currentState;
    private StatsTracker.SlidingCounter jankCounter;
    private StatsTracker.SlidingCounter frameTimeTracker;
    private StatsTracker.SlidingCounter drawTimer;
    private StatsTracker.RateTracker fpsTracker;
    private StatsTracker.SlidingCounter scrollTracker;
    private StatsTracker.HistogramTracker memoryTracker;
    private StatsTracker.RateTracker startupTracker;
    private StatsTracker.RateTracker gcTracker;
    private StatsTracker.RateTracker networkTracker;
    private StatsTracker.RateTracker animationTracker;
    private StatsTracker.RateTracker slowFrameTracker;
    private StatsTracker.CpuTracker cpuTracker;
    private StatsTracker.RateTracker batteryTracker;
    private StatsTracker.RateTracker ioTracker;
    private StatsTracker.SummaryStats summary;
    private StatsTracker.Stopwatch stopwatch;

    public MetricsCollector(Context context, int bufferSize) {
        this.frameCache = new LruCache<>(500);
        context.getApplicationContext();
        this.listeners = new ArrayList<>();
        this.bufferSize = bufferSize;
        this.jankCounter = new StatsTracker.SlidingCounter(bufferSize, bufferSize);
        this.frameTimeTracker = new StatsTracker.SlidingCounter(this.bufferSize, this.bufferSize);
        this.fpsTracker = new StatsTracker.RateTracker(200);
        this.drawTimer = new StatsTracker.SlidingCounter(this.bufferSize, this.bufferSize);
        this.scrollTracker = new StatsTracker.SlidingCounter(this.bufferSize, this.bufferSize);
        this.memoryTracker = new StatsTracker.HistogramTracker(this.bufferSize, this.bufferSize);
        this.startupTracker = new StatsTracker.RateTracker(10000, 499);
        this.gcTracker = new StatsTracker.RateTracker(6000, 0);
        this.networkTracker = new StatsTracker.RateTracker(4000);
        this.animationTracker = new StatsTracker.RateTracker(4000);
        this.slowFrameTracker = new StatsTracker.RateTracker(4000);
        this.cpuTracker = new StatsTracker.CpuTracker(this.bufferSize, this.bufferSize);
        this.batteryTracker = new StatsTracker.RateTracker(4000);
        this.ioTracker = new StatsTracker.RateTracker(4000);
        this.summary = new StatsTracker.SummaryStats();
        this.stopwatch = new StatsTracker.Stopwatch();
        // onFrame calls the trackers in this registration order. summary and stopwatch are not
        // registered, so they advance only through recordFrame.
        this.listeners.add(this.jankCounter);
        this.listeners.add(this.frameTimeTracker);
        this.listeners.add(this.fpsTracker);
        this.listeners.add(this.drawTimer);
        this.listeners.add(this.scrollTracker);
        this.listeners.add(this.memoryTracker);
        this.listeners.add(this.startupTracker);
        this.listeners.add(this.gcTracker);
        this.listeners.add(this.networkTracker);
        this.listeners.add(this.animationTracker);
        this.listeners.add(this.slowFrameTracker);
        this.listeners.add(this.cpuTracker);
        this.listeners.add(this.batteryTracker);
        this.listeners.add(this.ioTracker);
    }

    @Override
    public void onFrame(long timestamp) {
        Iterator<FrameListener2> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onFrame(timestamp);
        }
    }

    public void recordFrame(int frameIndex, int cpuLoad) {
        long currentTime = now();
        // A start time of zero means no window is open yet, so the first call opens one at the
        // current time.
        if (this.windowStartMs == 0) {
            this.windowStartMs = currentTime;
        }
        // Once a second or more has passed, the window's count moves into lastFrameCount and a new
        // window starts now. frameCount grows only by skipped indices.
        if (currentTime - this.windowStartMs >= 1000) {
            this.lastFrameCount = this.frameCount;
            this.frameCount = 0;
            this.windowStartMs = currentTime;
        }
        // Frames skipped between two reported indices count as dropped
        if (frameIndex > this.lastFrameIndex + 1) {
            // Example: last index 10 and new index 13 give 13 - 10 - 1 = 2. lastFrameIndex starts
            // at 0, so a first index of 5 counts 4. An index equal to or below the last adds
            // nothing.
            this.frameCount += (frameIndex - this.lastFrameIndex) - 1;
            this.droppedFrames += (frameIndex - this.lastFrameIndex) - 1;
        }
        // Repeated reports of the same index add no mark.
        if (frameIndex != this.lastFrameIndex) {
            this.memoryTracker.mark(currentTime);
        }
        // The CPU, summary and stopwatch updates run on every call, repeats included.
        this.cpuTracker.sample(currentTime, cpuLoad);
        this.summary.update(currentTime, frameIndex);
        this.stopwatch.tick(currentTime, frameIndex);
        this.lastFrameIndex = frameIndex;
    }

    public void recordFling(int value) {
        this.scrollTracker.addSample(value, now());
    }

    public void recordJank(int value) {
        this.jankCounter.addSample(value, now());
    }

    /**
     * Draw samples go to frameTimeTracker and are read back as frameTimeAverage and frameTimePeak.
     * The tracker named drawTimer receives input latency instead.
     */
    public void recordDraw(long value) {
        this.frameTimeTracker.addSample(value, now());
    }

    public void recordInputLatency(long frameTimeUs, long inputTimeNs) {
        synchronized (this.frameCache) {
            // Only frame times stored by cacheFrameStart and not yet evicted produce a sample.
            if (this.frameCache.get(frameTimeUs) != null) {
                // Both times are turned into milliseconds. Example: a frame at 5,000,000 us is
                // 5000 ms and input at 5,016,000,000 ns is 5016 ms, which gives 16.
                long latency = (inputTimeNs / 1000000) - (frameTimeUs / 1000);
                if (latency > 0 && latency < 1000) {
                    this.drawTimer.addSample(latency, now());
                } else {
                    // Outside the open range 0 to 1000 ms, the sample becomes now minus the frame
                    // time in milliseconds, stamped with that same now.
                    long currentTime = now();
                    long fallbackLatency = currentTime - (frameTimeUs / 1000);
                    this.drawTimer.addSample(fallbackLatency, currentTime);
                }
            }
        }
    }

    /**
     * 串流错误码（如断网时的499），记在最近一次的错误码上
     */
    public void reportErrorCode(int code) {
        this.lastErrorCode = code;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public void setDesiredState(int state) {
        this.desiredState = state;
    }

    public void setCurrentState(int state) {
        this.currentState = state;
    }

    /** 串流库上报的统计值，按速率记录 */
    public void setStatValue(int value) {
        // Feeds the same tracker as recordLoad, so both streams merge into one network rate.
        this.networkTracker.record(value);
    }

    public void recordFps(int value) {
        this.fpsTracker.record(value);
    }

    public void recordGc(int value) {
        // Samples go to startupTracker, which fillSnapshot reads as startupRate.
        this.startupTracker.record(value);
    }

    public void recordLaunchTime(int value) {
        // Values of 500 or more are recorded as 0 in gcTracker: 620 records 0, while 480 records
        // 480.
        if (value >= 500) {
            this.gcTracker.record(0);
        } else {
            this.gcTracker.record(value);
        }
    }

    public void recordLoad(int value) {
        this.networkTracker.record(value);
    }

    public void recordIo(int value) {
        this.ioTracker.record(value);
    }

    public void recordAnimation(int value) {
        this.animationTracker.record(value);
    }

    public void recordSlowFrame(int value) {
        // Also called from fillSnapshot with the CPU usage.
        this.slowFrameTracker.record(value);
    }

    public void recordBattery(int value) {
        this.batteryTracker.record(value);
    }

    public void cacheFrameStart(long frameTimeUs) {
        synchronized (this.frameCache) {
            // Storing the lock object only marks this frame time as seen. A repeated put refreshes
            // its place in the LRU order.
            this.frameCache.put(frameTimeUs, this.lock);
        }
    }

    private static long now() {
        return Clock2.currentMillis();
    }

    private float readJankRate() {
        return this.jankCounter.getAverage();
    }

    private float readScrollFps() {
        return this.scrollTracker.getAverage();
    }

    public StatsTracker.SummaryStats getSummary() {
        return this.summary;
    }

    public FrameSnapshot snapshot() {
        // Each call builds a fresh snapshot. fillSnapshot also changes slowFrameTracker and the
        // reporter.
        FrameSnapshot frameSnapshot = new FrameSnapshot();
        fillSnapshot(frameSnapshot);
        this.lastSnapshot = frameSnapshot;
        return frameSnapshot;
    }

    private void fillSnapshot(FrameSnapshot frameSnapshot) {
        frameSnapshot.startupRate = this.startupTracker.getRate();
        frameSnapshot.gcRate = this.gcTracker.getRate();
        frameSnapshot.frameTimeAverage = this.frameTimeTracker.getAverage();
        frameSnapshot.frameTimePeak = this.frameTimeTracker.getPeak();
        // An average of zero or below is replaced by the FPS rate.
        if (frameSnapshot.frameTimeAverage <= 0.0f) {
            frameSnapshot.frameTimeAverage = this.fpsTracker.getRate();
        }
        frameSnapshot.jankRate = readJankRate();
        frameSnapshot.drawTimeAverage = this.drawTimer.getAverage();
        frameSnapshot.drawTimePeak = this.drawTimer.getPeak();
        frameSnapshot.scrollFps = readScrollFps();
        frameSnapshot.markRate = this.memoryTracker.getMarkRate();
        // Only an exactly zero mark rate falls back to the IO rate, and only in that case is the
        // IO rate pushed to the reporter.
        if (frameSnapshot.markRate == 0.0f) {
            frameSnapshot.markRate = this.ioTracker.getRate();
            AppContext.getInstance().getReporter().setIoRate(this.ioTracker.getRate());
        }
        frameSnapshot.batteryRate = this.batteryTracker.getRate();
        frameSnapshot.batteryRateSnapshot = frameSnapshot.batteryRate;
        frameSnapshot.droppedFrames = this.droppedFrames;
        frameSnapshot.lastFrameCount = this.lastFrameCount;
        frameSnapshot.cpuUsage = this.cpuTracker.getUsage();
        // A positive CPU usage is recorded into slowFrameTracker before its rate is read below.
        // Each such snapshot therefore adds a sample to the rate it reports.
        if (frameSnapshot.cpuUsage > 0) {
            recordSlowFrame(frameSnapshot.cpuUsage);
        }
        frameSnapshot.summaryValue = this.summary.compute();
        // laggedFrames is the same value as summaryValue.
        frameSnapshot.laggedFrames = frameSnapshot.summaryValue;
        frameSnapshot.laggedDetails = this.summary.takeDetails();
        frameSnapshot.elapsed = this.stopwatch.getElapsed();
        frameSnapshot.lapCount = this.stopwatch.getLapCount();
        // These three reporter updates run on every snapshot, whatever the fallbacks above did.
        AppContext.getInstance().getReporter().setNetworkRate(this.networkTracker.getRate());
        AppContext.getInstance().getReporter().setAnimationRate(this.animationTracker.getRate());
        AppContext.getInstance().getReporter().slowFrameRate = this.slowFrameTracker.getRate();
    }
}
