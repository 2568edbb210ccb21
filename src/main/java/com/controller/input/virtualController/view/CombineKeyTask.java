/*
 * Runs on the thread CombineKeyListener starts. It takes the entity at index in the listener's
 * list and passes it, with the listener's state, to KeyViewFactory.pressCombine and then to
 * releaseCombine.
 */
package com.controller.input.virtualController.view;

import com.draletro.play.binding.input.virtualController.entity.CombineKeyEntity;

// Presses the selected combination, holds it for 100 ms, then releases it.
public class CombineKeyTask implements Runnable {
   public final int index;
   public final CombineKeyListener listener;

   public CombineKeyTask(CombineKeyListener listener, int index) {
      this.listener = listener;
      this.index = index;
   }

   @Override
   public void run() {
      try {
         CombineKeyListener owner = this.listener;
         KeyViewFactory.pressCombine(owner.state, (CombineKeyEntity) owner.list.get(this.index));
         Thread.sleep(100L);
         owner = this.listener;
         KeyViewFactory.releaseCombine(owner.state, (CombineKeyEntity) owner.list.get(this.index));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
