/*
 * Registers a listener on the given view as soon as the presenter is constructed; key and delete
 * events from the view both go to one handler inside that listener.
 */
package com.controller.keyboard;

import com.controller.keyboard.view.KeyboardListener;
import com.controller.keyboard.view.KeyboardView2;

public class KeyboardPresenter {

    private final KeyboardView2 view;

    public KeyboardPresenter(KeyboardView2 view) {
        this.view = view;
        // Because registration happens here, each presenter, whether built directly or through
        // create, is wired to its view exactly once.
        this.view.addListener(createListener());
    }

    public static KeyboardPresenter create(KeyboardView2 view) {
        return new KeyboardPresenter(view);
    }

    private KeyboardListener createListener() {
        return new KeyboardListener.KeyboardListenerAdapter() {
            @Override
            public void onKey(String key, byte keyType, byte keyboardType) {
                notifyEvent();
            }

            @Override
            public void onDelete() {
                notifyEvent();
            }

            @Override
            public void onConfirm() {
            }

            private void notifyEvent(){

            }
        };
    }

}
