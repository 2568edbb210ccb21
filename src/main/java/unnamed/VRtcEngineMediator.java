/*
 * Routes VRtcContext engine events and log lines into the app's logging and quality reporting.
 * register installs this object as both event reporter and log writer; unregister clears both by
 * passing null. Call register before engine events are expected and unregister when they are no
 * longer wanted. report picks a branch by event type and casts the payload to the type that branch
 * expects, and any event type not listed is ignored.
 */
package unnamed;

import io.vrtc.VRtcContext;

import org.json.JSONObject;

public class VRtcEngineMediator implements VRtcContext.EventReporter, VRtcContext.LoggerWriter {
    @Override
    public void report(VRtcContext.VRTCEngineEvent event, Object object) {
        switch (event) {
            case EVENT_RECEIVE_FIRST_FRAME:
                Logger2.info("VRTCEngineMediator", "event=" + event.description());
                // The first received frame is logged and forwarded to QosEventDispatcher as event
                // 1 with null extras.
                QosEventDispatcher.getInstance().sendEvent(1, null, null);
                break;
            case EVENT_CODEC_CREATE:
                // The payload for this event must be a JSONObject, or the cast throws.
                logDecoderInfo((JSONObject) object);
                break;
            case EVENT_RECEIVE_FRAME:
                // The payload is cast to Integer; per-frame logging happens only when the
                // logFrameEvents setting is on.
                QualityReportManager.getInstance().getReport().onFrameReceived(0, (Integer) object);
                if (AppConfig.getInstance().getSettings().logFrameEvents) {
                    Logger2.info("VRTCEngineMediator", "event=" + event.description());
                }
                break;
            case EVENT_RECEIVE_VIDEO_OP_DELAY:
                // The payload for this event must be a Long.
                QualityReportManager.getInstance().getReport().onVideoOpDelay((Long) object);
                break;
        }
    }

    private void logDecoderInfo(JSONObject info) {
        // A missing codecName or mimeType becomes an empty string before formatting.
        Logger2.warn("VRTCEngineMediator", "DecoderInfo: " + CodecInfoFormatter.format(info.optString("codecName", ""), info.optString("mimeType", "")));
    }

    public void register() {
        VRtcContext.setEventReporter(this);
        VRtcContext.setLoggerWriter(this);
    }

    public void setRotateDegree(int degree) {
        VRtcContext.setRotateDegree(degree);
    }

    public void unregister() {
        VRtcContext.setEventReporter(null);
        VRtcContext.setLoggerWriter(null);
    }

    @Override
    public void write(String tag, int level, String message) {
        // Levels above 4 go to warn and the rest to info; for example, 5 warns and 4 informs.
        if (level > 4) {
            Logger2.warn(tag, message);
        } else {
            Logger2.info(tag, message);
        }
    }
}
