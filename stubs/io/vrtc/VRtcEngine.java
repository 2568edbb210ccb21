// Stand-in for the RTC SDK (io.vrtc), which no registry serves and which is not rebuilt here:
// the engine itself. No media flows: a call is answered at once as connected (so the session goes
// on), data sent to a peer is recorded, and hanging up reports the disconnect.
package io.vrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VRtcEngine {
    public enum Type {
        VRTC_SDK,
        VRTC_LITE
    }

    public final Type type;
    public final VRtcProfile profile;
    public final List<String> deliveredLabels = new ArrayList<>();
    private final VRtcObserver observer;
    private boolean playoutMute;
    private boolean destroyed;

    private VRtcEngine(Type type, VRtcObserver observer, VRtcProfile profile) {
        this.type = type;
        this.observer = observer;
        this.profile = profile;
    }

    public static VRtcEngine create(Type type, VRtcObserver observer, VRtcProfile profile) {
        return new VRtcEngine(type, observer, profile);
    }

    public void callOrAnswer(String remotePeer, String extra, VRtcCallProfile callProfile) {
        if (destroyed || observer == null) {
            return;
        }
        String peer = remotePeer != null ? remotePeer : callProfile.handleId;
        observer.onConnected(peer);
        VRtcContext.EventReporter reporter = VRtcContext.getEventReporter();
        if (reporter != null) {
            reporter.report(VRtcContext.VRTCEngineEvent.EVENT_RECEIVE_FIRST_FRAME, null);
        }
    }

    public void addIceCandidate(String remotePeer, String sdpMid, int sdpMLineIndex, String sdp) {
    }

    public void deliverData(String remotePeer, String label, ByteBuffer buffer) {
        if (!destroyed) {
            deliveredLabels.add(label);
        }
    }

    public void setPlayoutMute(boolean mute) {
        playoutMute = mute;
    }

    public void hangup(String remotePeer) {
        if (!destroyed && observer != null) {
            observer.onDisConnected(remotePeer);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
