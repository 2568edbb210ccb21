/*
 * Holds protocol name strings for HTTP/1.1, the SPDY versions and HTTP/2 as h2. The class cannot
 * be instantiated.
 */
package unnamed;

public final class Protocols {

    private Protocols() {
    }
    public static final String PROTOCOL_SPDY_3_1 = "spdy/3.1";
    public static final String PROTOCOL_HTTP_1_1 = "http/1.1";
    public static final String PROTOCOL_SPDY_3 = "spdy/3";
    public static final String PROTOCOL_SPDY_1 = "spdy/1";
    public static final String PROTOCOL_H2 = "h2";
    public static final String PROTOCOL_SPDY_2 = "spdy/2";
}
