/*
 * Plain connection settings, with key names for passing init and send values, and a builder whose
 * port defaults to 80 and host to an empty string.
 */
package unnamed;

public class SocketConfig {
    public static final String INIT_PORT_KEY = "socket.extra.init.port";
    public static final String INIT_HOST_KEY = "socket.extra.init.host";
    public static final String INIT_CLIENT_ID_KEY = "socket.extra.init.clientid";
    public static final String INIT_MSG_KEY = "socket.extra.init.n.msg";
    public static final String SEND_MSG_KEY = "socket.extra.send.n.msg";

    public int port;
    public String host = "";
    public String clientId;
    public String initMsg;

    public static class Builder {
        public int port = 80;
        public String host = "";
        public String clientId;
        private String initMsg;

        /**
         * Each build makes a new SocketConfig from the builder's current values, so one builder
         * can produce several configs.
         */
        public SocketConfig build() {
            SocketConfig config = new SocketConfig();
            config.host = host;
            config.port = port;
            config.clientId = clientId;
            config.initMsg = initMsg;
            return config;
        }

        /**
         * The setters return the builder so calls can be chained.
         */
        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }
    }
}
