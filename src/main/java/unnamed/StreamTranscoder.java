/*
 * Declares a stream transcoder: it converts input to output at a given JPEG quality or with its
 * default settings, and reports whether it can handle an image format.
 */
package unnamed;

import com.facebook.imageformat.ImageFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamTranscoder {
  void transcode(InputStream inputStream, OutputStream outputStream, int jpegQuality)
      throws IOException;

  void transcodeDefault(InputStream inputStream, OutputStream outputStream) throws IOException;

  boolean canTranscode(ImageFormat imageFormat);
}
