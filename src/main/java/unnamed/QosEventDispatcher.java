/*
 * A process-wide singleton, created on first use, that forwards first-frame events to a single
 * registered video listener. sendEvent maps codes 1, 2 and 3 to the received, rendered and stopped
 * frame events. Other codes are only logged.
 */
package unnamed;

import android.util.Log;

import com.draletro.play.binding.video.VideoEventListener;

public class QosEventDispatcher {
    /**
     * volatile ensures other threads see a fully built instance through the double-checked lock in
     * getInstance.
     */
    private static volatile QosEventDispatcher instance = null;
    private VideoEventListener videoListener;

    private QosEventDispatcher() {
    }

    public static QosEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (QosEventDispatcher.class) {
                if (instance == null) {
                    instance = new QosEventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Only type is read; msg and extra are ignored. Each case returns early when no listener is
     * set, so events with no listener are dropped.
     */
    public void sendEvent(int type, Object msg, Object extra) {
        Logger3.log(Log.DEBUG, "QosEventDispatcher", "sendEvent: " + type);
        // 1: first frame received, 2: first frame rendered, 3: first frame stopped
        switch (type) {
            case 3:
                if (videoListener == null) {
                    return;
                }
                videoListener.onVideoFrameEvent(VideoEventListener.FrameEvent.FIRST_VIDEO_FRAME_STOPPED);
                break;
            case 2:
                if (videoListener == null) {
                    return;
                }
                videoListener.onVideoFrameEvent(VideoEventListener.FrameEvent.FIRST_VIDEO_FRAME_RENDERED);
                break;
            case 1:
                if (videoListener == null) {
                    return;
                }
                videoListener.onVideoFrameEvent(VideoEventListener.FrameEvent.FIRST_VIDEO_FRAME_RECEIVED);
                break;
            default:
                break;
        }
    }

    public void onNetworkChange(RateEvent rateEvent) {
    }

    public void onBitrateChange(RateEvent bitRateEvent) {
    }

    public void onPingResult(DelayEvent pingEvent) {
    }

    public void onDelayReport(DelayEvent delayReportEvent) {
    }

    /**
     * Holds one listener; a new call replaces the previous one.
     */
    public void setVideoListener(VideoEventListener listener) {
        videoListener = listener;
    }

    /**
     * Clears whatever listener is set, whichever one is passed in.
     */
    public void clearVideoListener(VideoEventListener listener) {
        videoListener = null;
    }

}
