/*
 * Runs named countdown entries off one java.util.Timer that fires every 100 ms. Each timer run
 * posts to the main looper, which passes the time since the previous tick to tick. tick adds that
 * time to each entry and fires its callback once the accumulated time reaches the interval.
 * Entries are kept in a map keyed by name, so adding an existing key replaces that entry. The
 * timer starts lazily on the first add, and reset cancels it and drops every entry.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class TimeoutManager {
    public String tag;
    private static TimeoutManager instance;
    /**
     * Timer period in ms, set to 100 by the constructor.
     */
    private long period;
    /**
     * Wall-clock time of the last tick, so each tick gets the real gap even when main-thread posts
     * arrive late or bunched together.
     */
    private long lastTickTime;
    /**
     * Set by startTimer and cleared by reset; addTimeoutWithNotify checks it so the task is
     * scheduled only while no timer is running.
     */
    private boolean running;
    private Timer timer;
    private TimerTask timerTask;
    private ConcurrentHashMap<String, TimeoutEntry> timeouts;

    public TimeoutManager() {
        super();
        this.tag = "TimeoutManager";
        this.period = 100;
        this.lastTickTime = 0;
        this.running = false;
        this.timeouts = new ConcurrentHashMap<String, TimeoutEntry>();
        new ConcurrentHashMap<String, TimeoutEntry>();
    }

    public static TimeoutManager getInstance() {
        synchronized (TimeoutManager.class) {
            if (TimeoutManager.instance == null) {
                TimeoutManager.instance = new TimeoutManager();
            }
        }
        return TimeoutManager.instance;
    }

    /**
     * Reuses any existing timer and task, then schedules the task with no initial delay at the
     * fixed period. lastTickTime is set first so the first tick measures from now and not from
     * zero.
     */
    private void startTimer() {
        if (timer == null) {
            this.timer = new Timer();
        }
        if (timerTask == null) {
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Ticks are processed on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            long now = System.currentTimeMillis();
                            TimeoutManager manager = TimeoutManager.this;
                            // Each tick receives now minus the previous tick time. For example, a
                            // post running at 1230 after a tick at 1100 advances every entry by
                            // 130, and lastTickTime then moves to 1230.
                            TimeoutManager.onTick(manager, now - TimeoutManager.getLastTickTime(manager));
                            TimeoutManager.setLastTickTime(TimeoutManager.this, now);
                        }
                    });
                }
            };
        }
        if ((timer != null) && (timerTask != null)) {
            this.running = true;
            this.lastTickTime = System.currentTimeMillis();
            this.timer.schedule(timerTask, 0, this.period);
        }
    }

    // Advances all entries by the elapsed time and fires those that are due.
    private synchronized void tick(long p1) {
        Iterator<TimeoutEntry> iterator;
        TimeoutEntry timeoutEntry;
        TimeoutCallback eventCallback;
        int repeat;
        if (timeouts != null) {
            for(iterator = this.timeouts.values().iterator(); iterator.hasNext(); ) {
                timeoutEntry = iterator.next();

                if (timeoutEntry != null) {
                    // A paused entry stops counting only while the app status reports suspended;
                    // otherwise it keeps accumulating like any other entry.
                    if (timeoutEntry.paused && AppConfig.getInstance().getStatus().isSuspended()) {
                    } else {
                        timeoutEntry.elapsed += p1;
                    }

                    // Compares accumulated time, not wall time, so with interval 250 and 100 ms
                    // ticks the entry fires on the third tick, at elapsed 300.
                    if (timeoutEntry.elapsed >= timeoutEntry.interval) {
                        eventCallback = timeoutEntry.callback;
                        repeat = timeoutEntry.repeat;

                        // repeat counts the remaining firings. A positive value is decremented and
                        // the entry is removed when it reaches zero, so repeat 0 and repeat 1 both
                        // fire once and repeat 2 fires twice. A negative repeat never reaches
                        // zero, so its entry keeps firing and resetElapsed starts each next round.
                        if (repeat > 0) {
                            --repeat;
                            timeoutEntry.repeat = repeat;
                        }

                        if (timeoutEntry.repeat == 0) {
                            iterator.remove();
                        } else {
                            timeoutEntry.resetElapsed();
                        }

                        // The callback runs after the map update and while the instance lock is
                        // held. A callback that adds or removes timeouts on the same thread
                        // re-enters the lock and sees the updated map.
                        if (eventCallback != null) {
                            eventCallback.onTimeout(timeoutEntry.key, timeoutEntry.interval);
                        }
                    }
                }
            }
        }
    }

    public static void onTick(TimeoutManager p1, long p2) {
        p1.tick(p2);
    }

    /**
     * Cancels and nulls the task and timer so the next add builds fresh ones through startTimer;
     * every pending entry is discarded without firing.
     */
    public synchronized void reset() {
        Logger3.log(9, this.tag, "clean timers");
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timeouts != null) {
            timeouts.clear();
        }

        running = false;
    }

    /**
     * Only an existing key is restarted with the new interval; an unknown key is ignored, not
     * added.
     */
    public synchronized void resetTimeout(String key, long interval) {
        TimeoutEntry timeoutEntry;
        if (timeouts != null) {
            if (timeouts.containsKey(key))  {
                timeoutEntry = timeouts.get(key);
                timeoutEntry.restart(interval);
            }
        }
    }

    public synchronized void addTimeout(String key, long interval, int repeat, TimeoutCallback callback) {
        addTimeoutWithNotify(key, interval, repeat, callback, false);
    }

    /**
     * With include true the callback fires at once on the caller's thread, before the entry is
     * stored. The new entry replaces any entry under the same key, so the old elapsed time and
     * repeat count are lost.
     */
    public synchronized void addTimeoutWithNotify(String key, long interval, int repeat, TimeoutCallback callback, boolean include) {
        TimeoutEntry timeoutEntry;
        if (include)  {
            callback.onTimeout(key, interval);
        }

        if (!running) startTimer();

        timeoutEntry = new TimeoutEntry(key, interval, repeat, callback);
        if (timeouts.containsKey(key)) {
            timeouts.replace(key, timeoutEntry);
        } else {
            timeouts.put(key, timeoutEntry);
        }
    }

    /**
     * Repeat 0 makes tick fire the entry once and then remove it.
     */
    public synchronized void addTimeoutOnce(String key, long interval, TimeoutCallback callback) {
        addTimeout(key, interval, 0, callback);
    }

    public synchronized boolean hasTimeout(String key)     {
        return (this.timeouts != null && timeouts.containsKey(key));
    }

    public synchronized void pauseTimeout(String key) {
        TimeoutEntry timeoutEntry;

        if (this.timeouts != null) {
            if (this.timeouts.containsKey(key)) {
                timeoutEntry  = this.timeouts.get(key);
                timeoutEntry.paused     = true;
            }
        }
    }

    public synchronized void removeTimeout(String key) {
        // Null, empty or unknown keys are ignored, so removing the same key twice does nothing the
        // second time.
        if (timeouts == null || key == null || key.length() <= 0 || (timeouts.containsKey(key) == false))  {
            return;
        }
        this.timeouts.remove(key);
    }

    /** Fires callback once after interval ms (replacing a timeout of the same key). */
    public synchronized void start(String key, long interval, TimeoutCallback callback) {
        addTimeoutOnce(key, interval, callback);
    }

    public synchronized void cancel(String key) {
        removeTimeout(key);
    }

    public synchronized boolean isRunning(String key) {
        return hasTimeout(key);
    }

    public static long getLastTickTime(TimeoutManager p1) {
        return p1.lastTickTime;
    }

    public static long setLastTickTime(TimeoutManager p1, long p2) {
        p1.lastTickTime = p2;
        return p2;
    }
}
