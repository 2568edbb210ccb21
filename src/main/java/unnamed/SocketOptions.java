package unnamed;

/**
 * Keep-alive settings of a socket client: it sends heartBeatData every heartBeatInterval ms and
 * counts the link dead when nothing arrives for aliveTimeout ms; replyData is the peer's answer
 * that marks the link as connected.
 */
public class SocketOptions {
    private long heartBeatInterval;
    private long aliveTimeout;
    private String heartBeatData;
    private String replyData;

    public long getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public void setHeartBeatInterval(long heartBeatInterval) {
        this.heartBeatInterval = heartBeatInterval;
    }

    public long getAliveTimeout() {
        return aliveTimeout;
    }

    public void setAliveTimeout(long aliveTimeout) {
        this.aliveTimeout = aliveTimeout;
    }

    public String getHeartBeatData() {
        return heartBeatData;
    }

    public void setHeartBeatData(String heartBeatData) {
        this.heartBeatData = heartBeatData;
    }

    public String getReplyData() {
        return replyData;
    }

    public void setReplyData(String replyData) {
        this.replyData = replyData;
    }
}
