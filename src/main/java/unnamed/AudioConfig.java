/*
 * Immutable audio settings (content type, flags, usage), built through a fluent builder, compared
 * and hashed by those three ints, and turned on demand into a platform AudioAttributes that is
 * cached after the first call.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.AudioAttributes;

import androidx.annotation.Nullable;

public final class AudioConfig {
    /**
     * Built from the builder's defaults: content type 0, flags 0, usage 1.
     */
    public static final AudioConfig DEFAULT = new AudioConfigBuilder().build();
    public final int contentType;
    public final int flags;
    public final int usage;
    /**
     * Lazily filled by getAudioAttributes and stays null until that is first called.
     */
    @Nullable
    private AudioAttributes audioAttributes;

    private AudioConfig(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }


    @TargetApi(21)
    public AudioAttributes getAudioAttributes() {
        // Built once from the three final fields, so the cached object always matches them.
        if (this.audioAttributes == null) {
            this.audioAttributes = new AudioAttributes.Builder().setContentType(this.contentType).setFlags(this.flags).setUsage(this.usage).build();
        }
        return this.audioAttributes;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AudioConfig.class != obj.getClass()) {
            return false;
        }
        AudioConfig audioAttributes = (AudioConfig) obj;
        return this.contentType == audioAttributes.contentType && this.flags == audioAttributes.flags && this.usage == audioAttributes.usage;
    }

    @Override
    public int hashCode() {
        // Uses the 17/31 scheme, where 527 is 17 times 31. For DEFAULT: (0+527)*31 = 16337, then
        // *31 = 506447, plus usage 1 gives 506448.
        return ((((this.contentType + 527) * 31) + this.flags) * 31) + this.usage;
    }

    public static final class AudioConfigBuilder {
        private int contentType = 0;
        private int flags = 0;
        private int usage = 1;


        public AudioConfigBuilder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }


        public AudioConfigBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }


        public AudioConfigBuilder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public AudioConfig build() {
            return new AudioConfig(this.contentType, this.flags, this.usage);
        }
    }
}
