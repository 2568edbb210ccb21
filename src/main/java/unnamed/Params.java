package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of an open API request; toString gives "a=1&b=2" with the values URL-encoded,
 * for appending to a path that ends in "?". Null values are left out.
 */
public class Params {

    private final Map<String, String> values = new LinkedHashMap<>();

    public Params put(String key, Object value) {
        if (value != null) {
            values.put(key, String.valueOf(value));
        }
        return this;
    }

    public Params add(String key, Object value) {
        return put(key, value);
    }

    public Params putString(String key, String value) {
        return put(key, value);
    }

    public Params putInt(String key, int value) {
        return put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
