package unnamed;

/**
 * The pay SDK's HTTP layer: holds the settings it was started with.
 */
public class NetTube {
    private static final NetTube INSTANCE = new NetTube();
    private NetTubeConfig config;

    public static NetTube getInstance() {
        return INSTANCE;
    }

    public void init(NetTubeConfig config) {
        this.config = config;
    }

    public NetTubeConfig getConfig() {
        return config;
    }
}
