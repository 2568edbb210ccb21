/*
 * On construction, registers a listener on the given KeyboardLayoutView. That listener forwards
 * each key event and each delete to onInput and does nothing on confirm. create is a static
 * factory that calls the constructor, so each call registers another listener.
 */
package com.controller.newkeyboard;

import com.controller.keyboard.view.KeyboardListener;

public class KeyboardBinder {
    private final KeyboardLayoutView view;

    public KeyboardBinder(KeyboardLayoutView view) {
        this.view = view;
        this.view.addListener(createEmptyListener());
    }
    private KeyboardListener createEmptyListener() {
        return new KeyboardListener.KeyboardListenerAdapter() {
            @Override
            public void onKey(String key, byte status, byte modifier) {
                KeyboardBinder.this.onInput();
            }

            @Override
            public void onDelete() {
                KeyboardBinder.this.onInput();
            }

            @Override
            public void onConfirm() {

            }
        };
    }

    private void onInput() {

    }

    public static KeyboardBinder create(KeyboardLayoutView view) {
        return  new KeyboardBinder(view);
    }
}
