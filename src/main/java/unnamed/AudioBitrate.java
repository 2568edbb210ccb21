/*
 * Holds a mutable audio bitrate built through a nested builder: the builder starts at
 * DEFAULT_BITRATE, withBitrate replaces that value, and build passes the builder to the
 * constructor, which copies its value.
 */
package unnamed;

public class AudioBitrate {
    public static final int DEFAULT_BITRATE = 384;
    private int bitrate;

    public AudioBitrate(Builder builder) {
        this.bitrate = DEFAULT_BITRATE;
        // Overwrites the default set just above, so the builder's value always wins.
        this.bitrate = builder.getBitrate();
    }

    public static Builder builder() { return new Builder(); }

    public int getBitrate() { return this.bitrate; }

    public void setBitrate(int bitrate) { this.bitrate = bitrate; }

    public static class Builder {
        private int bitrate = AudioBitrate.DEFAULT_BITRATE;

        private Builder() { }

        public AudioBitrate build() { return new AudioBitrate(this); }

        public int getBitrate() { return this.bitrate; }

        public Builder withBitrate(int value) {
            this.bitrate = value;
            return this;
        }
    }
}
