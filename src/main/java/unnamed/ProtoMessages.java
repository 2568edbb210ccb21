/*
 * Encodes and decodes the session protocol's messages by reflection instead of per-class generated
 * code. Msg reads a subclass's public instance fields, including those inherited from its parents,
 * and maps each one to a protobuf field number by its place in the name-sorted list. writeTo and
 * computeSerializedSize share one walk over those fields, so the byte count matches what is
 * written. mergeFrom reverses the mapping when bytes arrive through the static parseFrom helpers.
 * Because numbers follow names, adding, renaming or removing a field, here or in a parent class,
 * can renumber the fields that sort after it.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Messages of the game session protocol (the ACC channel): requests are wrapped in a GameRequest
 * (command, net type, serialized body); answers and notices arrive wrapped in a ReplyRequest whose
 * cmdId names the payload's type. Each message writes its public fields in the protobuf wire format,
 * numbered 1.. in the order of their names.
 */
public class ProtoMessages {

    /** Base of all messages: the wire codec over the message's public fields. */
    public static abstract class Msg extends MessageNano {

        /**
         * Builds the numbering table anew on every call. getFields returns only public fields,
         * inherited ones included, so private or package fields are never encoded; statics are
         * dropped so constants take no number. The index in the returned array plus one is the
         * field number.
         */
        private Field[] fields() {
            List<Field> list = new ArrayList<>();
            for (Field f : getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    list.add(f);
                }
            }
            Field[] fields = list.toArray(new Field[0]);
            // getFields promises no order, so the list is sorted to keep numbers stable. compareTo
            // orders by UTF-16 code and is case-sensitive, which puts capitals before lowercase
            // letters: flagMask sorts before flags because 'M' comes before 's'.
            Arrays.sort(fields, new Comparator<Field>() {
                @Override
                public int compare(Field a, Field b) {
                    return a.getName().compareTo(b.getName());
                }
            });
            return fields;
        }

        /**
         * Writes straight into the stream. MessageNano sizes the buffer from computeSerializedSize
         * first, so both paths must agree, and sharing codec keeps them in step.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            codec(out, null);
        }

        /**
         * Runs the same walk in counting mode; the one-element array lets codec and one add to a
         * total they cannot return. No stream is touched on this path, so an IOException here can
         * only come from a reflective read, and it is rethrown unchecked.
         */
        @Override
        protected int computeSerializedSize() {
            int[] size = new int[1];
            try {
                codec(null, size);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return size[0];
        }

        /** Writes the fields to out, or adds their encoded size to size[0] when out is null. */
        private void codec(CodedOutputByteBufferNano out, int[] size) throws IOException {
            Field[] fields = fields();
            for (int i = 0; i < fields.length; i++) {
                Object value;
                try {
                    value = fields[i].get(this);
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
                // A null field, such as a request header left unset, is left out entirely, so the
                // reader keeps its own default for that number.
                if (value == null) {
                    continue;
                }
                // Arrays other than byte[] are repeated fields. Each element is written under the
                // same number, one tag per element, with repeated set so that zeros and empty
                // strings inside still appear and keep their places. A byte[] stays a single bytes
                // field.
                if (value.getClass().isArray() && !(value instanceof byte[])) {
                    for (int k = 0; k < Array.getLength(value); k++) {
                        one(out, size, i + 1, Array.get(value, k), true);
                    }
                } else {
                    one(out, size, i + 1, value, false);
                }
            }
        }

        /**
         * Encodes or sizes one value by its boxed runtime type. A value of any other type,
         * including a null array element, matches no branch and is dropped without notice.
         */
        private static void one(CodedOutputByteBufferNano out, int[] size, int tag, Object v, boolean repeated) throws IOException {
            if (v instanceof Integer || v instanceof Short) {
                int n = ((Number) v).intValue();
                // A singular zero, false or empty string is not written, since the reader already
                // starts from that default. Inside a repeated field it must be written, or the
                // element count would change.
                if (n == 0 && !repeated) return;
                // Size example: tag 1 with value 150 takes one tag byte plus a two-byte varint, 3
                // bytes in all. Any negative int32 is sign-extended to a ten-byte varint, 11 bytes
                // in total.
                if (out != null) out.writeInt32(tag, n); else size[0] += CodedOutputByteBufferNano.computeInt32Size(tag, n);
            } else if (v instanceof Long) {
                long n = (Long) v;
                if (n == 0 && !repeated) return;
                if (out != null) out.writeInt64(tag, n); else size[0] += CodedOutputByteBufferNano.computeInt64Size(tag, n);
            } else if (v instanceof Float) {
                float n = (Float) v;
                if (n == 0 && !repeated) return;
                if (out != null) out.writeFloat(tag, n); else size[0] += CodedOutputByteBufferNano.computeFloatSize(tag, n);
            } else if (v instanceof Boolean) {
                if (!(Boolean) v && !repeated) return;
                if (out != null) out.writeBool(tag, (Boolean) v); else size[0] += CodedOutputByteBufferNano.computeBoolSize(tag, (Boolean) v);
            } else if (v instanceof String) {
                if (((String) v).isEmpty() && !repeated) return;
                if (out != null) out.writeString(tag, (String) v); else size[0] += CodedOutputByteBufferNano.computeStringSize(tag, (String) v);
            } else if (v instanceof byte[]) {
                if (((byte[]) v).length == 0) return;
                if (out != null) out.writeBytes(tag, (byte[]) v); else size[0] += CodedOutputByteBufferNano.computeBytesSize(tag, (byte[]) v);
            } else if (v instanceof MessageNano) {
                // Messages carry no emptiness check, so a field preset to an empty instance, like
                // Notice.reply, is always written as a tag and a zero length.
                if (out != null) out.writeMessage(tag, (MessageNano) v); else size[0] += CodedOutputByteBufferNano.computeMessageSize(tag, (MessageNano) v);
            }
        }

        /**
         * Reads one tag after another until readTag returns 0 at the end of the input, and sets
         * the field that the tag's number names. The field's declared Java type decides how the
         * value is read, not the wire type inside the tag.
         */
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
            Field[] fields = fields();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return this;
                }
                int number = WireFormatNano.getTagFieldNumber(tag);
                // Numbers with no matching field are skipped, so extra fields from the sender do
                // not break parsing. parseUnknownField returns false on an end-group tag, which
                // ends this message.
                if (number < 1 || number > fields.length) {
                    if (!WireFormatNano.parseUnknownField(in, tag)) {
                        return this;
                    }
                    continue;
                }
                Field field = fields[number - 1];
                Class<?> type = field.getType();
                try {
                    // Each occurrence of a repeated number grows the array by one and appends, so
                    // three tags for pads give a three-element array. Elements already in the
                    // field are kept in front.
                    if (type.isArray() && type != byte[].class) {
                        Object old = field.get(this);
                        int n = old == null ? 0 : Array.getLength(old);
                        Object grown = Array.newInstance(type.getComponentType(), n + 1);
                        if (old != null) System.arraycopy(old, 0, grown, 0, n);
                        Array.set(grown, n, read(in, type.getComponentType()));
                        field.set(this, grown);
                    } else {
                        // A singular field is overwritten, so if a number appears more than once
                        // the last value wins. For a message field, a fresh instance replaces the
                        // previous one.
                        field.set(this, read(in, type));
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IOException(e);
                }
            }
        }

        /**
         * short has no wire type of its own: it travels as int32 and is narrowed here. Any type
         * not listed is treated as a message class.
         */
        private static Object read(CodedInputByteBufferNano in, Class<?> type) throws IOException, ReflectiveOperationException {
            if (type == int.class) return in.readInt32();
            if (type == short.class) return (short) in.readInt32();
            if (type == long.class) return in.readInt64();
            if (type == float.class) return in.readFloat();
            if (type == boolean.class) return in.readBool();
            if (type == String.class) return in.readString();
            if (type == byte[].class) return in.readBytes();
            // A message field needs an accessible no-argument constructor; the nested message is
            // read into a new instance built here.
            MessageNano msg = (MessageNano) type.getDeclaredConstructor().newInstance();
            in.readMessage(msg);
            return msg;
        }
    }

    // ---- wrappers ----

    public static class GameRequest extends Msg {
        /**
         * Numbered by name: body 1, command 2, netType 3. body starts as an empty array, so an
         * unset body is left out rather than being null.
         */
        public int command;
        public int netType;
        public byte[] body = WireFormatNano.EMPTY_BYTES;

        public static GameRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GameRequest(), data);
        }
    }

    public static class ReplyRequest extends Msg {
        /**
         * cmdId is number 1 and payload is number 2.
         */
        public int cmdId;
        public byte[] payload = WireFormatNano.EMPTY_BYTES;

        public static ReplyRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ReplyRequest(), data);
        }
    }

    // ---- requests ----

    public static class RequestHeader extends Msg {
        /**
         * appId 1, sessionId 2, timestamp 3; an empty appId or sessionId and a zero timestamp are
         * not sent.
         */
        public String sessionId = "";
        public long timestamp;
        public String appId = "";
    }

    public static class TagInfo extends Msg {
        public String key = "";
        public String value = "";
    }

    public static class GameEntry extends Msg {
        public int type;
        public String packageName = "";
        public int flag;
    }

    public static class DevSummaryRequest extends Msg {
        /**
         * Stays null unless the caller sets it. A null header is not encoded, so the request then
         * carries no number 1 at all.
         */
        public RequestHeader header;
    }

    public static class HelloRequest extends Msg {
        public RequestHeader header;
    }

    public static class ExitGameRequest extends Msg {
        public RequestHeader header;
        public long gameId;
    }

    public static class LaunchGameRequest extends Msg {
        /**
         * Eleven fields, numbered clientVersion 1, deviceInfo 2, flagMask 3, flags 4, gameId 5,
         * header 6, launchParams 7, mode 8, platformId 9, region 10, tags 11. Case-sensitive
         * sorting is what puts flagMask ahead of flags.
         */
        public RequestHeader header;
        public long gameId;
        public String clientVersion = "";
        public String platformId = "";
        public String region = "";
        /**
         * Repeated: one tag 11 per TagInfo, each written as a nested message with key 1 and value
         * 2.
         */
        public TagInfo[] tags = new TagInfo[0];
        public String launchParams = "";
        public String deviceInfo = "";
        public int flags;
        public int flagMask;
        public int mode;
    }

    public static class RelaunchInfo extends Msg {
        public int padCount;
        public String region = "";
        public int bitrate;
    }

    public static class RelaunchGameRequest extends Msg {
        public RequestHeader header;
        public long gameId;
        public RelaunchInfo info;
    }

    public static class LaunchRankRequest extends Msg {
        public RequestHeader header;
        public long gameId;
    }

    public static class FreeGamePadRequest extends Msg {
        public RequestHeader header;
        public int padId;
        public int padType;
    }

    public static class AllocGamePadRequest extends Msg {
        public RequestHeader header;
        public int padId;
        public int padType;
        public String extra = "";
        public int accessMode;
    }

    public static class GamePadRecycleRequest extends Msg {
        public RequestHeader header;
        public int padId;
        public int padType;
    }

    public static class StreamStatusRequest extends Msg {
        public RequestHeader header;
        public int status;
    }

    // ---- answers and notices ----

    public static class ReplyInfo extends Msg {
        public String desc = "";
    }

    public static class ResultStatus extends Msg {
        public int code;
        public int subId;
        public int errorCode;
        public String message = "";
    }

    public static class ResponseHeader extends Msg {
        public int resultCode;
        public int errCode;
    }

    /** A notice: pushed by the server without a request. */
    public static class Notice extends Msg {
        /**
         * Inherited by every notice and response, so reply always takes part in the numbering.
         * Because it is preset to an empty message, it is always written.
         */
        public ReplyInfo reply = new ReplyInfo();
    }

    /** The answer to a request. */
    public static class Response extends Notice {
        /**
         * Response adds status, so plain responses have reply 1 and status 2; subclasses slot
         * their own fields in among these by name.
         */
        public ResultStatus status = new ResultStatus();
    }

    public static class PadInfo extends Msg {
        public int index;
        public long value;
    }

    public static class VPadInfo extends Msg {
        /**
         * Sorted numbering: flag 1, host 2, pads 3, port 4, resourcePath 5, secretKey 6. pads is
         * repeated.
         */
        public PadInfo[] pads = new PadInfo[0];
        public String secretKey = "";
        public int flag;
        public String resourcePath = "";
        public String host = "";
        public int port;
    }

    public static class SlotInfo extends Msg {
        public long vPadId;
        public long dPadId;
        public String uuid = "";
    }

    public static class SlotList extends Msg {
        public SlotInfo[] slots = new SlotInfo[0];
    }

    public static class ResourceEntry extends Msg {
        public String uuid = "";
        /**
         * Each vPads value is read from its own tag occurrence and appended.
         */
        public long[] vPads = new long[0];
    }

    public static class ServerInfo extends Msg {
        public int serverType;
        public String lsToken = "";
        public String resourcePath = "";
        public String resourceDomain = "";
        public int lsConnectedState;
        public String gameToken = "";
        public String secretKey = "";
        public long lastUpdateTime;
        public PadInfo[] padInfo = new PadInfo[0];
        public long vimId;
        public int tvMouseMode;
        public String ipv4Address = "";
        public int ipv4Weight;
        public String ipv6Address = "";
        public int ipv6Weight;
    }

    public static class StreamConfig extends Msg {
        public int streamType;
        public int codec;
        public int fps;
    }

    public static class ProtocolOption extends Msg {
        public int enabled;
        public int available;
    }

    public static class LaunchGameResponse extends Response {
        /**
         * With inherited fields: flowId 1, header 2, reply 3, sessionId 4, status 5.
         */
        public ResponseHeader header = new ResponseHeader();
        public String flowId = "";
        public long sessionId;
    }

    public static class RelaunchGameResponse extends Response {
        public ResponseHeader header = new ResponseHeader();
    }

    public static class LaunchRankResponse extends Response {
        public ResponseHeader header = new ResponseHeader();
        public int rank;
        public int total;
        public int estimatedWaitTime;
        public int pollPeriod;
    }

    public static class AllocReply extends Response {
        public VPadInfo padInfo;
    }

    public static class AllocVPadResponse extends AllocReply {
        public long vPadId;
        public long dPadId;
        /**
         * Full numbering with inherited fields: dPadId 1, padInfo 2, payload 3, reply 4, status 5,
         * vPadId 6. padInfo stays null until the answer carries number 2.
         */
        public SlotList payload = new SlotList();
    }

    public static class FreeVPadResponse extends Response {
    }

    public static class RecycleVPadResponse extends Response {
    }

    public static class SummaryResponse extends Response {
        public ResourceEntry[] resources = new ResourceEntry[0];
    }

    public static class GameResponse extends Response {
    }

    /** Game status notice (cmd 17): allocation, queue and stream states. */
    public static class StreamNotice extends Notice {
        /**
         * Nine numbers once the inherited reply is counted: holdDuration 1, protocolOption 2, rank
         * 3, reply 4, serverInfo 5, state 6, status 7, streamConfig 8, total 9.
         */
        public int status;
        public int state;
        public int rank;
        public int total;
        public int holdDuration;
        public ServerInfo serverInfo;
        public StreamConfig streamConfig = new StreamConfig();
        /**
         * serverInfo and protocolOption stay null when their numbers are absent. streamConfig is
         * preset, so it is never null after parsing.
         */
        public ProtocolOption protocolOption;

        public static StreamNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StreamNotice(), data);
        }
    }

    // ---- the payload type of each cmdId ----

    public static class Cmd2Response extends Response {
        public static Cmd2Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd2Response(), d); }
    }

    public static class Cmd4Response extends Response {
        public static Cmd4Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd4Response(), d); }
    }

    /** Hello (5). */
    public static class Cmd6Response extends Response {
        public static Cmd6Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd6Response(), d); }
    }

    /** Launch game (7). */
    public static class Cmd8Response extends LaunchGameResponse {
        public static Cmd8Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd8Response(), d); }
    }

    /** Exit game (9). */
    public static class Cmd10Response extends Response {
        public static Cmd10Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd10Response(), d); }
    }

    public static class Cmd12Response extends Response {
        public static Cmd12Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd12Response(), d); }
    }

    public static class Cmd14Response extends Response {
        public static Cmd14Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd14Response(), d); }
    }

    public static class Cmd15Notice extends Notice {
        public static Cmd15Notice parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd15Notice(), d); }
    }

    public static class Cmd16Notice extends Response {
        /**
         * Parsed with Response's fields, so status is number 2 next to reply at number 1.
         */
        public static Cmd16Notice parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd16Notice(), d); }
    }

    public static class Cmd18Notice extends Notice {
        public static Cmd18Notice parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd18Notice(), d); }
    }

    public static class Cmd20Response extends Response {
        public static Cmd20Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd20Response(), d); }
    }

    /** Launch rank (21). */
    public static class Cmd22Response extends LaunchRankResponse {
        public static Cmd22Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd22Response(), d); }
    }

    public static class Cmd24Response extends Response {
        public static Cmd24Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd24Response(), d); }
    }

    public static class Cmd26Response extends Response {
        public static Cmd26Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd26Response(), d); }
    }

    public static class Cmd28Response extends Response {
        public static Cmd28Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd28Response(), d); }
    }

    public static class Cmd29Notice extends Notice {
        public static Cmd29Notice parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd29Notice(), d); }
    }

    public static class Cmd30Notice extends Notice {
        public static Cmd30Notice parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd30Notice(), d); }
    }

    /** Relaunch game (31). */
    public static class Cmd32Response extends RelaunchGameResponse {
        public static Cmd32Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd32Response(), d); }
    }

    /** Allocate a game pad (33). */
    public static class Cmd34Response extends AllocVPadResponse {
        public static Cmd34Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd34Response(), d); }
    }

    /** Free a game pad (35). */
    public static class Cmd36Response extends FreeVPadResponse {
        public static Cmd36Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd36Response(), d); }
    }

    /** Stream status (37). */
    public static class Cmd38Response extends GameResponse {
        public static Cmd38Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd38Response(), d); }
    }

    public static class Cmd39Notice extends Notice {
        public static Cmd39Notice parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd39Notice(), d); }
    }

    public static class Cmd41Notice extends Notice {
        public static Cmd41Notice parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd41Notice(), d); }
    }

    /** Recycle a game pad (43). */
    public static class Cmd44Response extends RecycleVPadResponse {
        public static Cmd44Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd44Response(), d); }
    }

    /** Device summary (45). */
    public static class Cmd46Response extends SummaryResponse {
        public static Cmd46Response parseFrom(byte[] d) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Cmd46Response(), d); }
    }
}
