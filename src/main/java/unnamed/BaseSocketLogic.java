/*
 * Abstract base for one socket connection type that owns a socket, a pending-request queue, a
 * reconnect controller and a heartbeat, and routes events between them. init2 creates all four
 * once and wires their callbacks back into this object. Outgoing data is queued first and then
 * written straight to the socket. Incoming data goes through the subclass's parse and
 * handleMessage, then either completes a queued request or fans out to the notify listeners.
 * Socket callbacks update the counters and start or stop the heartbeat and reconnect logic.
 * Teardown runs readyUnInit2, which releases the helpers and disconnects, and then unInit2, which
 * releases the socket and resets the counters.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.api.NetworkApiConfig;

public abstract class BaseSocketLogic implements SocketListener, EventSink{
    public RequestQueue requestQueue;
    public ReconnectController2 reconnect;
    public MessageParser parser;
    public SocketApi socket;
    public HeartbeatTask heartbeat;


    /**
     * Each listener maps to itself, so the map works as a concurrent set: adding the same listener
     * twice keeps one entry.
     */
    public ConcurrentHashMap<NetworkCallbacks.NotifyListener,NetworkCallbacks.NotifyListener> listeners;
    /**
     * Only the constructor sets this to true; readyUnInit2 clears it and init2 does not restore
     * it, so after teardown send() no longer opens a connection.
     */
    public boolean autoConnect;
    public int closeCount;
    public int connectCount;
    public int failCount;
    public long lastActiveTime;//用于重连

    public BaseSocketLogic(){
        parser = new MessageParser();
        listeners = new ConcurrentHashMap();
        autoConnect = true;
    }

    public abstract void handleMessage(MessageParser.ParseResult parseResult);

    /**
     * Every registered listener receives the same command id and body, tagged with this logic's
     * connection type.
     */
    private void dispatchNotify2(int cmdID,Object object){
        for (NetworkCallbacks.NotifyListener listener : listeners.values()) {
            if (listener != null) {
                Logger3.log(3,logTag(), "dispatchNotify() ,cmdID:"+cmdID+",to:"+listener.getClass().getSimpleName());
                listener.onNotify(getConnectionType(),cmdID,object);
            }
        }

    }

    /**
     * Static entry point used by the request queue's sendRequest, so a resend writes to the socket
     * without being queued again.
     */
    public static  boolean sendData(BaseSocketLogic logic, Object o) {
        return logic.doSend(o);
    }

    /**
     * Returns true as soon as the socket accepts the object; the result says nothing about whether
     * the connection is up or the data arrived.
     */
    private boolean doSend(Object o) {
        if(o == null){
            Logger3.log(6,logTag(),"API-> send fail, data is null");
            return false;
        }else{
            if(socket != null){
                socket.send(o);
                return true;
            }else{
                Logger3.log(6,logTag(),"API-> send fail, socket is null");
                return false;
            }
        }


    }


    /**
     * Does nothing while a connect is already connected or in progress, so repeated sends don't
     * stack connect attempts.
     */
    private void startConnect() {
        if(!isConnected() && !isConnecting()){
            if(autoConnect){
                Logger3.log(8,logTag(),"start connect, curStatus:"+this.getStatus());
                socket.connect();
            }else{
                Logger3.log(5,logTag(),"start connect not allowed, curStatus:"+this.getStatus());

            }
        }
    }


    @Override
    public void onConnected2() {
        Logger3.log(8,logTag(),"onConnected()");
        // Counters are reset by init2 and unInit2, so they count events since the last
        // initialisation.
        connectCount ++;
        if(requestQueue != null){
            requestQueue.onConnected();
        }
        if(reconnect != null){
            // Receives the timestamp last stored by recordTime, which is zero if recordTime has
            // never been called.
            reconnect.onConnected(lastActiveTime); //这个是用于重连
        }

        if(heartbeat != null){
            heartbeat.start();
        }

    }

    @Override
    public void onMessage2(Object o) {
        // The subclass turns the raw socket object into a result; a null result drops the message
        // without calling handleMessage.
        MessageParser.ParseResult parseResult = this.parse(o);
        if (parseResult != null) {
            // The subclass sees every parsed message first, before it is matched to a request or
            // broadcast.
            handleMessage(parseResult);
            if(!parseResult.flagged){
                if(requestQueue != null){
                    requestQueue.onResponse(parseResult);
                }
            }else{
                // 服务器主动推送的通知
                dispatchNotify2(parseResult.cmdId , parseResult.body);
            }
        }
    }

    public abstract MessageParser.ParseResult parse(Object obj);

    @Override
    public void onError(String s) {
        // Stops the heartbeat so it cannot time out on a dead socket, and lets the reconnect
        // controller decide whether to retry.
        failCount ++;
        if(heartbeat != null){
            heartbeat.stop();
        }
        if(reconnect != null){
            reconnect.onError();
        }
    }

    @Override
    public void unInit2() {
        Logger3.log(8,logTag(),"API-> unInit()");
        // Helpers are released and the socket disconnected before the socket itself is released
        // and dropped; clearing socket lets a later init2 build everything again.
        readyUnInit2();
        if (socket != null) {
            socket.release();
            socket = null;
        }
        connectCount = 0;
        closeCount = 0;
        failCount = 0;
    }

    @Override
    public void send(String requestID, int cmdID, Object o, NetworkCallbacks.ResponseCallback callback2, int i) {
        if (o == null) {
            Logger3.log(6,logTag(),"API-> send fail, data is null,cmdID:"+cmdID);
            return;
        }
        if(requestQueue != null){
            // The request is queued before connecting and writing, so the queue can match the
            // response or resend it through sendData.
            PendingRequest requestHolder = new PendingRequest(requestID, cmdID, o, callback2, i);
            requestQueue.add(requestHolder);
        }
        // May start a connect when not connected; the write below still goes to the socket right
        // away.
        startConnect();

        if(doSend(o)){
            Logger3.log(3,logTag(), "API-> send success,cmdID:"+cmdID+",reqId:"+requestID+",timeoutMS:"+i);
        }else{
            Logger3.log(6,logTag(), "API-> send fail,cmdID:"+cmdID+",reqId:"+requestID+",timeoutMS:"+i);
        }
    }

    @Override
    public NetworkApiConfig.AccMode getConnectionType() {
        return getType();
    }

    @Override
    public void removeListener(NetworkCallbacks.NotifyListener listener) {
        if(listener != null){
            listeners.remove(listener);
        }
    }

    @Override
    public void readyUnInit2() {
        Logger3.log(8,logTag(),"API-> readyUnInit()");
        // Auto-connect, heartbeat and reconnect are switched off before their objects are
        // released, so the disconnect below cannot trigger a new connect or retry.
        enableAutoConnect2(false);
        enableHeartbeat(false);
        enableReconnect(false);
        if (requestQueue != null) {
            requestQueue.release();
            requestQueue = null;
        }
        if (listeners != null) {
            listeners.clear();
        }

        if (reconnect != null) {
            reconnect.release();
            reconnect = null;
        }
        if (heartbeat != null) {
            heartbeat.release();
            heartbeat = null;
        }
        if (socket != null) {
            // Only disconnects; the socket object stays set until unInit2, so init2 does nothing
            // until then.
            socket.disconnect();
        }
    }



    public void enableAutoConnect2(boolean b) {
        Logger3.log(9,logTag(),"enableAutoConnect() "+b);
        autoConnect = b;
    }

    public void enableHeartbeat(boolean b) {
        if(heartbeat != null){
            heartbeat.setEnabled(b);
        }
    }

    public void enableReconnect(boolean b) {
        if(reconnect != null){
            reconnect.setEnabled(b);
        }
    }

    @Override
    public NetworkApiConfig.ConnectionState getStatus() {
        // With no socket (before init2 or after unInit2) the state is IDLE, so isConnected and
        // isConnecting are both false.
        if(socket != null){
            return socket.getState();
        }else{
            return NetworkApiConfig.ConnectionState.IDLE;
        }

    }

    @Override
    public void recordTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onClosed2(int code, String reason, boolean remoteClose) {
        Logger3.log(8,logTag(),"onClosed() ,code:"+code+",reason:"+reason+",remote:"+remoteClose);
        closeCount++;
        if(heartbeat != null ){
            heartbeat.stop();
        }
        if (reconnect != null) {
            reconnect.onDisconnected();
        }
    }

    public abstract NetworkApiConfig.AccMode getType();

    @Override
    public void init2() {
        Logger3.log(8,logTag(),"API-> init()");
        // Runs only when no socket exists, so repeated calls are no-ops until unInit2 clears it.
        if (socket == null) {
            connectCount = 0;
            closeCount = 0;
            failCount = 0;
            socket = createSocket();
            socket.setListener(this);

            // Requests the queue sends are written straight to the socket through sendData.
            requestQueue = new RequestQueue(getConnectionType()) {
                @Override
                public void sendRequest(PendingRequest request) {
                    BaseSocketLogic.sendData(BaseSocketLogic.this, request.data);
                }
            };
            requestQueue.start();

            // When the controller decides to reconnect, it calls back into reconnectNow.
            reconnect = new ReconnectController2(getConnectionType()) {
                @Override
                public void reconnect() {
                    reconnectNow();
                }
            };

            // Heartbeat requests go through this object's send and addCallback, so they are queued
            // and matched like any other request.
            heartbeat = new HeartbeatTask(getConnectionType()) {
                @Override
                public void addCallback(NetworkCallbacks.ResponseCallback callback) {
                    BaseSocketLogic.this.addCallback(callback);
                }

                @Override
                public void send(String reqID, int cmdID, byte[] obj, NetworkCallbacks.ResponseCallback callback, int timeOutMS) {
                    BaseSocketLogic.this.send(reqID, cmdID, obj, callback, timeOutMS);
                }
                @Override
                public void onTimeout() {
                    // 心跳超时：上报并通知重连控制器
                    AppReportManager.getInstance().reportWithInfo(ReportCode.CODE_INIT_SDK_HEART_TIMEOUT,urlInfo());
                    // Null-checked because readyUnInit2 may have released the controller while the
                    // heartbeat was still running.
                    if(reconnect != null){
                        reconnect.onDisconnected();
                    }

                }
                @Override
                public void onHeartbeatSuccess() {

                }
            };

        }
    }

    public abstract SocketApi createSocket();

    @Override
    public void addCallback(NetworkCallbacks.ResponseCallback callback) {
        if(requestQueue != null && callback != null){
            requestQueue.addCallback(callback);
        }
    }

    @Override
    public void addListener(NetworkCallbacks.NotifyListener notifyListener) {
        if (notifyListener != null) {
            listeners.put(notifyListener, notifyListener);
        }
    }


    @Override
    public void clearCache2() {
        Logger3.log(9,logTag(),"clearCache()");
        if(requestQueue != null){
            requestQueue.clear();
        }
    }



    /**
     * Connection type followed by "_Logic", used as the tag for every log line here.
     */
    public String logTag() {
        return getConnectionType() + "_Logic";
    }
    public String urlInfo() {
        // Starts with " ,URL:" so it can be appended directly to report text; empty when there is
        // no socket.
        if(socket != null){
            return " ,URL:"+socket.getUrl();
        }else{
            return "";
        }
    }

    public boolean isConnected() {
        return this.getStatus() == NetworkApiConfig.ConnectionState.CONNECTED;
    }

    public boolean isConnecting() {
        return this.getStatus() == NetworkApiConfig.ConnectionState.CONNECTING;
    }

    public void reconnectNow() {
        if(socket == null){
            Logger3.log(6,logTag(),"start reconnect fail, socket is null");
            return;
        }else{
            if(!NetworkUtils2.isNetworkAvailable()){
                Logger3.log(9,logTag(),"start reconnect fail, network not avaliable");
                return;
            }
        }
        // Stops the heartbeat before reconnecting so it cannot time out during the reconnect and
        // trigger a second reconnect.
        if(heartbeat != null){
            heartbeat.stop();
        }

        socket.reconnect();
    }

}
