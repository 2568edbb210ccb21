package com.controller.input.virtualController.view;

import android.content.Context;

/**
 * A stick key (sticks and direction pad): the knob of KeyView with the stick events a stick
 * needs, moved percentages, click (double tap), release and first touch.
 */
public class JoystickView extends KeyView {

    public interface JoystickListener {
        void onMove(float percentX, float percentY);

        void onClick();

        void onRelease();

        void onTouchDown();
    }

    public JoystickView(GamepadState state, Context context, int type, String normalResName, String pressedResName, int viewId) {
        super(state, context, type, normalResName, pressedResName, viewId);
    }

    public void setJoystickListener(final JoystickListener listener) {
        addListener(new ControlListener() {
            @Override
            public void onPress() {
                listener.onTouchDown();
            }

            @Override
            public void onMove(float x, float y) {
                listener.onMove(x, y);
            }

            @Override
            public void onDoublePress() {
                listener.onClick();
            }

            @Override
            public void onRelease() {
                listener.onRelease();
            }
        });
    }
}
