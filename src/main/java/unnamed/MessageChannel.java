/*
 * Sends text messages over the shared connection, tracks which of them the peer has acknowledged,
 * and passes incoming messages to a listener. Outgoing data waits in pendingMessages, and its
 * callback in callbacks, both keyed by message id. An entry stays there until an ack arrives
 * through incomingReceiver or the scheduled timeout runs, and whichever finds the entry first
 * removes it and reports success or failure. init registers the receiver once. release clears both
 * maps and makes the receiver ignore data until init runs again.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息通道
 *
 */
public class MessageChannel {

    private AtomicBoolean initialized = new AtomicBoolean(false);
    private Listener2 listener;
    private final Map<String, byte[]> pendingMessages = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, TaskConfig> callbacks = new ConcurrentHashMap<String, TaskConfig>();
    /**
     * Incoming non-ack packets are acknowledged back before they go to the listener, and acks for
     * ids no longer pending are dropped.
     */
    private final DataListener incomingReceiver = new DataListener() {

        @Override
        public void onData(byte[] data) {
            if (initialized.get() && NetworkUtils4.isValidPacket(data)) {

                if (NetworkUtils4.isAck(data)) { // ack
                    String messageId = NetworkUtils4.getMessageId(data);
                    byte[] message = pendingMessages.get(messageId);
                    if (message != null) {
                        pendingMessages.remove(messageId);
                        notifyCallback(messageId, true);
                    }
                } else {
                    ConnectionManager.getInstance().getConnection().send(NetworkUtils4.createAck(data));
                    dispatchIncoming(data);
                }
            }
        }
    };

    /**
     * The id comes from unpacking the packed data, so the task carries the same id the peer will
     * acknowledge. Sending a reused id replaces the earlier pending entry and callback.
     */
    public Task sendMessage(String msg, TaskConfig callback) {

        init();

        byte[] data = NetworkUtils4.pack(msg);

        final String[] arr = NetworkUtils4.unpack(data);
        final Task task = new Task(arr[0], arr[1]);
        Settings2.log("MessageImpl-LP", "sendMessage:  mid = " + task.getId() + ", msg = " + task.getMessage());

        pendingMessages.put(task.getId(), data);
        callbacks.put(task.getId(), callback);

        ConnectionManager.getInstance().getConnection().send(data);

        // Report a failure if no ack arrived within 20 seconds
        ExecutorProvider.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                byte[] message = pendingMessages.get(task.getId());
                if (message != null) {
                    pendingMessages.remove(task.getId());
                    if (initialized.get())
                        notifyCallback(task.getId(), false);
                }
            }
        }, 20000);

        return task;
    }

    /**
     * The callback is removed after onResult, so a later ack or timeout for the same id finds
     * nothing to call.
     */
    private void notifyCallback(String messageId, boolean succ) {
        TaskConfig callback = callbacks.get(messageId);
        if (callback != null) {
            callback.onResult(succ, messageId);
            callbacks.remove(messageId);
        }
    }

    public void init() {
        if (initialized.compareAndSet(false, true)) {
            Settings2.log("MessageImpl-LP", "init");
            PlayerEventDispatcher.getInstance().addDataListener(incomingReceiver);
        }
    }

    public void setListener(Listener2 listener) {
        init();
        this.listener = listener;
    }

    /**
     * The listener is read when the runnable executes, so one set after the packet arrived still
     * receives it; a null unpack result drops the packet.
     */
    private void dispatchIncoming(byte[] data) {
        String[] arr = NetworkUtils4.unpack(data);
        if (arr != null) {
            final Task task = new Task(arr[0], arr[1]);
            ExecutorProvider.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onMessage(task);
                    }
                }
            });
        }
    }

    /**
     * The receiver stays registered with the dispatcher but ignores data while initialized is
     * false; a later init registers it again.
     */
    public void release() {
        if (initialized.compareAndSet(true, false)) {
            Settings2.log("MessageImpl-LP", "release");
            pendingMessages.clear();
            callbacks.clear();
        }
    }

}
