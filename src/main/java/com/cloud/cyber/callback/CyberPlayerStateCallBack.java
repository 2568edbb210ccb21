package com.cloud.cyber.callback;

/**
 * Play status reported by the player: 1 connected/playing, 2 disconnected, 4..8 the exit reasons
 * the native side gives, with their text.
 */
public interface CyberPlayerStateCallBack {
    void StatusSync(int status, String back);
}
