package unnamed;

/**
 * Server address of the open API (accounts, login, captcha). The scheme is "https://" (or the
 * setting "open.api.scheme") until SdkInitializer.setServerUrl sets another; the host comes from
 * SdkInitializer.setEncodedServerUrl.
 */
public class OpenApi {

    private static volatile String scheme = System.getProperty("open.api.scheme", "https://");
    private static volatile String host = "";

    public static void setScheme(String newScheme) {
        scheme = newScheme;
    }

    public static void setHost(String hostAndPort) {
        host = hostAndPort;
    }

    /** Scheme and host, e.g. "https://host:port"; callers append the path. */
    public static String getBaseUrl() {
        return scheme + host;
    }

    /** The same host always over plain http. */
    public static String getHttpBaseUrl() {
        return "http://" + host;
    }
}
