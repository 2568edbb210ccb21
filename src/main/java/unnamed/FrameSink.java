/*
 * Receiver for a media format, byte frames with timestamp and flags, and a finish call.
 */
package unnamed;

import android.media.MediaFormat;

public interface FrameSink {
    void onFormat(MediaFormat format);

    void onFrame(byte[] data, int offset, int length, int timestamp, int flags);

    void finish();
}
