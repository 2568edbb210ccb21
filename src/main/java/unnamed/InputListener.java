package unnamed;

/**
 * onStart and onStop each receive an UsbController. onData carries the input values.
 */
public interface InputListener {
    void onStart(UsbController controller);

    void onStop(UsbController controller);

    void onData(int x, short separate, float scale, float dx, float dy, float dz,float focusX, float focusY);
}
