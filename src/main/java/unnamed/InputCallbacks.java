package unnamed;

import android.view.KeyEvent;

/**
 * Key events the render view hands on before the IME; true means handled.
 */
public interface InputCallbacks {
    boolean handleKeyDown(KeyEvent event);

    boolean handleKeyUp(KeyEvent event);
}
