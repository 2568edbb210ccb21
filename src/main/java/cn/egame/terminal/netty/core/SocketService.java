/*
 * Foreground service that owns one WebSocketClient and is driven by start intents (init, send,
 * close, active) and by SocketEvent signals from the event bus. Connect, ping and send work is
 * posted to SocketThread and runs under lock, so those calls on client do not interleave.
 * reconnectLoop makes up to 20 attempts; it broadcasts established on success or error-close when
 * the attempts run out. Signal 5102 starts a Timer that watches lastPongTime, which signals 5100
 * and 5102 refresh; after more than 60 s of silence it disconnects and reconnects. Outcomes leave
 * as package-scoped broadcasts that SocketReceiver reads, with signals 7000, 7001, 7002 and 7004.
 */
package cn.egame.terminal.netty.core;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.egame.terminal.netty.model.NMessage;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DebugLog2;
import unnamed.EventBusHelper;
import unnamed.WebSocketClient;
import unnamed.SocketEvent;
import unnamed.SocketThread;
import org.greenrobot.eventbus.Subscribe;

public class SocketService extends Service {

    public static final String actionInit = "socket.service.init";
    public static final String actionSend = "socket.service.send";
    public static final String actionClose = "socket.service.close";
    public static final String actionTokenRefresh = "socket.service.token.refresh";
    public static final String actionActive = "socket.service.active";

    /**
     * Millisecond timestamp that signals 5100 and 5102 write and the heartbeat TimerTask compares
     * against the current time.
     */
    private long lastPongTime = 0;
    private Timer pongTimer;// 心跳检测定时器
    private TimerTask pongCheckTask;
    /**
     * Stops a second Timer from being scheduled while one is active; cancelHeartbeat and the
     * timeout path set it back to false.
     */
    private boolean heartbeatRunning = false;

    /**
     * Assigned only in initClient, so it stays null until the first init intent arrives.
     */
    private WebSocketClient client;

    /**
     * Set in onDestroy so that the ping Runnable stops re-posting itself when the client is not
     * connected.
     */
    private volatile boolean closing = false;

    private final Object lock = new Object();

    /**
     * 关闭 Socket
     */
    private void closeSocket() {
        // The client is disconnected whether or not the close frame was sent.
        if (client != null) {
            if (client.sendCloseFrame()) {
                DebugLog2.d("send close to server----------");
            } else {
                DebugLog2.d("#1send close to server error----------");
            }
            client.disconnect();
        }
    }

    /**
     * 发送 ping 到服务器
     */
    private void sendPing() {
        SocketThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (client != null && client.isConnected()) {
                        try {
                            if (client.sendPingFrame()) {
                                DebugLog2.d("send ping to server----------");
                            } else {
                                // 添加延时重试
                                SocketThread.getInstance().postDelayed(this, 15000);
                                DebugLog2.d("#1send ping to server error----------");
                            }
                        } catch (Exception e) {
                            DebugLog2.d(e.getMessage());
                        }
                    } else {
                        // 添加延时重试
                        if (!closing) SocketThread.getInstance().postDelayed(this, 15000);
                        DebugLog2.d("#2send ping to server error----------");
                    }
                }
            }
        });
    }

    private void broadcastMessage(NMessage nMessage) {
        Intent intent = new Intent(SocketReceiver.actionNew);
        // setPackage keeps delivery inside this app's own package, as every broadcast method here
        // does.
        intent.putExtra(SocketReceiver.extraSignal, 7002);
        intent.putExtra(SocketReceiver.extraMessage, nMessage);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void sendText(final String msg) {
        // Null or empty text is dropped before any work is posted.
        if (TextUtils.isEmpty(msg)) return;
        SocketThread.getInstance().post(() -> sendToServer(msg));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog2.d("Socket Service onCreate");
        // Registration lets onSocketEventReceiver receive SocketEvent; onDestroy unregisters it.
        EventBusHelper.register(this);
        // 启动前台service
        Notification.Builder builder = new Notification.Builder(this.getApplication()).setAutoCancel(true)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setTicker("天翼云游戏正在运行")
                .setContentTitle("天翼云游戏")
                .setContentText("正在运行中")
                .setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog2.d("Socket Service onStartCommand" + " startId:" + startId);
        // A null intent arrives when the system restarts the service after killing it; nothing is
        // started in that case.
        if (intent == null) {
            DebugLog2.d("The socket service is killed by system. Restart now!");
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        DebugLog2.d("Socket Service Action: " + action);
        if (actionClose.equals(action)) { // 关闭Socket连接
            requestClose();
        } else if (actionInit.equals(action)) { // 初始化 Socket 连接
            initClient(intent);
        } else if (actionSend.equals(action)) { // 发送普通消息
            String msg = intent.getStringExtra("socket.extra.send.n.msg");
            sendText(msg);
        } else if (actionActive.equals(action)) {
            // Runs the reconnect loop on whatever client exists; with no prior init, tryConnect
            // returns false each time, so after 20 tries and about 40 s it broadcasts error-close.
            startConnect();
        }
        return START_NOT_STICKY;
    }

    /**
     * 停止并清理 Socket 链接
     */
    private void stopAndBroadcastClose() {
        // Called for signal 5101; unlike stopAfterError it broadcasts close (7001) instead of
        // error-close.
        cancelHeartbeat();
        if (client != null)
            client.disconnect();
        broadcastCloseEvent();
        stopSelf();
    }

    private void requestClose() {
        // Only sends a close frame; it neither disconnects nor stops the service.
        SocketThread.getInstance().post(() -> sendCloseRequest());
    }

    /**
     * 停止并发送异常关闭的广播
     */
    private void stopAfterError() {
        cancelHeartbeat();
        if (client != null) {
            client.disconnect();
        }
        broadcastErrorClose();
        stopSelf();
    }

    /**
     * 停止服务
     */
    private void stopSocket() {
        // Tears down without broadcasting; used by onDestroy.
        cancelHeartbeat();
        if (client != null) {
            client.disconnect();
        }
        stopSelf();
    }

    /**
     * A cancelled Timer cannot schedule again, so it is not reused; resetting heartbeatRunning
     * makes the next 5102 create a new Timer.
     */
    private void cancelHeartbeat() {
        if (pongCheckTask != null) {
            pongCheckTask.cancel();
        }
        if (pongTimer != null) {
            pongTimer.cancel();
        }
        heartbeatRunning = false;
        pongCheckTask = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        DebugLog2.d("Socket Service onDestroy");
        // Set before closeSocket so a pending ping retry sees it and does not re-post.
        closing = true;
        closeSocket();
        stopSocket();
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * 开始重连
     */
    private void startConnect() {
        SocketThread.getInstance().post(() -> reconnectLoop());
    }

    private boolean tryConnect() {
        synchronized (lock) {
            if (client == null) return false;
            // An already connected client returns true without broadcasting established again.
            if (client.isConnected()) {
                return true;
            }
            try {
                if (client.connect()) {
                    broadcastEstablished();
                    return true;
                }
            } catch (Exception e) {
                DebugLog2.e(e.getMessage());
            } catch (Error err) {
                DebugLog2.e(err.getMessage());
            }
            return false;
        }
    }


    private void initClient(Intent intent) {
        String host = intent.getStringExtra("socket.extra.init.host");
        int port = intent.getIntExtra("socket.extra.init.port", 80);
        DebugLog2.d("initNetty host:" + host + " port:" + port);
        // The client comes from a shared getInstance, and setServer must be called before
        // startConnect attempts to connect.
        client = WebSocketClient.getInstance();
        client.setServer(host, port);
        startConnect();
    }

    /**
     * 连接失败 尝试重连服务器
     */
    private void reconnectLoop() {
        // Worst case: 20 failures with a 2000 ms sleep after each, about 40 s. The log shows
        // remaining tries as maxTimes - i, so the first failure prints 20.
        int maxTimes = 20;
        for (int i = 0; i < maxTimes; i++) {
            if (tryConnect()) {
                return;
            }
            DebugLog2.d("连接失败, 1s后重试, 当前次数: " + i + " ;剩余次数: " + (maxTimes - i));
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
            }
        }
        DebugLog2.d("重连失败, 停止链接, 等待网络恢复通知.");
        // After the last failure the heartbeat is cancelled and error-close is broadcast, but the
        // service is not stopped.
        cancelHeartbeat();
        broadcastErrorClose();
    }

    @Subscribe
    public synchronized void onSocketEventReceiver(SocketEvent event) {
        DebugLog2.d("onSocketEventReceiver " + event.signal);
        switch (event.signal) {
            case 5001:// 结束Socket
                stopAfterError();
                break;
            case 5004:
            case 5006:
                startConnect();
                break;
            case 5005:
                closeSocket();
                break;
            case 5003:// 发送 ping
                sendPing();
                break;
            case 5100:
                // Signal 5100 carries server text; the timestamp is refreshed at once and parsing
                // runs later on SocketThread.
                lastPongTime = System.currentTimeMillis();
                SocketThread.getInstance().post(() -> handleServerMessage(event));
                break;
            case 5101:
                stopAndBroadcastClose();
                break;
            case 5102:
                lastPongTime = System.currentTimeMillis();
                // The task is built once and reused while the heartbeat runs. The timeout path
                // nulls it, because a cancelled TimerTask cannot be rescheduled, and the next 5102
                // builds a fresh one.
                if (pongCheckTask == null) {
                    pongCheckTask = new TimerTask() {
                        @Override
                        public void run() {
                            heartbeatRunning = true;
                            long now = System.currentTimeMillis();
                            DebugLog2.d("pong 心跳检测------> mLastPongTime" + lastPongTime + " currenttime:" + now);
                            // 超过一分钟未收到服务器的心跳
                            if (now - lastPongTime > 60 * 1000) {
                                DebugLog2.d("pong 心跳检测------> 心跳超时，尝试重新连接服务器");
                                resetConnectionAsync(); // 关闭并重连 Socket 链接
                                synchronized (SocketService.this) {
                                    cancel(); // 结束本次任务
                                    pongTimer.cancel();
                                    heartbeatRunning = false;
                                    pongCheckTask = null;
                                }
                            }
                        }
                    };
                }
                if (!heartbeatRunning) {
                    heartbeatRunning = true;
                    pongTimer = new Timer();
                    // An initial delay of 0 makes the first check run as soon as the Timer starts.
                    pongTimer.schedule(pongCheckTask, 0, 10 * 1000);// 每10秒检测一次心跳是否超时。
                }
                break;
        }
    }

    private void handleServerMessage(SocketEvent event) {
        parseAndBroadcast(event.message);
    }

    private void resetConnectionAsync() {
        SocketThread.getInstance().post(() -> resetAndConnect());
    }

    private void resetAndConnect() {
        // Runs on SocketThread; startConnect queues reconnectLoop behind this task rather than
        // running it inline.
        if (client != null) {
            client.disconnect();
        }
        startConnect();
    }

    /**
     * 发送 Socket 消息
     */
    private void sendToServer(String msg) {
        synchronized (lock) {
            // When not connected, the message is not queued or resent; it is dropped and a
            // reconnect is posted instead.
            if (client.isConnected()) {
                try {
                    if (client.sendTextFrame(msg)) {
                        DebugLog2.d("send msg to server----------" + msg);
                    } else {
                        DebugLog2.d("#1send msg to server error----------");
                    }
                } catch (Exception e) {
                    DebugLog2.d(e.getMessage());
                }
            } else {
                DebugLog2.d("#2send msg to server error----------");
                resetConnectionAsync();
            }
        }
    }

    private void sendCloseRequest() {
        if (client != null) {
            // The result of sendCloseFrame is ignored here, unlike in closeSocket.
            client.sendCloseFrame();
        }
    }

    /**
     * 分发服务端返回的消息
     */
    private void parseAndBroadcast(String msg) {
        // A null message is skipped; otherwise the result of NMessage.parse is broadcast as it is,
        // with signal 7002.
        if (msg == null) return;
        NMessage nMsg = NMessage.parse(msg);
        broadcastMessage(nMsg);
    }

    /**
     * 发送关闭socket的广播
     */
    private void broadcastCloseEvent() {
        Intent intent = new Intent(SocketReceiver.actionClose);
        intent.putExtra(SocketReceiver.extraSignal, 7001);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 发送Socket连接完成的广播
     */
    private void broadcastEstablished() {
        Intent intent = new Intent(SocketReceiver.actionEstablish);
        intent.putExtra(SocketReceiver.extraSignal, 7000);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 发送Socket异常关闭的广播
     */
    private void broadcastErrorClose() {
        Intent intent = new Intent(SocketReceiver.actionErrClose);
        intent.putExtra(SocketReceiver.extraSignal, 7004);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 发送重新连接的广播
     */
    private void broadcastReconnect() {
        Intent broadIntent = new Intent(SocketReceiver.actionReconnect);
        broadIntent.putExtra(SocketReceiver.extraSignal, 7003);
        broadIntent.setPackage(getPackageName());
        sendBroadcast(broadIntent);
    }

}
