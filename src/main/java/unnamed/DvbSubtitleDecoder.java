/*
 * DvbSubtitleDecoder builds a DvbParser from two unsigned 16-bit values at the start of the first
 * initialization entry. Each decode call optionally resets the parser first, then wraps the
 * parser's output in a DvbSubtitle.
 */
package unnamed;

import java.util.List;

public final class DvbSubtitleDecoder extends BaseDecoder {
   private final DvbParser decoder;

   public DvbSubtitleDecoder(List<byte[]> initializationData) {
      super("DvbDecoder");
      // Only element 0 of initializationData is read, and it must hold at least four bytes for the
      // two reads.
      ByteReader reader = new ByteReader(initializationData.get(0));
      int id1 = reader.readUnsignedShort();
      int id2 = reader.readUnsignedShort();
      this.decoder = new DvbParser(id1, id2);
   }

   @Override
   public DvbSubtitle decode(byte[] content, int size, boolean reset) {
      // When reset is set, parser state is cleared before this buffer is decoded, so nothing from
      // earlier buffers carries over.
      if (reset) {
         this.decoder.reset();
      }

      return new DvbSubtitle(this.decoder.decode(content, size));
   }
}
