package unnamed;

/**
 * Connections the app keeps open to its servers.
 */
public class HostHelper {

    /** Closes the idle pooled connections (those to host among them) of the app's HTTP client. */
    public static void release(String host) {
        Logger3.debug("HostHelper", "release " + host);
        HttpClient2.getClient().connectionPool().evictAll();
    }
}
