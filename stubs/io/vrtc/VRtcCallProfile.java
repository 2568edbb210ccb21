// Stand-in for the RTC SDK (io.vrtc), which no registry serves and which is not rebuilt here:
// the settings of one call (peer, codecs, direction, media urls, SDP, where the video goes).
package io.vrtc;

/**
 * Holds one call's settings in public fields set by a builder, and build returns the builder's own
 * instance, so later setters on that builder change a profile already built. The url setters join
 * base and path with no separator; a null on either side gives the other, and two nulls give null.
 */
public class VRtcCallProfile {
    public static final int ACODEC_TYPE_OPUS = 1;
    public static final int VCODEC_TYPE_H264 = 1;
    public static final int VCODEC_TYPE_H265 = 2;
    public static final int DIRECTION_RECVONLY = 2;

    public String handleId;
    public boolean screencast;
    public int audioCodec;
    public int videoCodec;
    public boolean dataEnable;
    public boolean audioEnable;
    public boolean videoEnable;
    public int direction;
    public VideoSink remoteSink;
    public boolean statsEnable;
    public int statsIntervalMs;
    public String audioUrl;
    public String audioSessionId;
    public String videoUrl;
    public String videoSessionId;
    public String dataUrl;
    public String dataSessionId;
    public String sdpType;
    public String sdpDesc;
    public boolean disableEncryption;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final VRtcCallProfile p = new VRtcCallProfile();

        public Builder setHandleId(String handleId) { p.handleId = handleId; return this; }

        public Builder setScreencast(boolean screencast) { p.screencast = screencast; return this; }

        public Builder setAudioCodec(int codec) { p.audioCodec = codec; return this; }

        public Builder setVideoCodec(int codec) { p.videoCodec = codec; return this; }

        public Builder setDataEnable(boolean enable) { p.dataEnable = enable; return this; }

        public Builder setAudioEnable(boolean enable) { p.audioEnable = enable; return this; }

        public Builder setVideoEnable(boolean enable) { p.videoEnable = enable; return this; }

        public Builder setDirection(int direction) { p.direction = direction; return this; }

        public Builder setRemoteSink(VideoSink sink) { p.remoteSink = sink; return this; }

        public Builder setStatsEnable(boolean enable, int intervalMs) {
            p.statsEnable = enable;
            p.statsIntervalMs = intervalMs;
            return this;
        }

        public Builder setAudioUrl(String baseUrl, String path) { p.audioUrl = join(baseUrl, path); return this; }

        public Builder setAudioSessionId(String id) { p.audioSessionId = id; return this; }

        public Builder setVideoUrl(String baseUrl, String path) { p.videoUrl = join(baseUrl, path); return this; }

        public Builder setVideoSessionId(String id) { p.videoSessionId = id; return this; }

        public Builder setDataUrl(String baseUrl, String path) { p.dataUrl = join(baseUrl, path); return this; }

        public Builder setDataSessionId(String id) { p.dataSessionId = id; return this; }

        public Builder setSdpType(String type) { p.sdpType = type; return this; }

        public Builder setSdpDesc(String desc) { p.sdpDesc = desc; return this; }

        public Builder setDisableEncryption(boolean disable) { p.disableEncryption = disable; return this; }

        public VRtcCallProfile build() {
            return p;
        }

        private static String join(String baseUrl, String path) {
            if (baseUrl == null) {
                return path;
            }
            return path == null ? baseUrl : baseUrl + path;
        }
    }
}
