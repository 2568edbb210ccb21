package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ResettableBufferedOutputStream extends BufferedOutputStream {
  /** Whether the stream has been closed. */
  private boolean closed;

  /**
   * @param out The base output stream.
   */
  public ResettableBufferedOutputStream(OutputStream out) {
    super(out);
  }

  /**
   * @param out The base output stream.
   * @param size The buffer size in bytes.
   */
  public ResettableBufferedOutputStream(OutputStream out, int size) {
    super(out, size);
  }

  /** Resets the stream. */
  public void reset(OutputStream out) {
    Assertions.i(closed);
    this.out = out;
    count = 0;
    closed = false;
  }

  @Override
  public void close() throws IOException {
    closed = true;
    Throwable error = null;
    try {
      flush();
    } catch (Throwable e) {
      error = e;
    }
    try {
      out.close();
    } catch (Throwable e) {
      if (error == null) {
        error = e;
      }
    }
    if (error != null) {
      CameraMotionSink.sneakyThrow(error);
    }
  }
}
