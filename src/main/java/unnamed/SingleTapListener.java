package unnamed;

import android.view.MotionEvent;

/**
 * Listener for single tap-up events.
 */
public interface SingleTapListener {

  /**
   * Receives the tap-up MotionEvent; the boolean result goes back to the dispatcher.
   */
  public boolean onSingleTapUp(final MotionEvent args);
}
