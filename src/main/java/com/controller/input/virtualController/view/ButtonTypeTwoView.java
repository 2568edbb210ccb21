/*
 * Button view that passes the fixed type value 2 to ButtonView along with its id, context and edit
 * flag.
 */
package com.controller.input.virtualController.view;

import android.content.Context;

public class ButtonTypeTwoView extends ButtonView {
    public ButtonTypeTwoView(GamepadState state, int buttonId, Context context,
                             int couldEdit) {
        super(state, 2, buttonId, context, couldEdit);
    }
}
