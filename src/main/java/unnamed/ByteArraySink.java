/*
 * Collects all bytes written between open and close in an in-memory buffer, which getBytes returns
 * afterwards.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A {@link DataSink} that writes to a {@link ByteArrayOutputStream}.
 */
public final class ByteArraySink implements DataSink {

    private ByteArrayOutputStream stream;

    @Override
    public void open(DataSpec dataSpec) throws IOException {
        // A length of -1 means the size is unknown, so the buffer starts small and grows; a known
        // length presizes it.
        if (dataSpec.length == -1) {
            stream = new ByteArrayOutputStream();
        } else {
            // The int cast below would overflow above Integer.MAX_VALUE, so such lengths are
            // rejected here.
            Assertions.checkArgument(dataSpec.length <= Integer.MAX_VALUE);
            stream = new ByteArrayOutputStream((int) dataSpec.length);
        }
    }

    public byte[] getBytes() {
        // Null until open has run; otherwise a copy of the bytes so far, still readable after
        // close.
        return stream == null ? null : stream.toByteArray();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        stream.write(buffer, offset, length);
    }

}
