/*
 * Turns each incoming ByteBuf into a String decoded with a fixed charset and appends it to the
 * output list. It is marked Sharable, and its only state is the final charset.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.List;

@ChannelHandler.Sharable
public class StringEncoder extends MessageEncoder<ByteBuf> {

  private final Charset charset;


  public StringEncoder() {
    // Falls back to the JVM default charset, so output can differ between platforms.
    this(Charset.defaultCharset());
  }

  public StringEncoder(Charset charset) {
    if (charset == null) {
      throw new NullPointerException("charset");
    }
    this.charset = charset;
  }

  @Override
  public void encode(ChannelContext ctx, ByteBuf msg, List<Object> out) throws Exception {
    // Exactly one String is added per message.
    out.add(msg.toString(charset));
  }
}
