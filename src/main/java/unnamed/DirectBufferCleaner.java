package unnamed;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import sun.misc.Cleaner;

public final class DirectBufferCleaner {

  private static final AppLogger logger = AppLoggerFactory.getLogger(DirectBufferCleaner.class);

  private static final long cleanerOffset;

  static {
    long cleaner = -1;
    // A one-byte direct buffer is used to probe the private "cleaner" field once, when the class
    // loads.
    ByteBuffer buf = ByteBuffer.allocateDirect(1);
    if (UnsafeHolder.hasUnsafe()) {
      try {
        Field cleanerField = buf.getClass().getDeclaredField("cleaner");
        cleanerField.setAccessible(true);
        Object cleanerObject = cleanerField.get(buf);
        // Run the cleaner
        ((sun.misc.Cleaner) cleanerObject).clean();
        // Storing the field offset lets later calls read the cleaner through Unsafe without
        // reflection.
        cleaner = UnsafeHolder.objectFieldOffset(cleanerField);
      } catch (Throwable ex) {
        // Any reflection or cast failure leaves the offset at -1, and then freeDirectBuffer does
        // nothing.
        cleaner = -1;
      }
    }
    logger.warnWithArg("java.nio.ByteBuffer.cleaner(): {}",
        cleaner != -1 ? "available" : "unavailable");
    cleanerOffset = cleaner;
    freeDirectBuffer(buf);
  }

  private DirectBufferCleaner() {

  }

  /**
   * Try to deallocate a {@link java.nio.ByteBuffer} that is allocated via
   * {@link ByteBuffer#allocateDirect(int)}.
   * <p/>
   * It is safe to call this method with a buffer that was already released. It is also safe to call
   * this method on a non-direct {@link java.nio.ByteBuffer}. The method will just dismiss the
   * request in both cases.
   */
  public static void freeDirectBuffer(ByteBuffer buffer) {
    // Heap buffers and a null cleaner are skipped, and any failure while cleaning is swallowed.
    long cleaner = cleanerOffset;
    if (cleaner != -1 && buffer.isDirect()) {
      try {
        Cleaner cleanerObject = (Cleaner) UnsafeHolder.getObject(buffer, cleaner);
        if (cleanerObject != null) {
          cleanerObject.clean();
        }
      } catch (Throwable ignored) {
        //ignored
      }
    }
  }
}
