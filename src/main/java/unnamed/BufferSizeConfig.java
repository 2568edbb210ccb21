/*
 * Holds two buffer sizes: a fixed default of 128 and an adjustable size that never drops below
 * 1000.
 */
package unnamed;

public class BufferSizeConfig {
    private int defaultBufferSize = 128;
    private int bufferSize = 1000;

    public int getDefaultBufferSize() {
        return defaultBufferSize;
    }

    public void setBufferSize(int bufferSize) {
        // Clamps from below: setBufferSize(500) stores 1000, and setBufferSize(4096) stores 4096.
        this.bufferSize = Math.max(bufferSize, 1000);
    }

    public int getBufferSize() {
        return bufferSize;
    }
}
