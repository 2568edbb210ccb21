/*
 * Callbacks for changes in full-screen state and for device input arriving or all devices being
 * removed.
 */
package com.draletro.play.api;

/**
 * 渠道回调接口
 */
public interface OnChannelListener {
    void onFullScreen(boolean isFullScreen);

    void onDeviceInput();

    void onDeviceAllRemove();
}
