package unnamed;

import android.media.MediaCodec;

import java.io.IOException;

/**
 * Checks ahead of a stream that the named decoder can be created on this device.
 */
public class VideoDecoderRenderer2 {
    public static void setup(String decoderName) throws IOException {
        MediaCodec codec = MediaCodec.createByCodecName(decoderName);
        codec.release();
    }
}
