/*
 * Holds AAC encoder settings that are filled in through the nested Builder and read back through
 * getters for sample rate, bitrate, channel config, frame length and object type. The Builder
 * writes straight into one private instance and returns it from build. Choosing a channel config
 * also sets the derived channel count and header flags. Frame length starts at 1024 and object
 * type at 2 unless overridden.
 */
package unnamed;

public class AacConfig {

    private int sampleRate;
    private int bitrate;
    /**
     * Set only by withChannelConfig, together with channelCount; no builder method assigns it
     * directly.
     */
    private int headerFlags;
    private int channelConfig;
    private int frameLength = 1024;
    private int maxPayloadSize;
    private boolean enableCrc;
    private int channelCount;
    private int audioObjectType = 2;
    private boolean enableVbr;

    /**
     * Private so instances come only from Builder.
     */
    private AacConfig() {
    }


    public int getChannelConfig() {
        return channelConfig;
    }

    public int getBitrate() {
        return bitrate;
    }


    public int getSampleRate() {
        return sampleRate;
    }

    public int getFrameLength() {
        return frameLength;
    }

    public int getAudioObjectType() {
        return audioObjectType;
    }

    public static class Builder {

        /**
         * This single instance receives every setter call, and build returns it as is. Setter
         * calls made after build therefore still change the returned object, and a second build
         * returns the same instance.
         */
        private AacConfig config = new AacConfig();

        /**
         * Enables or disables variable bit rate.
         */
        public Builder withEnableVbr(boolean enableVbr) {
            config.enableVbr = enableVbr;
            return this;
        }

        /**
         * Enable/disable CRC.
         */
        public Builder withEnableCrc(boolean enableCrc) {
            config.enableCrc = enableCrc;
            return this;
        }

        /**
         * Number of samples of audio carried per second per channel.
         */
        public Builder withSampleRate(int sampleRate) {
            config.sampleRate = sampleRate;

            return this;
        }

        /**
         * Bit rate.
         */
        public Builder withBitrate(int bitrate) {
            config.bitrate = bitrate;
            return this;
        }

        /**
         * Audio frame length.
         */
        public Builder withFrameLength(int frameLength) {
            config.frameLength = frameLength;
            return this;
        }

        /**
         * Speaker configuration: 0 for two channels, 1 for six channels.
         */
        public Builder withChannelConfig(int channelConfig) {
            // Example: withChannelConfig(1) stores channelCount 6 and headerFlags 0xFC, and
            // withChannelConfig(0) stores 2 and 0x03.
            switch (channelConfig) {
                case 0:
                    config.channelCount = 2;
                    config.headerFlags = 0x03;
                    break;
                case 1:
                    config.channelCount = 6;
                    config.headerFlags = 0xFC;
                    break;
                default:
                    // Thrown before any field is written, so a rejected value leaves the earlier
                    // channel settings unchanged.
                    throw new IllegalArgumentException("Invalid audio configuration");
            }
            config.channelConfig = channelConfig;

            return this;
        }

        /**
         * Advanced Audio Object Type.
         */
        public Builder withAudioObjectType(int audioObjectType) {
            // Stored as given with no range check, replacing the default of 2.
            config.audioObjectType = audioObjectType;

            return this;
        }

        public Builder withMaxPayloadSize(int maxPayloadSize) {
            // Stored without validation.
            config.maxPayloadSize = maxPayloadSize;

            return this;
        }

        public AacConfig build() {
            return config;
        }
    }
}
