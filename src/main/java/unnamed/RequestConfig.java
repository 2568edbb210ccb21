/*
 * Holds the immutable options of one request, made only through its Builder. The builder collects
 * settings with chainable setters, several of them aliases of one another, and build copies them
 * into a new config. The parameter and header maps are copied into unmodifiable maps, so changing
 * the builder after build leaves earlier configs as they were, and one builder can build several
 * configs.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Options of one request for the HTTP clients: the method (0 GET, 1 POST), timeouts in
 * milliseconds, how often a failed request is retried, its parameters (as a map or as encoded
 * query text), headers, and a body to post.
 */
public class RequestConfig {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private final int method;
    private final int flags;
    private final int connectTimeout;
    private final int readTimeout;
    private final int retryCount;
    private final Map<String, String> params;
    private final String query;
    private final Map<String, String> headers;
    private final RequestBody2 body;

    /**
     * Copying the maps here keeps a built config independent of its builder; the body object is
     * assigned, not copied.
     */
    private RequestConfig(Builder builder) {
        method = builder.method;
        flags = builder.flags;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        retryCount = builder.retryCount;
        params = Collections.unmodifiableMap(new HashMap<>(builder.params));
        query = builder.query;
        headers = Collections.unmodifiableMap(new HashMap<>(builder.headers));
        body = builder.body;
    }

    public int getMethod() {
        return method;
    }

    public int getFlags() {
        return flags;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Unmodifiable, so putting into the returned map throws UnsupportedOperationException.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /** Parameters given as encoded query text ("a=1&b=2"), or null. */
    public String getQuery() {
        return query;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RequestBody2 getBody() {
        return body;
    }

    /** Defaults: GET, 10 s timeouts, no retry, no parameters, headers or body. */
    public static class Builder {
        private int method = METHOD_GET;
        private int flags;
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private int retryCount;
        private final Map<String, String> params = new HashMap<>();
        private String query;
        private final Map<String, String> headers = new HashMap<>();
        private RequestBody2 body;

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        /**
         * setMethod and setRequestType are aliases of method; the value is not checked against
         * METHOD_GET or METHOD_POST.
         */
        public Builder setMethod(int method) {
            return method(method);
        }

        public Builder setRequestType(int method) {
            return method(method);
        }

        public Builder flags(int flags) {
            this.flags = flags;
            return this;
        }

        /** Both the connect and the read timeout. */
        public Builder timeout(int timeout) {
            // Sets both timeouts, so order matters: timeout(5000) then setConnectTimeout(2000)
            // gives connect 2000 and read 5000, while the reverse order gives 5000 for both.
            connectTimeout = timeout;
            readTimeout = timeout;
            return this;
        }

        public Builder setTimeout(int timeout) {
            return timeout(timeout);
        }

        public Builder setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Builder retry(int count) {
            retryCount = count;
            return this;
        }

        public Builder setRetryCount(int count) {
            return retry(count);
        }

        /**
         * Merges into the parameters collected so far; a null map is ignored and a repeated key
         * keeps the later value. The query text is kept separately, so both forms can be set at
         * once.
         */
        public Builder setParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        /**
         * Replaces any earlier query text; passing null clears it.
         */
        public Builder setParams(String query) {
            this.query = query;
            return this;
        }

        /**
         * Merges like setParams; a null map is ignored and a repeated key keeps the later value.
         */
        public Builder setHeaders(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder body(RequestBody2 body) {
            this.body = body;
            return this;
        }

        public Builder setBody(RequestBody2 body) {
            return body(body);
        }

        /**
         * Can be called more than once; each call makes a new config from the builder's current
         * settings.
         */
        public RequestConfig build() {
            return new RequestConfig(this);
        }

        public RequestConfig create() {
            return build();
        }
    }

    /** The same builder under the name the request helpers use. */
    public static class RequestConfigBuilder extends Builder {
    }
}
