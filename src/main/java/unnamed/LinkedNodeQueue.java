/*
 * Thread-safe FIFO of PooledEvent nodes linked through their next field; every method locks the
 * queue, and enqueue wakes any thread waiting in pollWithTimeout.
 */
package unnamed;

public final class LinkedNodeQueue {
    private PooledEvent head;
    private PooledEvent tail;

    public synchronized void enqueue(PooledEvent node) {
        if (node == null) {
            throw new NullPointerException("null cannot be enqueued");
        } else if (this.tail != null) {
            this.tail.next = node;
            this.tail = node;
        } else if (this.head != null) {
            throw new IllegalStateException("Head present, but no tail");
        } else {
            this.tail = node;
            this.head = node;
        }
        notifyAll();
    }

    public synchronized PooledEvent dequeue() {
        PooledEvent n = head;
        if (n != null) {
            PooledEvent nextNode = head = n.next;
            if (nextNode == null) {
                this.tail = null;
            }
        }
        return n;
    }

    public synchronized PooledEvent pollWithTimeout(int timeoutMillis) throws InterruptedException {
        if (head == null) {
            // Waits once, for at most timeoutMillis (0 waits until notified); if the queue is
            // still empty on waking, null is returned.
            this.wait(timeoutMillis);
        }
        return dequeue();
    }
}
