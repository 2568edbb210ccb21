/*
 * Immutable value holding a positive effect length, a positive frame rate and a loop flag. The
 * length is stored in speed and the rate in scale. The length is also kept as a rounded integer,
 * which scaleTime multiplies into a time. equals and hashCode use the two floats and the flag, and
 * DEFAULT has 1.0 for both floats with no loop.
 */
package unnamed;

import com.google.android.exoplayer2.util.Assertions;
import androidx.annotation.Nullable;

public final class TimeScale {

    public static final TimeScale DEFAULT = new TimeScale(1.0F);

    public final boolean loop;
    public final float scale;
    public final float speed;
    private final int scaledMillis;

    public TimeScale(float speed) {
        // The single-argument form uses a frame rate of 1.0 and no looping.
        this(speed, 1.0F, false);
    }

    public TimeScale(float effectLength, float fps) {
        this(effectLength, fps, false);
    }

    public TimeScale(float effectLength, float fps, boolean loop) {
        Assertions.checkArgument(effectLength > 0);
        Assertions.checkArgument(fps > 0);
        this.speed = effectLength;
        this.scale = fps;
        this.loop = loop;
        // A length of 1.5 becomes 1500, while 0.0004 rounds to 0.
        this.scaledMillis = Math.round(effectLength * 1000);
    }

    public long scaleTime(long millis) {
        // Multiplies rather than divides: 20 with a length of 1.5 gives 20 * 1500 = 30000. Long
        // overflow wraps silently.
        return millis * scaledMillis;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TimeScale.class != obj.getClass()) {
            return false;
        }
        TimeScale other = (TimeScale) obj;
        return
                (speed == other.speed
                        && this.scale == other.scale
                        && this.loop == other.loop);
    }

    @Override
    public int hashCode() {
        int i = 17;
        // Hashes the same three fields that equals compares, using raw float bits.
        i = 31 * i + Float.floatToRawIntBits(speed);
        i = 31 * i + Float.floatToRawIntBits(scale);
        i = 31 * i + (loop ? 1 : 0);
        return i;
    }
}
