package unnamed;

import io.netty.handler.codec.EncoderException;
import io.netty.util.internal.RecyclableArrayList;

import java.util.List;

/**
 * Outbound handler which encodes each accepted message into one or more other messages.
 *
 */
public abstract class MessageEncoderAdapter<I> extends ChannelOutboundHandlerAdapter {

    private final TypeResolver matcher;

    /**
     * Create a new instance which will try to detect the types to match out of the type parameter of the class.
     */
    public MessageEncoderAdapter() {
        // Resolves the matched message type from the subclass's type argument I.
        matcher = TypeResolver.resolve(this, MessageEncoderAdapter.class, "I");
    }

    @Override
    public void write(ChannelContext ctx, Object msg, ChannelPromise promise) throws Exception {
        RecyclableArrayList out = null;
        try {
          if (acceptsOutbound(msg)) {
            out = RecyclableArrayList.newInstance();
            @SuppressWarnings("unchecked")
            I cast = (I) msg;
            try {
              encodeMessage(ctx, cast, out);
            } finally {
              // The input is released even if encoding throws. An encoder that adds msg itself to
              // out must retain it first.
              ReferenceCountUtil.release(msg);
            }

            // An empty result is an error. The list is recycled and nulled first so the finally
            // block neither writes nor recycles it again.
            if (out.isEmpty()) {
              out.recycle();
              out = null;

              throw new EncoderException(
                      StringUtil.simpleClassName(this) + " must produce at least one message.");
            }
          } else {
            ctx.write(msg, promise);
          }
        } catch (EncoderException e) {
          // Rethrown unchanged so it is not wrapped a second time below.
          throw e;
        } catch (Throwable t) {
          throw new EncoderException(t);
        } finally {
          // The writes run in finally, so anything added to out before encodeMessage threw is
          // still written.
          if (out != null) {

            // Example: with 3 outputs, sizeMinusOne is 2. Outputs 0 and 1 get their own promises
            // and output 2 gets the caller's promise. With 0 outputs it is -1 and nothing is
            // written.
            final int sizeMinusOne = out.size() - 1;
            if (sizeMinusOne == 0) {
                ctx.write(out.get(0), promise);
            } else if (sizeMinusOne > 0) {
                // Reuse the void promise for the extra writes when the caller passed it
                ChannelPromise voidPromise = ctx.voidPromise();
                boolean isVoidPromise = promise == voidPromise;
                for (int i = 0; i < sizeMinusOne; i++) {
                    ChannelPromise p;
                    if (isVoidPromise) {
                        p = voidPromise;
                    } else {
                        // These extra promises are never checked, so only the last write's outcome
                        // reaches the caller.
                        p = ctx.newPromise();
                    }
                    ctx.write(out.get(i), p);
                }
                ctx.write(out.get(sizeMinusOne), promise);
            }
            out.recycle();
          }
        }
      }

    /**
     * Returns {@code true} if the given message should be handled. If {@code false} it will be passed on
     * unchanged to the next handler.
     */
    public boolean acceptsOutbound(Object msg) throws Exception {
        return matcher.isInstance(msg);
    }

    /**
     * Create a new instance
     *
     * @param outboundMessageType   The type of messages to match
     */
    public MessageEncoderAdapter(Class<? extends I> outboundMessageType) {
        matcher = TypeResolver.forClass(outboundMessageType);
    }

    /**
     * Encode from one message to an other. This method will be called for each written message that can be handled
     * by this encoder.
     *
     * @param ctx           the {@link ChannelContext} which this encoder belongs to
     * @param msg           the message to encode to an other one
     * @param out           the {@link java.util.List} into which the encoded msg should be added
     * @throws Exception    is thrown if an error occurs
     */
    public abstract void encodeMessage(ChannelContext ctx, I msg, List<Object> out)
            throws Exception;
}
