/*
 * Process-wide holder for a single NMessage, reached through a lazily built singleton.
 */
package unnamed;

import cn.egame.terminal.netty.model.NMessage;

public class MessageHolder {
    private NMessage message;

    private MessageHolder() {
    }

    public static MessageHolder getInstance() {
        return SingletonHolder.getInstance();
    }

    public NMessage getMessage() {
        return this.message;
    }

    public void setMessage(NMessage message) {
        this.message = message;
    }

    /**
     * The nested class's static field is initialised on first use under the JVM's
     * class-initialisation lock, so exactly one instance is created, lazily.
     */
    public static class SingletonHolder {
        private static final MessageHolder INSTANCE = new MessageHolder();

        private SingletonHolder() {
        }

        public static MessageHolder getInstance() {
            return INSTANCE;
        }
    }
}
