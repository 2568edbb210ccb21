/*
 * A shared channel handler that queues delayed writes per channel and drains them on schedule.
 * Per-channel state is kept in a concurrent map keyed by the channel's hash code and guarded by
 * locking that state object, while an atomic counter tracks the bytes queued across all channels.
 * queueWrite writes straight through when there is no delay and nothing is queued. Otherwise it
 * appends the write and schedules drainQueue on the channel's executor, which writes each entry
 * that is due and then flushes. Removing the handler writes out or releases whatever is still
 * queued.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Marked sharable, so one instance can serve many channels; this is why state lives in the
 * per-channel map.
 */
@ChannelHandler.Sharable
public class TrafficShaper2 extends TrafficShaper {
    private final ConcurrentMap<Integer, ChannelState> channelStates = ClassLoaderUtils.newConcurrentHashMap();
    private final AtomicLong totalQueuedBytes = new AtomicLong();
    /**
     * A global cap of 400 MiB queued; once it is passed, queueWrite marks the channel as not
     * writable.
     */
    public long maxQueuedBytes = 400 * 1024 * 1024;

    @Override
    public void onHandlerRemoved(final ChannelContext ctx) throws Exception {
        Channel channel = ctx.channel();
        Integer key = Integer.valueOf(channel.hashCode());
        // Remove the state first so that later lookups for this channel find nothing.
        ChannelState state = channelStates.remove(key);
        if (state != null) {
            synchronized (state) {
                // An active channel still gets its queued writes at once, with the counters
                // updated for each message; for an inactive channel the writes are dropped,
                // ByteBuf messages are released and the whole queue is subtracted from the global
                // total.
                if (channel.isActive()) {
                    for (PendingWrite pendingWrite : state.pending) {
                        long calculateSize = calculateSize(pendingWrite.message);
                        trafficCounter.addWrittenBytes(calculateSize);
                        state.queuedBytes -= calculateSize;
                        totalQueuedBytes.addAndGet(-calculateSize);
                        ctx.write(pendingWrite.message, pendingWrite.promise);
                    }
                } else {
                    totalQueuedBytes.addAndGet(-state.queuedBytes);

                    for (PendingWrite pendingWrite : state.pending) {
                        if (pendingWrite.message instanceof ByteBuf) {
                            ((ByteBuf) pendingWrite.message).release();
                        }
                    }
                }
                state.pending.clear();
            }
        }
        // Clear any read or write suspension left on the channel before the parent class does its
        // own cleanup.
        releaseWriteSuspension(ctx);
        releaseReadSuspension(ctx);
        super.onHandlerRemoved(ctx);
    }

    public void startTrafficCounter(ScheduledExecutorService owner) {
        // A null executor fails at once with an NPE that names it.
        if (owner == null) {
            throw new NullPointerException("executor");
        } else {
            // The monitor receives this shaper, the executor and the inherited checkInterval, and
            // it starts immediately.
            TrafficMonitor tc = new TrafficMonitor(this, owner, "GlobalTC", checkInterval);
            setTrafficCounter(tc);
            tc.start();
        }
    }

    public long getMaxQueuedBytes() {
        return maxQueuedBytes;
    }

    public long getTotalQueuedBytes() {
        return totalQueuedBytes.get();
    }

    public final void releaseResources() {
        trafficCounter.stop();
    }

    public void setMaxQueuedBytes(long maxQueuedBytes) {
        this.maxQueuedBytes = maxQueuedBytes;
    }

    @Override
    public void onHandlerAdded(ChannelContext ctx) throws Exception {
        // Create the state up front so that queueWrite normally finds it already there.
        getOrCreateState(ctx);
        super.onHandlerAdded(ctx);
    }

    public TrafficShaper2(ScheduledExecutorService owner, long maxWrite, long maxRead) {
        super(maxWrite, maxRead);
        startTrafficCounter(owner);
    }

    public TrafficShaper2(ScheduledExecutorService owner, long maxWrite, long maxRead, long sendByte) {
        super(maxWrite, maxRead, sendByte);
        startTrafficCounter(owner);
    }

    public TrafficShaper2(ScheduledExecutorService owner, long maxWrite, long maxRead, long sendByte, long limit) {
        super(maxWrite, maxRead, sendByte, limit);
        startTrafficCounter(owner);
    }

    public TrafficShaper2(FutureOwner owner) {
        startTrafficCounter(owner);
    }

    public static final class ChannelState {
        public ArrayDeque<PendingWrite> pending;
        public long queuedBytes;
        public long lastFlushTime;
        public long lastActivityTime;
    }

    public static final class PendingWrite {
        public final long scheduledTime;
        public final Object message;
        public final long size;
        public final ChannelPromise promise;

        private PendingWrite(long scheduledTime, Object message, long size, ChannelPromise promise) {
            this.scheduledTime = scheduledTime;
            this.message = message;
            this.size = size;
            this.promise = promise;
        }
    }

    @Override
    public void onReadOperation(ChannelContext ctx, long currentTime) {
        Integer id = ctx.channel().hashCode();
        ChannelState state = channelStates.get(id);
        if (state != null) {
            state.lastActivityTime = currentTime;
        }
    }

    @Override
    public long adjustReadWaitTime(ChannelContext ctx, long waitTime, long now) {
        Integer id = ctx.channel().hashCode();
        ChannelState state = channelStates.get(id);
        // Only waits longer than maxTime are adjusted. With maxTime 15000, waitTime 20000 and the
        // last read activity 1000 ms ago, cooldown is 21000, so the wait is capped at 15000.
        if (state != null && waitTime > maxTime) {
            long cooldown = now + waitTime - state.lastActivityTime;
            if (cooldown > maxTime) {
                return maxTime;
            }
        }
        return waitTime;
    }

    @Override
    public void queueWrite(final ChannelContext ctx, Object msg, long size, long waitTime, long now, ChannelPromise promise) {
        Integer id = ctx.channel().hashCode();
        ChannelState existingState = channelStates.get(id);

        final ChannelState state;
        if (existingState != null) {
            state = existingState;
        } else {
            state = getOrCreateState(ctx);
        }

        long scheduledTime;
        boolean overLimit;

        synchronized (state) {
            // Fast path: with no delay and nothing queued, write now. If entries are already
            // queued, even a zero-wait message must queue behind them to keep the order.
            if (waitTime == 0 && state.pending.isEmpty()) {
                this.trafficCounter.addWrittenBytes(size);
                ctx.write(msg, promise);
                state.lastFlushTime = now;
                return;
            }

            // 应用写入冷却
            if (waitTime > this.maxTime) {
                // The same cap as for reads, measured from the last flush: with maxTime 15000,
                // waitTime 16000 and the last flush 2000 ms ago, cooldown is 18000, so the write
                // waits 15000.
                long cooldown = now + waitTime - state.lastFlushTime;
                if (cooldown > this.maxTime) {
                    waitTime = this.maxTime;
                }
            }

            // Entries join the tail with their due time. drainQueue stops at the first entry that
            // is not yet due, so a later write with a shorter wait still goes out after the
            // entries queued before it.
            scheduledTime = now + waitTime;
            PendingWrite pending = new PendingWrite(scheduledTime, msg, size, promise);
            state.pending.addLast(pending);
            state.queuedBytes += size;
            totalQueuedBytes.addAndGet(size);

            // Passes this delay and the channel's queued bytes to the parent's suspension check.
            checkWriteSuspension(ctx, waitTime, state.queuedBytes);

            overLimit = totalQueuedBytes.get() > maxQueuedBytes;
        }

        // Writability is changed outside the lock, using the flag read inside it.
        if (overLimit) {
            setWritability(ctx, false);
        }

        final long fScheduledTime = scheduledTime;
        // Schedule a drain for this entry's due time. The due time, not the real clock, is passed
        // as now, so this run writes entries due up to that time.
        ctx.executor().schedule(new ScheduledTask() {
            @Override
            public void run() {
                runScheduledDrain(TrafficShaper2.this, ctx, state, fScheduledTime);
            }
        }, waitTime, TimeUnit.MILLISECONDS);
    }

    public static void runScheduledDrain(TrafficShaper2 shaper, ChannelContext ctx, ChannelState state, long fScheduledTime) {
        shaper.drainQueue(ctx, state, fScheduledTime);
    }

    private ChannelState getOrCreateState(ChannelContext ctx) {
        Integer id = ctx.channel().hashCode();
        ChannelState state = channelStates.get(id);
        if (state == null) {
            state = new ChannelState();
            state.pending = new ArrayDeque<>();
            state.queuedBytes = 0;
            // Both timestamps start at creation, so the first caps are measured from then.
            state.lastFlushTime = state.lastActivityTime = TrafficMonitor.currentTimeMillis();
            channelStates.put(id, state);
        }
        return state;
    }

    private void drainQueue(ChannelContext ctx, ChannelState state, long now) {
        synchronized (state) {
            // Drain from the head, stopping at the first entry that is not yet due and putting it
            // back.
            PendingWrite pending = state.pending.pollFirst();
            while (pending != null) {
                if (pending.scheduledTime > now) {
                    state.pending.addFirst(pending);
                    break;
                }
                long size = pending.size;
                trafficCounter.addWrittenBytes(size);
                state.queuedBytes -= size;
                totalQueuedBytes.addAndGet(-size);
                ctx.write(pending.message, pending.promise);
                state.lastFlushTime = now;
                pending = state.pending.pollFirst();
            }
            // Once the queue is empty, lift any write suspension.
            if (state.pending.isEmpty()) {
                releaseWriteSuspension(ctx);
            }
        }
        // Flush outside the lock, even when nothing was written.
        ctx.flush();
    }

    public TrafficShaper2(ScheduledExecutorService owner, long waitTime) {
        super(waitTime);
        startTrafficCounter(owner);
    }
}
