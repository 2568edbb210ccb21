package unnamed;

/**
 * Settings of the pay SDK's HTTP layer: connect and read timeouts in milliseconds.
 */
public class NetTubeConfig {
    public final int connectTimeout;
    public final int readTimeout;

    private NetTubeConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    public static class Builder {
        private int connectTimeout = 15000;
        private int readTimeout = 15000;

        public NetTubeConfig build() {
            return new NetTubeConfig(this);
        }
    }
}
