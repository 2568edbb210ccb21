/*
 * Button view that passes the fixed type value 3 to ButtonView along with its id, context and edit
 * flag.
 */
package com.controller.input.virtualController.view;

import android.content.Context;

public class ButtonTypeThreeView extends ButtonView {
    public ButtonTypeThreeView(GamepadState state, int buttonId, Context context,
                               int couldEdit) {
        super(state, 3, buttonId, context, couldEdit);
    }
}
