/*
 * Turns each item selection into a new thread running CombineKeyTask with that index, so the
 * task's sleep runs off the caller's thread and the task reads state and list from here.
 */
package com.controller.input.virtualController.view;

import java.util.List;

public final class CombineKeyListener implements TextKeyView.OnItemSelectedListener {
   public final List list;
   public final GamepadState state;

   public CombineKeyListener(GamepadState state, List list) {
      this.state = state;
      this.list = list;
   }

   @Override
   public void onItemSelected(int index) {
      (new Thread(new CombineKeyTask(this, index))).start();
   }
}
