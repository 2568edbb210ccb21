/*
 * Wraps raw frame bytes in a Frame with its size, a sequence number and a type code read from the
 * header byte at offset 4.
 */
package unnamed;

public class FrameParser extends NalStreamReader {

    public int frameCounter = 1;

    public FrameParser(String mPath, Protocol2.ProtocolConfig mEventBus) {
      super( mPath,  mEventBus);
    }


    @Override
    public Frame parseFrame(byte[] frameData) {
        Frame frame = new Frame();
        frame.data = frameData;
        frame.number = frameCounter;
        frame.size = frameData.length;
        // Unit type taken from the header byte at offset 4
        int type = (frameData[4] & 0x7e) >> 1;
        if (type == 32) {
            frame.type = 3;
        } else if (type == 33) {
            frame.type = 1;
            return frame;
        } else if (type != 34) {
            // Only frames of other types advance the counter, after their number is taken, and
            // they keep the default type.
            frameCounter++;
            return frame;
        } else {
            frame.type = 2;
            return frame;
        }
        return frame;
    }
}
