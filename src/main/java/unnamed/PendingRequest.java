/*
 * Bookkeeping for one request in flight: its listener, payload, timeout, send times, and the
 * latencies derived from them.
 */
package unnamed;

import com.draletro.core.network.api.NetworkApiConfig;

public class PendingRequest {
    public Object payload;
    public long responseTime;
    public RequestListeners.ResponseListener callback;
    public long sendTime;
    public long lastSendTime;
  public String requestName;
    public int msgType;
    public int expectedReply;
    public int timeout;
    public boolean isOneWay;

    public PendingRequest(String reqName, int cmdId, Object body, RequestListeners.ResponseListener listener, int timeoutMs) {
        requestName = reqName;
        msgType = cmdId;
        // The reply is expected on the command after the request's, so command 8 expects 9.
        expectedReply = cmdId + 1;
        callback = listener;
        // A timeout of zero or less falls back to NetworkApiConfig.readTimeout.
        timeout = timeoutMs > 0 ? timeoutMs : NetworkApiConfig.readTimeout;
        // A command absent from commandIds is marked one-way.
        isOneWay = !NetworkApiConfig.commandIds.contains(cmdId);
        sendTime = System.currentTimeMillis();
        lastSendTime = System.currentTimeMillis();
        payload = body;
    }

    /**
     * Both latencies return 0 until responseTime is set. This one measures from the first send,
     * and replyLatency measures from lastSendTime.
     */
    public long sendLatency() {
        if (sendTime <= 0 || responseTime <= 0) {
            return 0;
        }
        return responseTime - sendTime;
    }

    public long replyLatency() {
        if (lastSendTime <= 0 || responseTime <= 0) {
            return 0;
        }
        return responseTime - lastSendTime;
    }
}
