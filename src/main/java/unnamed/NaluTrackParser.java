/*
 * Turns the bytes of each NAL unit into a Frame whose type and index depend on the unit's type
 * field.
 */
package unnamed;

public class NaluTrackParser extends NalStreamReader {

    public int frameIndex = 1;

    public NaluTrackParser(String filePath, Protocol2.ProtocolConfig config) {
        super(filePath, config);
    }

    @Override
    public Frame parseFrame(byte[] remain) {
        Frame frame = new Frame();
        frame.data = remain;
        frame.index = frameIndex;
        frame.length = remain.length;

        // Reads the low five bits of byte 4, so remain needs at least five bytes. Types 7 and 8 do
        // not advance the index: units of type 7, 8 and 5 all get index 1, after which frameIndex
        // is 2.
        int nalType = remain[4] & 0x1F;
        if (nalType == 7) {
            frame.type = 1;
        }else if (nalType == 8) {
            frame.type = 2;
        }else {
            frame.type = 0;
            frameIndex += 1;
        }
        return frame;
    }
}
