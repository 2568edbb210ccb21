package com.controller.input.virtualController.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.controller.listener.FinishListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConnectionManager;

/**
 * The on-screen gamepad: holds its key views (placed in the root layout), its mode and the current
 * gamepad frame, and sends frames, keys, mouse buttons and wheel steps to the game over the
 * session's control channel.
 */
public class GamepadState {

    public enum Mode {Active, Configuration}

    /**
     * The state of the virtual pad sent as one report: button bits, triggers and both sticks.
     */
    public static class GamepadFrame {
        public short buttons;
        public byte leftTrigger;
        public byte rightTrigger;
        public short leftStickX;
        public short leftStickY;
        public short rightStickX;
        public short rightStickY;
    }

    private final RelativeLayout rootLayout;
    private final Activity activity;
    private final List<VirtualControllerElement> elements = new ArrayList<>();
    private final GamepadFrame frame = new GamepadFrame();
    private Mode mode = Mode.Active;
    private VirtualControllerElement lastAddedView;
    private SizeListener sizeListener;
    private int screenWidth;
    private int screenHeight;
    private int loadResult;
    public int currentMode;
    private boolean hidden;

    public GamepadState(RelativeLayout rootLayout, Activity activity) {
        this.rootLayout = rootLayout;
        this.activity = activity;
    }

    private ConnectionManager.ControlChannel channel() {
        return ConnectionManager.getInstance().getControlChannel();
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Touch mode chosen on a radio key (100, 101 or 102), handed to the size listener.
     */
    public void setMode(int touchMode) {
        if (sizeListener != null) {
            sizeListener.onSize(touchMode, 0);
        }
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public List<VirtualControllerElement> getElements() {
        return elements;
    }

    public List<VirtualControllerElement> getKeyViews() {
        return elements;
    }

    public VirtualControllerElement getLastAddedView() {
        return lastAddedView;
    }

    public GamepadFrame getFrame() {
        return frame;
    }

    public void sendFrame() {
        channel().sendPadState((short) 1, (short) 0, frame.buttons, frame.leftTrigger, frame.rightTrigger,
                frame.leftStickX, frame.leftStickY, frame.rightStickX, frame.rightStickY);
    }

    /**
     * A key of the game: pressed (down) or released.
     */
    public void sendKey(int keyCode, boolean down) {
        channel().sendKey((short) keyCode, down ? (byte) 3 : (byte) 4, (byte) 0);
    }

    /**
     * A typed key from the keyboard: pressed and released, with modifiers (1 = shift).
     */
    public void sendKey(byte keyCode, byte modifiers) {
        channel().sendKey(keyCode, (byte) 3, modifiers);
        channel().sendKey(keyCode, (byte) 4, modifiers);
    }

    public void sendMouseButton(int button, boolean down) {
        if (down) {
            channel().pressButton((byte) button);
        } else {
            channel().releaseButton((byte) button);
        }
    }

    public void sendWheel(byte amount) {
        channel().sendWheel(amount);
    }

    public void sendMouseScroll(byte amount) {
        channel().sendWheel(amount);
    }

    /**
     * Places a key view at the given pixel position and size.
     */
    public void addKey(VirtualControllerElement view, int left, int top, int right, int bottom, int width, int height, int id) {
        if (view == null) {
            return;
        }
        elements.add(view);
        lastAddedView = view;
        if (rootLayout != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.topMargin = top;
            view.setVisibility(hidden ? View.GONE : View.VISIBLE);
            rootLayout.addView(view, params);
        }
    }

    public void clearKeys() {
        if (rootLayout != null) {
            for (VirtualControllerElement element : elements) {
                rootLayout.removeView(element);
            }
        }
        elements.clear();
        lastAddedView = null;
    }

    public void hide() {
        hidden = true;
        for (VirtualControllerElement element : elements) {
            element.setVisibility(View.GONE);
        }
    }

    public void hideController() {
        hide();
    }

    /**
     * Loads the keys of the given controller type and shows them.
     */
    public void showVirtualType(int type) {
        hidden = false;
        new VirtualControllerConfig().init(this, type, activity);
        for (VirtualControllerElement element : elements) {
            element.setVisibility(View.VISIBLE);
        }
    }

    public void loadConfig(String config, FinishListener finishListener) {
        new VirtualControllerConfig().load(this, activity, config, finishListener);
    }

    /**
     * Alpha of every key, 0 to 100 percent.
     */
    public void setControlAlpha(int percent) {
        for (VirtualControllerElement element : elements) {
            element.setAlpah(percent * 255 / 100);
        }
    }

    public void onModeChanged(int mode, boolean success) {
        if (success) {
            currentMode = mode;
        }
    }

    public void notifyLoadResult(int result) {
        loadResult = result;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
