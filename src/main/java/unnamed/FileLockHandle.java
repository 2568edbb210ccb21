/*
 * Takes an exclusive lock on a file by opening a FileOutputStream on it and locking that stream's
 * channel. close releases the lock and then closes the stream. The constructor closes the stream
 * itself if locking throws.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

import javax.annotation.Nullable;

public final class FileLockHandle implements Closeable {

    private final FileOutputStream stream;
    @Nullable
    private final FileLock lock;

    public static FileLockHandle open(File fn) throws IOException {
        return new FileLockHandle(fn);
    }

    private FileLockHandle(File fn) throws IOException {
        stream = new FileOutputStream(fn);
        // Stays false only if lock() throws, so the finally block closes the stream just in that
        // case and lets the exception propagate.
        boolean acquired = false;
        try {
            lock = stream.getChannel().lock();
            acquired = true;
        } finally {
            if (!acquired) stream.close();
        }

        if (lock == null) stream.close();
    }

    @Override
    public void close() throws IOException {
        try {
            if (lock != null) {
                lock.release();
            }
        } finally {
            stream.close();
        }
    }
}
