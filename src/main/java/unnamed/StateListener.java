/*
 * Callback with a no-argument ready notification and a notification that carries the new enabled
 * flag.
 */
package unnamed;

public interface StateListener {

    void onReady();

    void onEnabled(boolean enabled);
}
