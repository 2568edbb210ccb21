/*
 * Callback handed one File at a time; its handler may throw IOException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public interface FileCallback {
    void onFile(File file) throws IOException;
}
