/*
 * Forwards gamepad, keyboard and mouse events to the static MoonBridge native bridge, with one
 * wrapper method per event kind. Each method checks isMonkey first and drops the event while it is
 * true, so a single flag gates all outgoing input.
 */
package com.draletro.play.gamepadcontroller;

import com.limelight.lightstream.jni.MoonBridge;

/**
 * Controller input class for LightStream
 *
 */
public class GamePadInput {
    /**
     * Checked by every send method; while true, all input is discarded instead of reaching
     * MoonBridge.
     */
    private boolean isMonkey = false;

	public void sendControllerInput(short buttonFlags,
								   byte leftTrigger, byte rightTrigger,
								   short leftStickX, short leftStickY,
								   short rightStickX, short rightStickY) {
	    if (!isMonkey)
		    MoonBridge.sendControllerInput(buttonFlags, leftTrigger, rightTrigger,
				leftStickX, leftStickY, rightStickX, rightStickY);
	}

	/**
	 * Multi-controller variant: controllerNumber and activeGamepadMask pass unchanged to
	 * sendMultiControllerInput, along with the same button, trigger and stick values that the
	 * single-controller overload sends.
	 */
	public void sendControllerInput(short controllerNumber, short activeGamepadMask,
									short buttonFlags, byte leftTrigger, byte rightTrigger,
									short leftStickX, short leftStickY,
									short rightStickX, short rightStickY) {
	    if (!isMonkey)
		    MoonBridge.sendMultiControllerInput(controllerNumber, activeGamepadMask, buttonFlags, leftTrigger, rightTrigger,
				leftStickX, leftStickY, rightStickX, rightStickY);
	}

	public void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier) {
	    if (!isMonkey)
		    MoonBridge.sendKeyboardInput(keyMap, keyDirection, modifier);
	}

	/**
	 * Down and up share sendMouseButton and differ only in the leading byte, 0x07 here and 0x08 in
	 * sendMouseButtonUp.
	 */
	public void sendMouseButtonDown(final byte mouseButton) {
	    if (!isMonkey)
		    MoonBridge.sendMouseButton((byte) 0x07, mouseButton);
	}

	public void sendMouseButtonUp(final byte mouseButton) {
	    if (!isMonkey)
		    MoonBridge.sendMouseButton((byte) 0x08, mouseButton);
	}

	public void sendMouseMove(final short deltaX, final short deltaY) {
	    if (!isMonkey)
		    MoonBridge.sendMouseMove(deltaX, deltaY, (byte) 0x06);
	}

    /**
     * Same native call as sendMouseMove, but with trailing byte 0x08 instead of 0x06; the deltas
     * pass unchanged.
     */
    public void sendMouseMoveAbsolute(final short deltaX, final short deltaY) {
	    if (!isMonkey)
		    MoonBridge.sendMouseMove(deltaX, deltaY, (byte) 0x08);
	}

    public void sendMousePositionDown(final byte mouseButton, final short x, final short y) {
	    if (!isMonkey)
		    MoonBridge.sendMousePosition((byte) 0x01, mouseButton, (byte) 0x08, (byte) 0x09, x, y);
	}

	/**
	 * Differs from sendMousePositionDown only in the third byte, 0x09 instead of 0x08.
	 */
	public void sendMousePositionUp(final byte mouseButton, final short x, final short y) {
	    if (!isMonkey)
		    MoonBridge.sendMousePosition((byte) 0x01, mouseButton, (byte) 0x09, (byte) 0x09, x, y);
	}

	public void sendMouseScroll(final byte scrollValue) {
	    if (!isMonkey)
		    MoonBridge.sendMouseScroll(scrollValue);
	}

}
