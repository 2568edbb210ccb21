/*
 * Holds server hosts, a request timeout and the report address, with a lazily created shared
 * instance.
 */
package unnamed;

public class ServerConfig {
    /** The open API's server; EgameApplication hands it to SdkInitializer.setEncodedServerUrl. */
    public static String encodedServerUrl = "http://open.portal.example";

    public String[] hosts = null;
    /**
     * In seconds; 2 * 60 gives two minutes.
     */
    public int timeoutSeconds = 2 * 60;
    public long startTime = System.currentTimeMillis();

    private static ServerConfig instance;
    /** 串流水位上报地址 */
    public String reportUrl = "http://log.service.example/stream/water_report";

    /**
     * Synchronized so that concurrent first calls create one instance, which has null hosts. The
     * public constructors can still make separate instances.
     */
    public static synchronized ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig(null);
        }
        return instance;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public ServerConfig(String[] hosts) {
        this.hosts = hosts;
    }

    public ServerConfig(String[] hosts, int timeoutSeconds) {
        this.hosts = hosts;
        this.timeoutSeconds = timeoutSeconds;
    }
}
