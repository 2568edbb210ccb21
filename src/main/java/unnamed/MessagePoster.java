/*
 * Queues each posted target and payload as a pooled event and submits itself to the host's
 * executor once per post. Each run takes one event off the queue and hands it to the host's
 * dispatch.
 */
package unnamed;

public class MessagePoster implements Runnable, Poster {

    private final SubscriberList host;
    private final LinkedNodeQueue queue;

    public MessagePoster(SubscriberList subscriberList) {
        this.host = subscriberList;
        this.queue = new LinkedNodeQueue();
    }

    @Override
    public void post(MessageTarget target, Object payload) {
        PooledEvent pooledEvent = PooledEvent.obtain(target, payload);
        this.queue.enqueue(pooledEvent);
        this.host.getExecutor().execute(this);
    }

    @Override
    public void run() {
        PooledEvent dequeue = this.queue.dequeue();
        if (dequeue == null) {
            // Because every post schedules exactly one run, a run that finds the queue empty means
            // that one-to-one pairing was broken.
            throw new IllegalStateException("No pending post available");
        }
        this.host.dispatch(dequeue);
    }
}
