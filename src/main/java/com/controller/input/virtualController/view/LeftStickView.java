/*
 * Left analog stick that writes its position into the shared gamepad frame and sends the frame
 * after each change. A move scales each percentage by 32766 into a short; a click sets bit 0x80 of
 * the button mask and a release clears it.
 */
package com.controller.input.virtualController.view;

import android.content.Context;

public class LeftStickView extends JoystickView {

    public LeftStickView(GamepadState state, Context context, String normalResName, String pressedResName, int viewId) {
        super(state, context, 13, normalResName, pressedResName, viewId);
        setJoystickListener(new JoystickListener() {
            @Override
            public void onMove(float percentX, float percentY) {
                GamepadState.GamepadFrame inputPacket = state.getFrame();
                // For example, 0.5 becomes 16383; the cast drops fractions toward zero.
                inputPacket.leftStickX = (short) (percentX * 32766);
                inputPacket.leftStickY = (short) (percentY * 32766);
                state.sendFrame();
            }

            @Override
            public void onClick() {
                state.getFrame().buttons |= 0x80;
                state.sendFrame();
            }

            @Override
            public void onRelease() {
                state.getFrame().buttons &= ~0x80;
                state.sendFrame();
            }

            @Override
            public void onTouchDown() {

            }
        });
    }
}
