/*
 * Callback interface receiving a StateListener value through its single onEvent method.
 */
package unnamed;

public interface StateEventListener {
    void onEvent(StateListener state);
}
