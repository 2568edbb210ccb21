package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBytes {
    public static byte[] readFileBytes(File file) throws IOException {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // The channel size gives the file length, so the read is pre-sized; an empty file
            // falls back to reading until end of stream.
            return readBytes(stream, stream.getChannel().size());
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Returns a byte array containing the contents of the stream.
     */
    public static byte[] readBytes(InputStream stream, long contentLength)
            throws IOException {
        // Lengths over Integer.MAX_VALUE cannot index a byte array.
        if (contentLength > Integer.MAX_VALUE) {
            throw new OutOfMemoryError("file is too large to fit in a byte array: " + contentLength + " bytes");
        }
        // A zero length reads the whole stream; otherwise the length is passed on as the size
        return contentLength == 0
                ? StreamUtils.readAll(stream)
                : StreamUtils.readAll(stream, (int) contentLength);
    }

    /**
     * Static-only utility; it is never instantiated.
     */
    private FileBytes() {
    }
}
