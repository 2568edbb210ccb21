package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packs motion-sensor samples for the stream's device report, and shortens names for display.
 */
public class SensorDataEncoder {

    /** Each value as a 4-byte little-endian float, in order. */
    public static byte[] encode(float[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(data.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float value : data) {
            buffer.putFloat(value);
        }
        return buffer.array();
    }

    /** Same as StringUtils2.truncate: at most maxLength characters, the last one replaced by the ending. */
    public static String ellipsize(String text, String ending, int maxLength) {
        return StringUtils2.truncate(text, ending, maxLength);
    }
}
