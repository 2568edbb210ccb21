package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Request parameters as query text: "a=1&b=2", names and values URL-encoded (UTF-8), null values
 * left out; an empty or null map gives "".
 */
public class ParamEncoder {

    public static String encode(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(encodeValue(entry.getKey())).append('=').append(encodeValue(String.valueOf(entry.getValue())));
            }
        }
        return builder.toString();
    }

    /** The query as it follows a path: "?a=1&b=2", or "" without parameters. */
    public static String buildUrl(Map<String, ?> params) {
        String query = encode(params);
        return query.isEmpty() ? "" : "?" + query;
    }

    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
