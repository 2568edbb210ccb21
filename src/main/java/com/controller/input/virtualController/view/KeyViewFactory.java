/*
 * Builds the on-screen keys of a virtual controller and wires each one to three listeners. A drag
 * listener's drop position goes through moveKey into the layout being edited. A press listener
 * changes the shared GamepadState frame or sends key, mouse and wheel events. An edit listener
 * opens the edit dialog. Frame changes follow one order: read state.getFrame(), set bits or
 * fields, then call sendFrame, so inputs held by other keys stay set. Combination entries are
 * dispatched by viewType, and each press expects a release with the same entity.
 */
package com.controller.input.virtualController.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.controller.data.GamePadDataCenter;
import com.draletro.play.binding.input.virtualController.entity.CombineKeyEntity;
import com.controller.input.virtualController.entity.DragEntity;
import com.controller.input.virtualController.entity.ViewWrapper;
import com.controller.input.virtualController.entity.VirtualEntityManager;
import com.controller.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;
import com.controller.input.virtualController.entity.VirtualViewEntity;
import com.controller.ui.ConfirmDialog;
import com.controller.ui.EditKeyDialog;

import java.util.List;

import unnamed.AppBridge;

public class KeyViewFactory {
   // Button bits whose keys are registered for dragging when the drag type is 100.
   public static final int[] BIT_MASKS_4 = new int[]{1, 2, 4, 8};
   // Button bits whose keys cannot be edited.
   public static final int[] BIT_MASKS_6 = new int[]{1, 2, 4, 8, 16, 32};

   /**
    * Builds a text key that drives the right trigger instead of a button bit. Unlike
    * createTextKey, no primary or secondary key is set on the drag listener and nothing is
    * registered with DragEntityRegistry.
    */
   public static TextKeyView createLongPressKey(int viewType, String text, String desc, String normalImage, String pressedImage, String editImage, final GamepadState state, final Context context, int keySize, final int keyId, int pressMode, int pressMoveAction) {
      final TextKeyView keyView = new TextKeyView(state, viewType, 0, context, keySize);
      keyView.setText(text);
      keyView.setDrawableNames(normalImage, pressedImage, editImage);
      keyView.setPressMode(pressMode);
      keyView.setDesc(desc);
      keyView.setPressMoveAction(pressMoveAction);
      // The drag listener reports the drop position together with this key's id, which moveKey
      // uses to find the layout entry to update.
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      keyView.setOnDragTouchListener(dragListener);
      keyView.addListener(new TextKeyView.KeyPressListener() {
         @Override
         public void onPress() {
            AppBridge.getInstance().vibrate(60);
            // Press sets rightTrigger to -1 and release sets it back to 0, each followed by
            // sendFrame on the shared frame.
            state.getFrame().rightTrigger = -1;
            state.sendFrame();
         }

         @Override
         public void onMove(int axis, float x, float y) {
            // Moves reported by the view go to setStickAxis, which acts only on axis 2 or 3 and
            // ignores the rest.
            KeyViewFactory.setStickAxis(axis, x, y, state);
         }

         @Override
         public void onHold() {
         }

         @Override
         public void onRelease() {
            state.getFrame().rightTrigger = 0;
            state.sendFrame();
         }
      });
      keyView.setEditListener(new VirtualControllerElement.Callback2() {
         @Override
         public void onEvent() {
            // The dialog opens with the view's current desc, so a second edit starts from the text
            // applied by the first.
            TextKeyView view = keyView;
            KeyViewFactory.showEditDialog(view, keyId, state, context, view.getDesc());
         }
      });
      return keyView;
   }

   /**
    * Builds a LeftStickView and attaches only the drag listener; no press or edit listener is
    * added by this method.
    */
   public static KeyView createDragKey(GamepadState state, final Context context, String normalImage, String pressedImage, int viewType, int keyId) {
      LeftStickView stickView = new LeftStickView(state, context, normalImage, pressedImage, viewType);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      stickView.setOnDragTouchListener(dragListener);
      return stickView;
   }

   /**
    * Builds a RightStickView and stores cmd and dragType on the drag listener as its primary and
    * secondary keys.
    */
   public static KeyView createDragEntityKey(GamepadState state, final Context context, String normalImage, String pressedImage, int viewType, int keyId, int cmd, int dragType) {
      RightStickView stickView = new RightStickView(state, context, normalImage, pressedImage, viewType);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPrimaryKey(cmd);
      dragListener.setSecondaryKey(dragType);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      // Unlike createTextKey, registration here happens for any dragType and any cmd, not only for
      // dragType 100.
      DragEntityRegistry.getInstance().register(new DragEntity(dragType), stickView);
      stickView.setOnDragTouchListener(dragListener);
      return stickView;
   }

   /**
    * Builds a DirectionPadView that receives cmds directly in its constructor; this method adds
    * only the drag listener.
    */
   public static KeyView createListKey(GamepadState state, final Context context, String normalImage, String pressedImage, int viewType, int keyId, List<Integer> cmds) {
      DirectionPadView padView = new DirectionPadView(state, context, normalImage, pressedImage, viewType, cmds);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      padView.setOnDragTouchListener(dragListener);
      return padView;
   }

   /**
    * Builds a button key whose press ORs cmd into frame.buttons, whose hold adds secondCmd, and
    * whose release clears both. Example: buttons 1, cmd 4, secondCmd 16 gives 5 on press, 21 on
    * hold and 1 after release.
    */
   public static TextKeyView createTextKey(int viewType, final int cmd, final int secondCmd, int keyStyle, String text, String desc, String normalImage, String pressedImage, String editImage, final GamepadState state, final Context context, int keySize, final int keyId, int dragType, int pressMode, int pressMoveAction) {
      final TextKeyView keyView = new TextKeyView(state, viewType, keyStyle, context, keySize);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPrimaryKey(cmd);
      dragListener.setSecondaryKey(dragType);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      if (contains(cmd, BIT_MASKS_4) && dragType == 100) {
         DragEntityRegistry.getInstance().register(new DragEntity(dragType), keyView);
      }

      keyView.setOnDragTouchListener(dragListener);
      keyView.setText(text);
      keyView.setDesc(desc);
      keyView.setPressMode(pressMode);
      keyView.setPressMoveAction(pressMoveAction);
      keyView.setDrawableNames(normalImage, pressedImage, editImage);
      keyView.addListener(new TextKeyView.KeyPressListener() {
         @Override
         public void onPress() {
            AppBridge.getInstance().vibrate(60);
            // OR-ing into the shared frame, rather than assigning, keeps the bits of other keys
            // that are still held.
            state.getFrame().buttons |= cmd;
            state.sendFrame();
         }

         @Override
         public void onMove(int axis, float x, float y) {
            KeyViewFactory.setStickAxis(axis, x, y, state);
         }

         @Override
         public void onHold() {
            // onRelease clears secondCmd whether or not the hold fired, so a key let go before the
            // hold leaves no extra bit behind.
            state.getFrame().buttons |= secondCmd;
            state.sendFrame();
         }

         @Override
         public void onRelease() {
            GamepadState.GamepadFrame frame = state.getFrame();
            // Masking with both complements clears only these bits. Another held key that uses the
            // same bit also loses it here.
            frame.buttons = (short) (frame.buttons & ~cmd & ~secondCmd);
            state.sendFrame();
         }
      });
      keyView.setEditListener(new VirtualControllerElement.Callback2() {
         @Override
         public void onEvent() {
            // Keys bound to a value in BIT_MASKS_6 refuse editing with a short toast.
            if (KeyViewFactory.isValueIn(cmd, BIT_MASKS_6)) {
               Toast.makeText(context.getApplicationContext(), "该按键无法编辑", Toast.LENGTH_SHORT).show();
               return;
            }
            TextKeyView view = keyView;
            KeyViewFactory.showEditDialog(view, keyId, state, context, view.getDesc());
         }
      });
      return keyView;
   }

   /**
    * Builds a key that sends key events instead of frame bits, with true on press and false on
    * release.
    */
   public static TextKeyView createSimpleTextKey(int viewType, final int keyCode, int keyStyle, String text, String desc, String normalImage, String pressedImage, String editImage, final GamepadState state, final Context context, int keySize, final int keyId, int pressMode, int pressMoveAction) {
      final TextKeyView keyView = new TextKeyView(state, viewType, keyStyle, context, keySize);
      keyView.setText(text);
      keyView.setDesc(desc);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      keyView.setOnDragTouchListener(dragListener);
      keyView.setDrawableNames(normalImage, pressedImage, editImage);
      keyView.setPressMode(pressMode);
      keyView.setPressMoveAction(pressMoveAction);
      keyView.addListener(new TextKeyView.KeyPressListener() {
         @Override
         public void onPress() {
            AppBridge.getInstance().vibrate(60);
            // Codes 1, 2 and 3 go to sendMouseButton and every other code goes to sendKey; the
            // release branch uses the same split.
            if (keyCode != 1 && keyCode != 3 && keyCode != 2) {
               state.sendKey(keyCode, true);
            } else {
               state.sendMouseButton(keyCode, true);
            }
         }

         @Override
         public void onMove(int axis, float x, float y) {
            KeyViewFactory.setStickAxis(axis, x, y, state);
         }

         @Override
         public void onHold() {
         }

         @Override
         public void onRelease() {
            if (keyCode != 1 && keyCode != 3 && keyCode != 2) {
               state.sendKey(keyCode, false);
            } else {
               state.sendMouseButton(keyCode, false);
            }
         }
      });
      keyView.setEditListener(new VirtualControllerElement.Callback2() {
         @Override
         public void onEvent() {
            TextKeyView view = keyView;
            KeyViewFactory.showEditDialog(view, keyId, state, context, view.getDesc());
         }
      });
      return keyView;
   }

   /**
    * Mirrors createLongPressKey for the left trigger: press sets leftTrigger to -1, release resets
    * it to 0, and each change is followed by sendFrame.
    */
   public static TextKeyView createTriggerKey(int viewType, String text, String desc, String normalImage, String pressedImage, String editImage, final GamepadState state, final Context context, int keySize, final int keyId, int pressMode, int pressMoveAction) {
      final TextKeyView keyView = new TextKeyView(state, viewType, 0, context, keySize);
      keyView.setText(text);
      keyView.setDesc(desc);
      keyView.setDrawableNames(normalImage, pressedImage, editImage);
      keyView.setPressMode(pressMode);
      keyView.setPressMoveAction(pressMoveAction);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      keyView.addListener(new TextKeyView.KeyPressListener() {
         @Override
         public void onPress() {
            AppBridge.getInstance().vibrate(60);
            state.getFrame().leftTrigger = -1;
            state.sendFrame();
         }

         @Override
         public void onMove(int axis, float x, float y) {
            KeyViewFactory.setStickAxis(axis, x, y, state);
         }

         @Override
         public void onHold() {
         }

         @Override
         public void onRelease() {
            state.getFrame().leftTrigger = 0;
            state.sendFrame();
         }
      });
      keyView.setEditListener(new VirtualControllerElement.Callback2() {
         @Override
         public void onEvent() {
            TextKeyView view = keyView;
            KeyViewFactory.showEditDialog(view, keyId, state, context, view.getDesc());
         }
      });
      keyView.setOnDragTouchListener(dragListener);
      return keyView;
   }

   /**
    * Builds a key that holds several keyboard codes at once. pressMode and pressMoveAction are not
    * set on this view.
    */
   public static TextKeyView createMultiKey(int viewType, final List<Integer> keyCodes, int keyStyle, String text, String desc, String normalImage, String pressedImage, String editImage, final GamepadState state, final Context context, int keySize, final int keyId) {
      final TextKeyView keyView = new TextKeyView(state, viewType, keyStyle, context, keySize);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      keyView.setOnDragTouchListener(dragListener);
      keyView.setText(text);
      keyView.setDesc(desc);
      keyView.setDrawableNames(normalImage, pressedImage, editImage);
      keyView.addListener(new TextKeyView.KeyPressListener() {
         @Override
         public void onPress() {
            AppBridge.getInstance().vibrate(60);
            // Key-down events go out in list order and key-up events in the same order, not
            // reversed. An empty list sends nothing but still vibrates.
            for (int i = 0; i < keyCodes.size(); i++) {
               state.sendKey(keyCodes.get(i), true);
            }
         }

         @Override
         public void onMove(int axis, float x, float y) {
            KeyViewFactory.setStickAxis(axis, x, y, state);
         }

         @Override
         public void onHold() {
         }

         @Override
         public void onRelease() {
            for (int i = 0; i < keyCodes.size(); i++) {
               state.sendKey(keyCodes.get(i), false);
            }
         }
      });
      keyView.setEditListener(new VirtualControllerElement.Callback2() {
         @Override
         public void onEvent() {
            TextKeyView view = keyView;
            KeyViewFactory.showEditDialog(view, keyId, state, context, view.getDesc());
         }
      });
      return keyView;
   }

   /**
    * Builds a wheel key. Each press sends a single wheel step and release sends nothing, so
    * holding the key gives one step, not a stream.
    */
   public static KeyButtonView createComboKey(int viewType, final List<Integer> cmds, int keyStyle, String text, String desc, String normalImage, String pressedImage, String editImage, final GamepadState state, final Context context, int keySize, final int keyId, List<CombineKeyEntity> combineKeys) {
      final KeyButtonView keyView = new KeyButtonView(state, viewType, keyStyle, context, keySize);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      keyView.setOnDragTouchListener(dragListener);
      keyView.setText(text);
      keyView.setDesc(desc);
      keyView.setIcons(normalImage, pressedImage, editImage);
      keyView.addKeyListener(new TextKeyView.KeyPressListener() {
         @Override
         public void onPress() {
            AppBridge.getInstance().vibrate(60);
            // Only the first element is read, so cmds must hold at least one element. Value 1
            // sends +1, value 2 sends -1, and any other value sends nothing.
            Integer direction = cmds.get(0);
            if (direction == 1) {
               state.sendWheel((byte) 1);
            } else if (direction == 2) {
               state.sendWheel((byte) -1);
            }
         }

         @Override
         public void onMove(int axis, float x, float y) {
            KeyViewFactory.setStickAxis(axis, x, y, state);
         }

         @Override
         public void onHold() {
         }

         @Override
         public void onRelease() {
         }
      });
      keyView.setEditListener(new VirtualControllerElement.Callback2() {
         @Override
         public void onEvent() {
            KeyButtonView view = keyView;
            // Unlike the TextKeyView builders, the dialog here starts from the view's text rather
            // than its desc.
            KeyViewFactory.showEditDialog(view, keyId, state, context, view.getText());
         }
      });
      return keyView;
   }

   /**
    * Builds one key of a group of mode buttons told apart by cmd 1, 2 or 3; pressing one selects
    * it, deselects the others and sets the state's mode.
    */
   public static TextDrawableView createRadioKey(int viewType, final int cmd, int keyStyle, String text, String normalImage, String pressedImage, String editImage, final GamepadState state, final Context context, int keySize, int keyId) {
      TextDrawableView keyView = new TextDrawableView(state, viewType, keyStyle, context, keySize);
      keyView.setText(text);
      keyView.setCmd(cmd);
      keyView.setDrawableNames(normalImage, pressedImage, editImage);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      keyView.setOnDragTouchListener(dragListener);
      // Only the key with cmd 1 starts highlighted; pressing that key selects mode 100.
      if (cmd == 1) {
         keyView.setBgSelected(true);
      }

      keyView.addListener(new TextDrawableView.PressListener() {
         @Override
         public void onPress() {
            AppBridge.getInstance().vibrate(60);
            // The lookups match on cmd alone and return the first TextDrawableView with that cmd.
            // A missing key gives null, which the checks below skip.
            TextDrawableView modeKey1 = (TextDrawableView) KeyViewFactory.findFunctionKey(state, 107, 1);
            TextDrawableView modeKey2 = (TextDrawableView) KeyViewFactory.findFunctionKey(state, 107, 2);
            TextDrawableView modeKey3 = (TextDrawableView) KeyViewFactory.findFunctionKey(state, 107, 3);
            int mode = 0;
            if (modeKey1 != null) {
               modeKey1.setBgSelected(cmd == 1);
            }

            if (modeKey3 != null) {
               modeKey3.setBgSelected(cmd == 3);
            }

            if (modeKey2 != null) {
               modeKey2.setBgSelected(cmd == 2);
            }

            // The mapping is cmd 1 to 100, cmd 3 to 101 and cmd 2 to 102. Any other cmd leaves
            // mode at 0 and deselects all three keys.
            if (cmd == 1) {
               mode = 100;
            } else if (cmd == 3) {
               mode = 101;
            } else if (cmd == 2) {
               mode = 102;
            }

            state.setMode(mode);
         }

         @Override
         public void onRelease() {
         }
      });
      return keyView;
   }

   /**
    * Builds a round menu over combineKeys. Its own press listener only forwards moves to the
    * sticks, and the menu's label comes from desc, not text.
    */
   public static RoundMenuView createListCombineKey(int viewType, final int cmd, int secondCmd, int keyStyle, String text, String desc, String normalImage, String pressedImage, String editImage, final GamepadState state, final Context context, int keySize, final int keyId, int dragType, List<CombineKeyEntity> combineKeys) {
      final RoundMenuView menuView = new RoundMenuView(state, viewType, keyStyle, context, keySize);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPrimaryKey(cmd);
      dragListener.setSecondaryKey(dragType);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      menuView.setIcons(normalImage, pressedImage, editImage);
      menuView.setOnDragTouchListener(dragListener);
      menuView.setText(desc);
      // The same list object is given to CombineKeyListener below, which looks entries up by the
      // selected index.
      menuView.setList(combineKeys);
      menuView.addKeyListener(new TextKeyView.KeyPressListener() {
         @Override
         public void onPress() {
         }

         @Override
         public void onMove(int axis, float x, float y) {
            KeyViewFactory.setStickAxis(axis, x, y, state);
         }

         @Override
         public void onHold() {
         }

         @Override
         public void onRelease() {
         }
      });
      menuView.setEditListener(new VirtualControllerElement.Callback2() {
         @Override
         public void onEvent() {
            if (KeyViewFactory.isValueIn(cmd, BIT_MASKS_6)) {
               Toast.makeText(context.getApplicationContext(), "该按键无法编辑", Toast.LENGTH_SHORT).show();
               return;
            }
            RoundMenuView view = menuView;
            KeyViewFactory.showEditDialog(view, keyId, state, context, view.getText());
         }
      });
      // A selection starts CombineKeyListener, which runs the chosen entry through pressCombine
      // and releaseCombine on a new thread.
      menuView.setOnRoundMenuUplistener(new CombineKeyListener(state, combineKeys));
      return menuView;
   }

   /**
    * viewType takes no part in the match; the search compares only cmd on TextDrawableView
    * elements.
    */
   private static VirtualControllerElement findRadioKey(GamepadState state, int viewType, int cmd) {
      List<VirtualControllerElement> views = state.getKeyViews();
      // A null or empty view list returns null, as does a list in which no TextDrawableView has
      // the wanted cmd.
      if (views != null && views.size() != 0) {
         for (int i = 0; i < views.size(); i++) {
            VirtualControllerElement element = views.get(i);
            if (element instanceof TextDrawableView) {
               TextDrawableView drawableView = (TextDrawableView) element;
               if (drawableView.getCmd() == cmd) {
                  return drawableView;
               }
            }
         }
      }

      return null;
   }

   public static VirtualControllerElement findFunctionKey(GamepadState state, int viewType, int cmd) {
      return findRadioKey(state, viewType, cmd);
   }

   /**
    * Dispatches one combination entry by viewType and vibrates first for every type. Types 100,
    * 103 and 104 change the frame and end in sendFrame. Types 109, 111 and 105 send events and
    * return without it, and any other type returns having done nothing else.
    */
   private static void pressCombineKey(GamepadState state, CombineKeyEntity entity) {
      AppBridge.getInstance().vibrate(60);
      GamepadState.GamepadFrame frame = state.getFrame();
      int viewType = entity.viewType;
      if (viewType != 100) {
         if (viewType == 109) {
            for (int i = 0; i < entity.cmd.size(); i++) {
               state.sendKey(entity.cmd.get(i), true);
            }

            return;
         }

         if (viewType == 111) {
            Integer direction = entity.cmd.get(0);
            if (direction == 1) {
               state.sendWheel((byte) 1);
            } else if (direction == 2) {
               state.sendWheel((byte) -1);
            }

            return;
         }

         // For 103 and 104 the break falls through to sendFrame below; 105 and unknown types
         // return before it.
         switch (viewType) {
         case 103:
            frame.leftTrigger = -1;
            break;
         case 104:
            frame.rightTrigger = -1;
            break;
         case 105:
            int keyCode = entity.cmd.get(0);
            // Only codes 1 and 3 go to sendMouseButton; unlike createSimpleTextKey, code 2 goes to
            // sendKey here.
            if (keyCode != 1 && keyCode != 3) {
               state.sendKey(keyCode, true);
            } else {
               state.sendMouseButton(keyCode, true);
            }

            return;
         default:
            return;
         }
      } else {
         // Only cmd[0] is used. Example: buttons 1 with cmd [8] becomes 9 and is then sent.
         frame.buttons = (short) (frame.buttons | entity.cmd.get(0));
      }

      state.sendFrame();
   }

   /**
    * Entry point used by CombineKeyTask. Pass the same entity to releaseCombine later so that held
    * bits, triggers and keys come back up.
    */
   public static void pressCombine(GamepadState state, CombineKeyEntity entity) {
      pressCombineKey(state, entity);
   }

   /**
    * Undoes pressCombineKey for the same entity: it clears cmd[0]'s bits, zeroes the matching
    * trigger, or sends key-up or mouse-up. There is no vibration on release.
    */
   private static void releaseCombineKey(GamepadState state, CombineKeyEntity entity) {
      GamepadState.GamepadFrame frame = state.getFrame();
      int viewType = entity.viewType;
      if (viewType != 100) {
         if (viewType == 109) {
            for (int i = 0; i < entity.cmd.size(); i++) {
               state.sendKey(entity.cmd.get(i), false);
            }

            return;
         }

         switch (viewType) {
         case 103:
            frame.leftTrigger = 0;
            break;
         case 104:
            frame.rightTrigger = 0;
            break;
         case 105:
            int keyCode = entity.cmd.get(0);
            if (keyCode != 1 && keyCode != 3) {
               state.sendKey(keyCode, false);
            } else {
               state.sendMouseButton(keyCode, false);
            }

            return;
         default:
            // Includes 111: the press sent the wheel step; a step has nothing to release.
            return;
         }
      } else {
         // Clears only cmd[0]'s bits; with buttons 9 and cmd [8] the frame goes back to 1.
         frame.buttons = (short) (frame.buttons & ~entity.cmd.get(0));
      }

      state.sendFrame();
   }

   public static void releaseCombine(GamepadState state, CombineKeyEntity entity) {
      releaseCombineKey(state, entity);
   }

   /**
    * Builds a key that holds several gamepad inputs at once. Each entry sends its own frame, so
    * one press sends as many frames as there are matching entries.
    */
   public static TextKeyView createCombineKey(int viewType, List<Integer> keyCodes, int keyStyle, String text, String desc, String normalImage, String pressedImage, String editImage, final GamepadState state, final Context context, int keySize, final int keyId, final List<CombineKeyEntity> combineKeys) {
      final TextKeyView keyView = new TextKeyView(state, viewType, keyStyle, context, keySize);
      DragTouchListener dragListener = new DragTouchListener(keyId);
      dragListener.setPositionListener(new DragTouchListener.PositionListener() {
         @Override
         public void onPosition(View view, int x, int y, int id) {
            KeyViewFactory.moveKey(x, y, id, context);
         }
      });
      keyView.setOnDragTouchListener(dragListener);
      keyView.setText(text);
      keyView.setDesc(desc);
      keyView.setDrawableNames(normalImage, pressedImage, editImage);
      keyView.addListener(new TextKeyView.KeyPressListener() {
         @Override
         public void onPress() {
            AppBridge.getInstance().vibrate(60);

            // pressGamepadKey acts only on entry types 100, 300, 103 and 104, so key, wheel and
            // mouse entries that pressCombine would send are skipped here.
            for (int i = 0; i < combineKeys.size(); i++) {
               KeyViewFactory.pressGamepadKey(state, combineKeys.get(i));
            }
         }

         @Override
         public void onMove(int axis, float x, float y) {
            KeyViewFactory.setStickAxis(axis, x, y, state);
         }

         @Override
         public void onHold() {
         }

         @Override
         public void onRelease() {
            for (int i = 0; i < combineKeys.size(); i++) {
               KeyViewFactory.releaseGamepadKey(state, combineKeys.get(i));
            }
         }
      });
      keyView.setEditListener(new VirtualControllerElement.Callback2() {
         @Override
         public void onEvent() {
            TextKeyView view = keyView;
            KeyViewFactory.showEditDialog(view, keyId, state, context, view.getDesc());
         }
      });
      return keyView;
   }

   /**
    * Types 100 and 300 OR cmd[0] into buttons, and 103 and 104 set the left or right trigger to
    * -1. Any other type returns without sending. There is no vibration here; callers vibrate.
    */
   public static void pressGamepadKey(GamepadState state, CombineKeyEntity entity) {
      GamepadState.GamepadFrame frame = state.getFrame();
      int viewType = entity.viewType;
      if (viewType != 100 && viewType != 300) {
         if (viewType != 103) {
            if (viewType != 104) {
               return;
            }

            frame.rightTrigger = -1;
         } else {
            frame.leftTrigger = -1;
         }
      } else {
         // Example: buttons 2 with cmd [4] becomes 6.
         frame.buttons = (short) (entity.cmd.get(0) | frame.buttons);
      }

      state.sendFrame();
   }

   /**
    * Inverse of pressGamepadKey for the same types: it clears cmd[0]'s bits or zeroes the trigger,
    * then sends the frame.
    */
   private static void clearCombineKey(GamepadState state, CombineKeyEntity entity) {
      GamepadState.GamepadFrame frame = state.getFrame();
      int viewType = entity.viewType;
      if (viewType != 100 && viewType != 300) {
         if (viewType != 103) {
            if (viewType != 104) {
               return;
            }

            frame.rightTrigger = 0;
         } else {
            frame.leftTrigger = 0;
         }
      } else {
         frame.buttons = (short) (~entity.cmd.get(0) & frame.buttons);
      }

      state.sendFrame();
   }

   public static void releaseGamepadKey(GamepadState state, CombineKeyEntity entity) {
      clearCombineKey(state, entity);
   }

   // Axis 3 drives the left stick and axis 2 the right stick, scaled to the signed 16-bit range.
   private static void applyStickAxis(int axis, float x, float y, GamepadState state) {
      GamepadState.GamepadFrame frame = state.getFrame();
      // Axis 0 and any axis other than 2 or 3 return before sendFrame, so no frame is sent for
      // them.
      if (axis != 0) {
         if (axis != 2) {
            if (axis != 3) {
               return;
            }

            // Example: x 0.5 and y -1 give leftStickX 16383 and leftStickY -32766. Inputs beyond
            // ±1 wrap in the short cast, so x 2.0 gives 65532, stored as -4.
            frame.leftStickX = (short) ((int) (x * 32766.0F));
            frame.leftStickY = (short) ((int) (y * 32766.0F));
         } else {
            frame.rightStickX = (short) ((int) (x * 32766.0F));
            frame.rightStickY = (short) ((int) (y * 32766.0F));
         }

         state.sendFrame();
      }
   }

   public static void setStickAxis(int axis, float x, float y, GamepadState state) {
      applyStickAxis(axis, x, y, state);
   }

   /**
    * Converts the pixel drop point to the layout's units by dividing by display density and
    * truncating. Example: x 301 at density 2.0 stores left 150.
    */
   private static void updateKeyPosition(int x, int y, int keyId, Context context) {
      DisplayMetrics metrics = new DisplayMetrics();
      ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
      float density = metrics.density;
      int left = (int) (x / density);
      int top = (int) (y / density);
      // A group must be under edit here, since its keys list is read without a null check.
      VirtualGroupEntity currentEditEntity = VirtualEntityManager.getInstance().getCurrentEditEntity();
      List<VirtualViewEntity> keys = currentEditEntity.keys;

      for (int i = 0; i < keys.size(); i++) {
         VirtualViewEntity entity = keys.get(i);
         // Every entry whose id equals keyId gets the new left and top, with right and bottom
         // reset to 0. Id 0 never matches, so keys built with id 0 keep their stored position.
         if (keyId == entity.id && keyId != 0) {
            VirtualLayoutEntity keyLayout = entity.keyLayout;
            keyLayout.left = left;
            keyLayout.top = top;
            keyLayout.bottom = 0;
            keyLayout.right = 0;
         }
      }

      // The group is changed in place and the same object is handed back to setCurrentEditEntity.
      VirtualEntityManager.getInstance().setCurrentEditEntity(currentEditEntity);
   }

   public static void moveKey(int x, int y, int keyId, Context context) {
      updateKeyPosition(x, y, keyId, context);
   }

   /**
    * Public wrapper over contains, which scans the array linearly; an empty array gives false.
    */
   public static boolean isValueIn(int value, int[] values) {
      return contains(value, values);
   }

   private static boolean contains(int value, int[] values) {
      for (int candidate : values) {
         if (value == candidate) {
            return true;
         }
      }

      return false;
   }

   /**
    * Acts only when context is an Activity and opens EditKeyDialog pre-filled with desc. Apply
    * renames and rescales the view, delete asks for confirmation before removing it, and cancel
    * does nothing.
    */
   public static void showEditDialog(final View keyView, final int keyId, final GamepadState state, final Context context, String desc) {
      if (context instanceof Activity) {
         EditKeyDialog.create(context).setListener(new EditKeyDialog.EditKeyListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onApply(String newDesc, int scale) {
               // The group is fetched when apply is pressed and is reused by the delayed write
               // below.
               final VirtualGroupEntity groupEntity = VirtualEntityManager.getInstance().getCurrentEditEntity();
               View view = keyView;
               // In display-desc mode the new text goes to desc, otherwise to text; setText below
               // also receives it, so a TextKeyView in desc mode gets both.
               if (view instanceof TextKeyView) {
                  TextKeyView textKeyView = (TextKeyView) view;
                  if (VirtualEntityManager.getInstance().isDisplayDesc()) {
                     textKeyView.setDesc(newDesc);
                  } else {
                     textKeyView.setText(newDesc);
                  }
               }

               // Progress below 50 scales from 0.5x, above 50 from 1x up to 2x.
               float ratio;
               float base;
               if (scale >= 50) {
                  ratio = (scale - 50) / 50.0F;
                  base = 1.0F;
               } else {
                  ratio = scale / 100.0F;
                  base = 0.5F;
               }

               // Example: scale 25 gives 0.25 + 0.5 = 0.75, scale 50 gives 1.0, and scale 100
               // gives 2.0; scale 49 gives 0.99, so the two ranges meet.
               float factor = ratio + base;
               // keyView must be a VirtualControllerElement; any other view throws
               // ClassCastException here.
               final VirtualControllerElement element = (VirtualControllerElement) keyView;
               final ViewWrapper wrapper = new ViewWrapper(element);
               element.setText(newDesc);
               // ObjectAnimator drives setTrueWidth and setTrueHeight on the wrapper from the
               // element's current size times factor, both together over 100 ms.
               ObjectAnimator widthAnimator = ObjectAnimator.ofInt(wrapper, "trueWidth", new int[]{(int) (element.getWidth() * factor)});
               ObjectAnimator heightAnimator = ObjectAnimator.ofInt(wrapper, "trueHeight", new int[]{(int) (factor * element.getHeight())});
               AnimatorSet animatorSet = new AnimatorSet();
               animatorSet.playTogether(widthAnimator, heightAnimator);
               animatorSet.setDuration(100L);
               animatorSet.start();
               List<VirtualViewEntity> keys = groupEntity.keys;
               WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
               DisplayMetrics metrics = new DisplayMetrics();
               windowManager.getDefaultDisplay().getMetrics(metrics);
               // Dividing by density turns pixel sizes and positions back into the units kept in
               // keyLayout, as updateKeyPosition does for drags.
               final float density = metrics.density;

               for (int i = 0; i < keys.size(); i++) {
                  final VirtualViewEntity entity = keys.get(i);
                  // Unlike updateKeyPosition, id 0 is not excluded here; desc is set at once,
                  // while size and position wait for the delayed task.
                  if (keyId == entity.id) {
                     entity.keyData.desc = newDesc;
                     // The write runs 500 ms later, after the 100 ms animation has ended, and
                     // reads the size from the wrapper and the position from the element.
                     element.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           entity.keyLayout.width = (int) (wrapper.getTrueWidth() / density);
                           entity.keyLayout.height = (int) (wrapper.getTrueHeight() / density);
                           entity.keyLayout.left = (int) (element.getLeft() / density);
                           entity.keyLayout.top = (int) (element.getTop() / density);
                           VirtualEntityManager.getInstance().setCurrentEditEntity(groupEntity);
                        }
                     }, 500L);
                  }
               }
            }

            @Override
            public void onDelete() {
               // Removal happens only after the positive button is confirmed; the negative
               // button's listener does nothing.
               ConfirmDialog.getInstance().setContext(context).setMessage2("确定删除按键吗？").setPositiveText("删除").setNegativeText("取消").setPositiveListener(new ConfirmDialog.ConfirmListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     // The view is detached only when its parent is a RelativeLayout, but it
                     // leaves the state's key views in every case.
                     ViewParent parent = keyView.getParent();
                     if (parent instanceof RelativeLayout) {
                        ((RelativeLayout) parent).removeView(keyView);
                     }

                     state.getKeyViews().remove(keyView);
                     VirtualGroupEntity currentEditEntity = VirtualEntityManager.getInstance().getCurrentEditEntity();
                     List<VirtualViewEntity> keys = currentEditEntity.keys;

                     // The entry with keyId is dropped from the current group, and the group is
                     // then passed back to setCurrentEditEntity.
                     for (int i = 0; i < keys.size(); i++) {
                        VirtualViewEntity entity = keys.get(i);
                        if (keyId == entity.id) {
                           keys.remove(entity);
                        }
                     }

                     VirtualEntityManager.getInstance().setCurrentEditEntity(currentEditEntity);
                  }
               }).setNegativeListener(new ConfirmDialog.ConfirmListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                  }
               }).show();
            }
         }).showWithText(desc);
      }

   }
}
