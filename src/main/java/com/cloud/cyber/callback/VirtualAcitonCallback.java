package com.cloud.cyber.callback;

/**
 * Receives actions the cloud sends to the virtual controls: a channel key and its text.
 */
public interface VirtualAcitonCallback {
    void CallbackAction(int key, String info);
}
