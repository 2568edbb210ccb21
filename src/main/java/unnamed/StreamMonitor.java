/*
 * Drives a periodic stats report on its own handler thread. init builds a MetricsCollector from
 * the application context and the StatsTracker interval; start does this itself if init has not
 * run. start also launches the handler thread, starts the enabled reporters and posts message 1.
 * Handling message 1 re-posts it each interval, snapshots the collector and sends the snapshot to
 * the registered listeners. stop quits the thread, drops the listeners and stops and discards the
 * reporters, so start must run again to resume.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class StreamMonitor {
    private static StreamMonitor instance;

    private Context context;
    private int interval; // millisecond
    private Handler handler;
    private MetricsCollector collector;

    private final List<ReportListener> listeners = new ArrayList<>();

    /**
     * Filled anew by each start and emptied by stop.
     */
    private List<ReportLifecycle> checkers = new ArrayList<>();

    private StreamMonitor() {

    }

    public static StreamMonitor getInstance() {
        if (instance == null) {
            instance = new StreamMonitor();
        }

        return instance;
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The next tick is queued first, so ticks are spaced one interval apart from the start
            // of each handling rather than from its end.
            if (msg.what == 1) {
                Handler current = getHandler(StreamMonitor.this);
                // Once stop has nulled handler, no further tick is queued.
                if (current != null) {
                    current.sendEmptyMessageDelayed(1, getInterval(StreamMonitor.this));
                }
                final FrameSnapshot cardViewModel = getCollector(StreamMonitor.this).snapshot();
                long timestampMillis = Clock2.now();
                notifyListeners(StreamMonitor.this, timestampMillis, cardViewModel);
                // onFrame receives the same timestamp the listeners saw, and only after all of
                // them have been notified.
                getCollector(StreamMonitor.this).onFrame(timestampMillis);
            }

            return true;
        }
    };

    /**
     * These static accessors take the instance explicitly; the callback uses them to read its
     * state.
     */
    public static int getInterval(StreamMonitor hostActivity) {
        return hostActivity.interval;
    }

    public static Handler getHandler(StreamMonitor hostActivity) {
        return hostActivity.handler;
    }

    public static MetricsCollector getCollector(StreamMonitor hostActivity) {
        return hostActivity.collector;
    }

    public StreamMonitor init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.interval = StatsTracker.getReportInterval();
        // Each call builds a new collector, so calling init again replaces the collector and its
        // gathered metrics.
        this.collector = new MetricsCollector(this.context, this.interval);

        return this;
    }

    public StatsTracker.SummaryStats getStats() {
        // Needs init or start to have run first, because collector is null until then.
        return this.collector.getSummary();
    }

    public void start() {
        Logger2.log(3, "StreamMonitor", "start");
        // The play path can start the monitor before SdkManager's init ran it; the collector is
        // then made from the application context.
        if (this.collector == null) {
            init(AppContextProvider.getContext());
        }

        // Only one handler thread is created until stop clears handler.
        if (this.handler == null) {
            HandlerThread handlerThread = new HandlerThread("stream-monitor");
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper(), this.callback);
        }

        this.checkers.add(new StatsReporter());
        this.checkers.add(new MonitorReporter());
        this.checkers.add(new QosReporter());

        // Only reporters whose isEnabled returns true are started; stop checks isEnabled again
        // before stopping each one.
        for (ReportLifecycle checker : this.checkers) {
            if (checker.isEnabled()) {
                checker.start();
            }
        }

        if (this.handler != null) {
            // The first tick arrives one interval after start.
            this.handler.sendEmptyMessageDelayed(1, this.interval);
        }
    }

    public void stop() {
        Logger2.log(3, "StreamMonitor", "stop");

        if (this.handler != null) {
            this.handler.removeMessages(1);
        }

        if (this.handler != null) {
            this.handler.getLooper().quit();
            this.handler = null;
        }

        // stop clears the listeners, so each listener must register again after a restart.
        synchronized (listeners) {
            listeners.clear();
        }

        for (ReportLifecycle checker : this.checkers) {
            if (checker.isEnabled()) {
                checker.stop();
            }
        }

        this.checkers.clear();
    }

    public void addListener(ReportListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ReportListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public MetricsCollector currentCollector() {
        return collector;
    }

    private void dispatchSample(long timestampMillis, FrameSnapshot cardViewModel) {
        synchronized (listeners) {
            // Listeners run on the monitor thread while the lock is held, so addListener and
            // removeListener called from other threads wait until a dispatch completes.
            for (ReportListener listener : listeners) {
                listener.onReport(timestampMillis, cardViewModel);
            }
        }
    }

    public static void notifyListeners(StreamMonitor hostActivity, long timestampMillis, FrameSnapshot cardViewModel) {
        hostActivity.dispatchSample(timestampMillis, cardViewModel);
    }
}
