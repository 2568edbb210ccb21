package com.draletro.play.api;

import com.draletro.core.api.NetStatusInfo;

/**
 * Receives the stream's network status.
 */
public interface OnPlayNetStatusListener {
    void onNetStatus(NetStatusInfo netStatusInfo);
}
