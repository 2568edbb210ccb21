// Stand-in for the RTC SDK (io.vrtc), which no registry serves and which is not rebuilt here:
// the engine's callbacks; every one does nothing unless overridden.
package io.vrtc;

import java.nio.ByteBuffer;

public abstract class VRtcObserver {
    public void onConnected(String remotePeer) {
    }

    public void onDisConnected(String remotePeer) {
    }

    public void onLocalDescription(String remotePeer, String type, String desc) {
    }

    public void onIceCandidate(String remotePeer, String sdpMid, int sdpMLineIndex, String sdp) {
    }

    public void onDataOpened(String remotePeer, String label) {
    }

    public void onDataClosed(String remotePeer, String label) {
    }

    public void onDataMessage(String remotePeer, String label, ByteBuffer buffer, boolean binary) {
    }

    public void onStatsReady(String remotePeer, String json) {
    }

    public void onTimingInfo(String remotePeer, long pictureId, VideoTiming timing) {
    }
}
