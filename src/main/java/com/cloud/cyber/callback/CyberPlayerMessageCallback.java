/*
 * Receives player messages in three kinds, each with a title, a code and text, plus a clear-screen
 * call; only reconnectSuccess has an empty default.
 */
package com.cloud.cyber.callback;

public interface CyberPlayerMessageCallback {
    void alertDialog(String title, int code, String msg);

    void normalHint(String title, int code, String msg);

    void exceptionHint(String title, int code, String msg);

    /**
     * reconnect success
     */
    default void reconnectSuccess() {
    }

    /**
     * clear screen
     */
    void clearScreen();
}
