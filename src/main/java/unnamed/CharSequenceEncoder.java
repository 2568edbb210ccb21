/*
 * Encodes each outgoing character sequence into a buffer from the channel's allocator, using the
 * chosen charset, which defaults to the platform charset.
 */
package unnamed;

import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.List;

@uu1.a
public class CharSequenceEncoder extends MessageEncoder<CharSequence> {

	private final Charset charset;

	public CharSequenceEncoder() {

		this(Charset.defaultCharset());
	}

	public CharSequenceEncoder(Charset charset) {

		if (charset == null) {
			throw new NullPointerException("charset");
		}
		this.charset = charset;
	}

	@Override
	public void encodeMessage(ChannelContext channelContext, CharSequence target, List<Object> dest) throws Exception {
		// Empty input adds nothing to dest, so no empty buffer is sent.
		if (target.length() == 0) {
			return;
		}
		dest.add(ByteBufCodec.encodeString(channelContext.alloc(), CharBuffer.wrap(target), this.charset));
	}

}
