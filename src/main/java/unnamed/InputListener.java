package unnamed;

/**
 * onStart and onStop each receive an Event2. onData carries the input values.
 */
public interface InputListener {
    void onStart(Event2 eventBus3);

    void onStop(Event2 eventBus3);

    void onData(int x, short separate, float scale, float dx, float dy, float dz,float focusX, float focusY);
}
