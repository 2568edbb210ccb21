/*
 * Right analog stick that works like the left one on the right-stick fields. Each move scales both
 * percentages by 32766 into shorts and sends the shared frame; a click sets bit 0x40 of the button
 * mask and a release clears it.
 */
package com.controller.input.virtualController.view;

import android.content.Context;

public class RightStickView extends JoystickView {
    public RightStickView(GamepadState state, Context context, String bgResName, String highlightBgResName, int id) {
        super(state, context, 12, bgResName, highlightBgResName, id);
        setVisibility(VISIBLE);
        setJoystickListener(new JoystickListener() {
            @Override
            public void onMove(float xPercent, float yPercent) {
                GamepadState.GamepadFrame inputPacket = state.getFrame();
                inputPacket.rightStickX = (short) (xPercent * 32766);
                inputPacket.rightStickY = (short) (yPercent * 32766);
                state.sendFrame();
            }

            @Override
            public void onClick() {
                state.getFrame().buttons |= 0x40;
                state.sendFrame();
            }

            @Override
            public void onRelease() {
                // Clearing with the complement leaves every other button bit as it was.
                state.getFrame().buttons &= ~0x40;
                state.sendFrame();
            }

            @Override
            public void onTouchDown() {
            }
        });
    }
}
