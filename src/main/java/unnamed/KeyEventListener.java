package unnamed;

/**
 * Mouse and keyboard input of the stream view: pointer position, wheel, buttons and keys.
 */
public interface KeyEventListener {
    void onPosition(int x, int y);

    void onWheel(byte amount);

    void onButton(int button, boolean pressed);

    void onKey(boolean down, short keyCode);
}
