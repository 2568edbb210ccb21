package unnamed;

/**
 * Sends keyboard, text and pointer input of the on-screen controls to the game over the session's
 * control channel (ConnectionManager). Pointer positions are normalized to 0..65535; mode is the
 * button (0x01 left, 0x02 middle, 0x03 right).
 */
public class HidKeyboardDevice {

    private ConnectionManager.ControlChannel channel() {
        return ConnectionManager.getInstance().getControlChannel();
    }

    /**
     * action 3 presses the key, 4 releases it.
     */
    public void sendKeyEvent(short keyCode, byte action, byte modifiers) {
        channel().sendKey(keyCode, action, modifiers);
    }

    /**
     * An already encoded packet (PacketEncoder), e.g. typed text.
     */
    public void sendData(byte[] data) {
        channel().sendRaw(data);
    }

    public void sendTouch(byte mode, short x, short y) {
        channel().moveAbsolute(x, y);
        channel().pressButton(mode);
    }

    public void sendClick(byte mode) {
        channel().pressButton(mode);
        channel().releaseButton(mode);
    }

    public void sendMouseButton(byte mode, short x, short y) {
        channel().moveAbsolute(x, y);
        channel().pressButton(mode);
    }

    public void sendRelative(short dx, short dy) {
        channel().moveRelative(dx, dy);
    }

    public void sendAbsolute(short x, short y) {
        channel().moveAbsolute(x, y);
    }

    public void release(byte mode) {
        channel().releaseButton(mode);
    }
}
