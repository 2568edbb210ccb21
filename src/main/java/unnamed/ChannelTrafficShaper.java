/*
 * Delays channel writes by queueing each message with an absolute due time and scheduling a flush
 * on the channel executor. flushQueue drains entries that are due, records each size with the
 * monitor and lowers queuedBytes. It resumes writes once the queue is empty. The queue and
 * queuedBytes are shared between callers and scheduled tasks, and all access to them is guarded by
 * synchronizing on this. releaseAll stops the monitor, writes or releases whatever is left, then
 * resumes reads and writes before handing off to the base class.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

public class ChannelTrafficShaper extends TrafficShaper {

    /**
     * Pending writes in arrival order; flushQueue stops at the first entry not yet due, so any
     * entries behind it wait too.
     */
    private final ArrayDeque<QueuedWrite> queue = new ArrayDeque<>();
    /**
     * Running total of the sizes of queued messages, passed to suspendWritesIfNeeded each time an
     * entry is added.
     */
    private long queuedBytes;

    public static final class QueuedWrite {
        public final long writeTime;
        public final Object message;
        public final ChannelPromise promise;

        private QueuedWrite(long writeTime, Object message, ChannelPromise promise) {
            this.writeTime = writeTime;
            this.message = message;
            this.promise = promise;
        }
    }

    public ChannelTrafficShaper(long writeLimit, long readLimit, long checkInterval, long maxTime) {
        super(writeLimit, readLimit, checkInterval, maxTime);
    }

    public ChannelTrafficShaper(long writeLimit, long readLimit, long checkInterval) {
        super(writeLimit, readLimit, checkInterval);
    }

    public ChannelTrafficShaper(long writeLimit, long readLimit) {
        super(writeLimit, readLimit);
    }

    public ChannelTrafficShaper(long checkInterval) {
        super(checkInterval);
    }

    // Writes every queued message whose send time has been reached.
    private void flushQueue(final ChannelContext ctx, long now) {
        synchronized (this) {
            QueuedWrite write;
            for (write = this.queue.pollFirst(); write != null; write = this.queue.pollFirst()) {
                // An entry that is not yet due goes back to the head so order is kept, and the
                // drain stops; a later scheduled flush picks it up.
                if (write.writeTime > now) {
                    this.queue.addFirst(write);
                    break;
                }

                long size = calculateSize(write.message);
                this.monitor.recordWrite(size);
                this.queuedBytes -= size;
                ctx.write(write.message, write.promise);
            }

            // Writes are resumed only after the whole backlog has been written.
            if (this.queue.isEmpty()) {
                resumeWrites(ctx);
            }
        }

        // The flush runs outside the lock and pushes out everything written in the loop at once.
        ctx.flush();
    }

    public static void runDelayedFlush(ChannelTrafficShaper shaper, ChannelContext ctx, long now) {
        shaper.flushQueue(ctx, now);
    }

    @Override
    public void writeDelayed(final ChannelContext ctx, Object object, long size, long delay, long now, ChannelPromise promise) {
        QueuedWrite queued;
        synchronized(this) {
            // Only a zero delay with an empty queue skips queueing; otherwise even a zero-delay
            // write queues behind earlier entries to keep their order.
            if (delay == 0L && this.queue.isEmpty()) {
                this.monitor.recordWrite(size);
                ctx.write(object, promise);
                return;
            }

            // The due time is absolute: now 1000 and delay 250 give writeTime 1250, which the
            // scheduled task later passes to flushQueue as its now.
            queued = new QueuedWrite(delay + now, object, promise);
            this.queue.addLast(queued);
            this.queuedBytes += size;
            suspendWritesIfNeeded(ctx, delay, this.queuedBytes);
        }

        final long sendTime = queued.writeTime;
        ctx.executor().schedule(new ScheduledTask() {
            @Override
            public void run() {
                ChannelTrafficShaper.runDelayedFlush(ChannelTrafficShaper.this, ctx, sendTime);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void releaseAll(ChannelContext ctx) throws Exception {
        // The monitor is stopped before the queue is drained.
        this.monitor.stop();
        synchronized(this) {
            // On an active channel all pending messages are written regardless of their time.
            // Otherwise ByteBuf and ByteBufHolder messages are released instead of sent.
            if (ctx.channel().isActive()) {
                for (QueuedWrite write : this.queue) {
                    long size = calculateSize(write.message);
                    this.monitor.recordWrite(size);
                    this.queuedBytes -= size;
                    ctx.write(write.message, write.promise);
                }
            } else {
                for (QueuedWrite write : this.queue) {
                    Object obj = write.message;
                    if (obj instanceof ByteBuf) {
                        ((ByteBuf) obj).release();
                    } else if (obj instanceof ByteBufHolder) {
                        ((ByteBufHolder) obj).release();
                    }
                }
            }

            // Neither loop removes entries, so the queue is emptied here.
            this.queue.clear();
        }

        // Reads and writes are resumed only after the queue is emptied, and the base class
        // finishes the release last.
        resumeWrites(ctx);
        resumeReads(ctx);
        super.releaseAll(ctx);
    }

    public long getQueuedBytes() {
        return this.queuedBytes;
    }

    @Override
    public void initChannel(ChannelContext channelContext) throws Exception {
        // The monitor is named from the channel's hash code and uses checkInterval from the base
        // class.
        ChannelMonitor channelMonitor = new ChannelMonitor(this, channelContext.executor(), "ChannelTC" + channelContext.channel().hashCode(), checkInterval);
        this.setMonitor(channelMonitor);
        channelMonitor.start();
        super.initChannel(channelContext);
    }

}
