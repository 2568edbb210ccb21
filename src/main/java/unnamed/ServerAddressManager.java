package unnamed;

/**
 * Address of the area server the session talks to (release of the area, direct connect). The
 * address comes from the setting "lightplay.area.url" (a system property), so runs can point it at
 * a stand-in; a scanned code may replace it with its own address and port.
 */
public class ServerAddressManager {
    private static final ServerAddressManager INSTANCE = new ServerAddressManager();
    private static final String DEFAULT_ADDRESS = "http://area.lightplay.example/area/release";

    private String address = DEFAULT_ADDRESS;
    private int port;
    private String sessionAddress = "";
    private String accessKey = "";

    public static ServerAddressManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        address = System.getProperty("lightplay.area.url", DEFAULT_ADDRESS);
        port = 0;
        sessionAddress = "";
        accessKey = "";
    }

    public synchronized void setAddress(String address) {
        this.address = address;
    }

    public synchronized String getAddress() {
        return address;
    }

    public synchronized void setPort(int port) {
        this.port = port;
    }

    public synchronized int getPort() {
        return port;
    }

    public synchronized void setSessionAddress(String appId) {
        this.sessionAddress = appId;
    }

    public synchronized void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }
}
