package unnamed;

public class ServerConfig {
    /** The open API's server; EgameApplication hands it to SdkInitializer.setEncodedServerUrl. */
    public static String encodedServerUrl = "http://open.portal.example";

    public String[] hosts = null;
    /**
     * Two minutes. startTime is taken when the object is constructed.
     */
    public int timeoutSeconds = 2 * 60;
    public long startTime = System.currentTimeMillis();

    public ServerConfig(String[] hosts) {
        this.hosts = hosts;
    }

    public ServerConfig(String[] hosts, int timeoutSeconds) {
        this.hosts = hosts;
        this.timeoutSeconds = timeoutSeconds;
    }
}
