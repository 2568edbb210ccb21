package unnamed;

/**
 * One finger on the stream view, sent to the server as an absolute pointer with the left button
 * held while the finger is down.
 */
public class TouchSlot {
    private boolean pressed;

    public void press(float x, float y) {
        ConnectionManager.getInstance().getControlChannel().moveAbsolute((short) x, (short) y);
        ConnectionManager.getInstance().getControlChannel().pressButton((byte) 1);
        pressed = true;
    }

    public void move(float x, float y) {
        if (pressed) {
            ConnectionManager.getInstance().getControlChannel().moveAbsolute((short) x, (short) y);
        }
    }

    public void release(float x, float y) {
        ConnectionManager.getInstance().getControlChannel().moveAbsolute((short) x, (short) y);
        cancel();
    }

    public void cancel() {
        if (pressed) {
            ConnectionManager.getInstance().getControlChannel().releaseButton((byte) 1);
            pressed = false;
        }
    }
}
