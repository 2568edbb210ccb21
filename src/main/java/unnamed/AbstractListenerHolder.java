/*
 * Keeps one optional listener behind synchronized access and calls it on dispatch, reading it once
 * so a concurrent clear can't cause a null call.
 */
package unnamed;

public abstract class AbstractListenerHolder extends BaseProcessor implements ListenerHost {
    private Listener listener;

    private synchronized Listener getListener() {
        return listener;
    }

    @Override
    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    public void dispatchListener() {
        Listener listener = getListener();
        if (listener != null) {
            listener.onEvent();
        }
    }
}
