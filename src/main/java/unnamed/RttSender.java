/*
 * Measures round-trip time by sending timestamped id packets at a set period and matching the
 * replies by send time. tick, which must be called repeatedly from outside, expires pending sends
 * older than timeoutMS and sends a new packet once periodMS has passed. onReceive reports a
 * matched reply as a round trip or as a timeout. start and stop toggle running, which gates both
 * paths, and all of them share pending and callback under the instance monitor.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RttSender {
    private static RttSender instance;
    /**
     * Keys are send timestamps in ms and each value repeats its key; an entry lasts from its send
     * until a reply or an expiry in tick removes it.
     */
    private ConcurrentHashMap<Long, Long> pending = new ConcurrentHashMap<>();
    private boolean running;
    private long lastSendTime;
    private int periodMS;
    private int timeoutMS;
    public Callback2 callback;
    public RttSender() {
        super();
    }

    public interface Callback2 {
        void onTimeout();
        void onSend(long sendTime);
        void onRtt(long sendTime, int delay);
    }

    public static synchronized RttSender getInstance() {
        if (RttSender.instance == null) {
            RttSender.instance = new RttSender();
        }
        return RttSender.instance;
    }

    public synchronized void stop() {
        if (!running) return;

        running = false;
        callback = null;
        TimeoutManager.getInstance().removeTimeout(CacheKeys.forName("RTTSender"));
        Logger3.log(9, "RTTSender", "stop");
    }

    public synchronized void start(int periodMS1, int timeoutMS1, Callback2 callback1) {
        // Calling stop first clears the previous callback and the TimeoutManager entry before the
        // new settings apply.
        stop();

        this.periodMS     = periodMS1;
        this.timeoutMS    = timeoutMS1;
        this.callback     = callback1;
        this.running      = true;
        Logger3.log(9, "RTTSender", String.format("start, periodMS:%d ms, timeoutMS:%d ms", periodMS1, timeoutMS1));
    }

    public synchronized void onReceive(long sendTime, long receiveTime, int adjustDelay) {
        int delay;
        if (running == false) return;

        // Raw round trip, for example sent at 1000 and received at 1180 gives 180.
        delay = (int)(receiveTime - sendTime);
        // A nonzero adjustDelay replaces the raw value and the log shows their difference; zero
        // means the raw delay is used.
        if (adjustDelay != 0) {
            Logger3.log(2, "RTTSender", "receive rtt data, adjust delay:" + (delay - adjustDelay));
        } else {
            adjustDelay = delay;
        }

        // Only a send time that is still pending counts; one already answered or expired by tick
        // is logged as expired. A delay above timeoutMS reports onTimeout instead of onRtt, for
        // example 180 against a 150 timeout.
        if (pending.containsKey(sendTime)) {
            if (adjustDelay > timeoutMS) {
                if (this.callback != null) {
                    this.callback.onTimeout();
                }
                Logger3.log(6, "RTTSender", "receive rtt data but timeout, delay:" + adjustDelay);
            } else {
                if (this.callback != null) {
                    this.callback.onRtt(sendTime, adjustDelay);
                }
                Logger3.log(2, "RTTSender", "receive rtt data, delay:" + adjustDelay);
            }
            this.pending.remove(sendTime);
        } else {
            Logger3.log(5, "RTTSender", "receive rtt data, but expired, sendMS:" + sendTime + ", delay:" + adjustDelay);
        }
    }

    public void tick() {
        Iterator<Map.Entry<Long, Long>> iterator;
        Map.Entry<Long, Long> sendMSEntry;
        Callback2 currentCallback;
        long sendMS;
        long currentTimeMS;
        long delay;
        int leftCount;
        // Time is read once before locking, so expiry and the new send use the same timestamp.
        currentTimeMS = DeviceInfoUtils.currentMillisPrecise();
        // This lock is the instance monitor that start, stop and onReceive also hold.
        synchronized (this) {
            if (running == false) return;
            // Each entry older than timeoutMS reports onTimeout and is removed through the
            // iterator, so a late reply to it is logged as expired.
            for(iterator = this.pending.entrySet().iterator(); iterator.hasNext();) {
                sendMSEntry = iterator.next();
                sendMS       = sendMSEntry.getKey().longValue();
                delay        = currentTimeMS - sendMS;
                if (delay > timeoutMS) {
                    currentCallback = this.callback;
                    if (currentCallback != null) {
                        currentCallback.onTimeout();
                    }
                    iterator.remove();
                    leftCount = this.pending.size();
                    Logger3.log(5, "RTTSender", "rtt expired, sendMS:" + sendMS + ", delay:" + delay + ", left pending:" + leftCount);
                }
            }

            // While lastSendTime is still zero this tick only sets the baseline, so the first
            // packet goes out periodMS later unless periodMS is zero or less.
            if (lastSendTime == 0) this.lastSendTime = currentTimeMS;
            if ((currentTimeMS - lastSendTime) >= periodMS) {
                ConnectionManager.getInstance().getChannel().send(PacketCreator.createIdPacket(currentTimeMS));

                currentCallback = this.callback;
                if (currentCallback != null) {
                    currentCallback.onSend(currentTimeMS);
                }

                // The timestamp carried in the packet becomes the pending key that a reply's
                // sendTime must match.
                this.pending.put(currentTimeMS, currentTimeMS);
                this.lastSendTime = currentTimeMS;
            }
        }
    }
}
