package unnamed;

import android.view.KeyEvent;

/**
 * Drops key repeats: a key already down is not sent down again, and an up without its down is
 * dropped. true means the event is filtered out.
 */
public class KeyEventFilter {
    private final java.util.Set<Integer> down = new java.util.HashSet<>();

    public boolean filterDown(KeyEvent event) {
        return !down.add(event.getKeyCode());
    }

    public boolean filterUp(KeyEvent event) {
        return !down.remove(event.getKeyCode());
    }
}
