/*
 * ContentBuffer wraps a ByteBuf body and its own trailer headers on top of the request, headers
 * and chain held by AbstractByteBuf. Reference counting, release and index checks all go to the
 * wrapped content. copy and flush each build a new ContentBuffer with the same request, headers,
 * chain and validation flag, then copy the entries and trailers into it. copy passes the content's
 * copy(), while flush passes its duplicate().
 */
package unnamed;

public class ContentBuffer extends AbstractByteBuf implements BufferWriter {
   private final ByteBuf content;
   private final Trailers trailers;
   private final boolean validateHeaders;

   public ContentBuffer(Request2 request, Headers2 headers, String chain) {
      // Starts with a zero-capacity buffer. The chained constructor then turns header validation
      // on.
      this(request, headers, chain, Buffers.buffer(0));
   }

   public ContentBuffer(Request2 request, Headers2 headers, String chain, ByteBuf content) {
      // Header validation defaults to true when no flag is given.
      this(request, headers, chain, content, true);
   }

   @Override
   public ByteBuf getContent() {
      return this.content;
   }

   @Override
   public int getRefCount() {
      // The reference count belongs to the wrapped content, so retain and release on this object
      // change that same count.
      return this.content.getRefCount();
   }

   @Override
   public Trailers getTrailerHeaders() {
      return this.trailers;
   }

   @Override
   public boolean isValidIndex(int index) {
      return this.content.isValidIndex(index);
   }

   @Override
   public BufferWriter copy() {
      // The constructor always creates empty trailers, so entries and trailers have to be copied
      // with setAll after construction. Without these two lines the copy would lose them.
      ContentBuffer copy = new ContentBuffer(this.getRequest(), this.getHeaders(), this.getChain(), this.getContent().copy(), this.validateHeaders);
      copy.entries().setAll(this.entries());
      copy.getTrailerHeaders().setAll(this.getTrailerHeaders());
      return copy;
   }

   @Override
   public boolean release() {
      return this.content.release();
   }

   @Override
   public String toString() {
      return ToStringHelper.appendTo(new StringBuilder(256), this).toString();
   }

   @Override
   public BufferWriter writeUtf8(String content) {
      // These overrides call the superclass and then return this, so chained calls keep the
      // BufferWriter type.
      super.writeUtf8(content);
      return this;
   }

   @Override
   public BufferWriter write(Headers2 headers) {
      super.write(headers);
      return this;
   }

   @Override
   public BufferWriter writeFrom(Request2 request) {
      super.writeFrom(request);
      return this;
   }

   @Override
   public BufferWriter flush() {
      // Same steps as copy, but the new instance wraps content.duplicate() instead of
      // content.copy().
      ContentBuffer copy = new ContentBuffer(this.getRequest(), this.getHeaders(), this.getChain(), this.getContent().duplicate(), this.validateHeaders);
      copy.entries().setAll(this.entries());
      copy.getTrailerHeaders().setAll(this.getTrailerHeaders());
      return copy;
   }

   @Override
   public BufferWriter writeByte(int content) {
      this.content.writeByte(content);
      return this;
   }

   @Override
   public BufferWriter retain() {
      this.content.retain();
      return this;
   }

   public ContentBuffer(Request2 request, Headers2 headers, String chain, ByteBuf content, boolean validateHeaders) {
      super(request, headers, chain, validateHeaders);
      // The super constructor has already run by this point. A null content is rejected with a
      // NullPointerException whose message is "content".
      if (content == null) {
         throw new NullPointerException("content");
      } else {
         this.content = content;
         // Each instance gets its own empty trailer set, which follows the same validation flag as
         // the headers.
         this.trailers = new HeadersImpl(validateHeaders);
         this.validateHeaders = validateHeaders;
      }
   }
}
