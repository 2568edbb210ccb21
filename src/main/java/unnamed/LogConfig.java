/*
 * Immutable description of log-file output, built through a Builder, plus a static switch for the
 * console log; fields not set on the builder stay 0 or null.
 */
package unnamed;

/**
 * Where and how the log files are written. enabled switches the SDK's console log (Logger5).
 */
public class LogConfig {
    /**
     * Static and mutable, so it is shared by every LogConfig and a change affects the whole
     * process.
     */
    public static boolean enabled = true;

    public final int mode;
    public final int flags;
    public final String dir;

    private LogConfig(Builder builder) {
        mode = builder.mode;
        flags = builder.flags;
        dir = builder.dir;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int mode;
        private int flags;
        private String dir;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
