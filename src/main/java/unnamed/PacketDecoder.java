package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Frames text messages on a socket: each sent message ends with the send trailer, and the bytes
 * received are split at the receive trailer into messages.
 */
public class PacketDecoder {
    private int bufferSize = 4096;
    private String sendTrailer = "";
    private String receiveTrailer = "";
    private final StringBuilder pending = new StringBuilder();
    private final CharsetDecoder utf8 = StandardCharsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE)
            .onUnmappableCharacter(CodingErrorAction.REPLACE);
    private ByteBuffer carry = ByteBuffer.allocate(0);

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setSendTrailer(String sendTrailer) {
        this.sendTrailer = sendTrailer;
    }

    public void setReceiveTrailer(String receiveTrailer) {
        this.receiveTrailer = receiveTrailer;
    }

    /** The bytes to send for a message. */
    public byte[] encode(String message) {
        return (message + sendTrailer).getBytes(StandardCharsets.UTF_8);
    }

    /** Adds received bytes and returns the messages now complete (without their trailer). */
    public List<ReceivedPacket> decode(byte[] data, int length) {
        ByteBuffer in = ByteBuffer.allocate(carry.remaining() + length);
        in.put(carry).put(data, 0, length).flip();
        CharBuffer out = CharBuffer.allocate(in.remaining());
        utf8.decode(in, out, false);
        out.flip();
        pending.append(out);
        carry = in;
        List<ReceivedPacket> packets = new ArrayList<>();
        if (receiveTrailer.isEmpty()) {
            packets.add(new ReceivedPacket(pending.toString()));
            pending.setLength(0);
            return packets;
        }
        int end;
        while ((end = pending.indexOf(receiveTrailer)) >= 0) {
            packets.add(new ReceivedPacket(pending.substring(0, end)));
            pending.delete(0, end + receiveTrailer.length());
        }
        return packets;
    }
}
