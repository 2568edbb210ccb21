/*
 * Holds shared request fields and a raw params map; subclasses supply getParams.
 */
package unnamed;

import java.util.Map;

public abstract class SignedRequest {
    public String baseUrl;
    public String channel;
    public String sign;
    public String token;

    public Map params;

    public abstract Map getParams();
}
