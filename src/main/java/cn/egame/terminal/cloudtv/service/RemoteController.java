/*
 * Runs a background service that keeps a socket link to a phone-side remote, turning its JSON
 * messages into actions on the TV and sending terminal details back. onCreate builds and
 * configures the SocketClient through connectSocket, and onStartCommand connects it or, when
 * already connected, asks for a barcode. Each incoming message carries an integer key that selects
 * the action: show a barcode, answer with terminal info, open a page, inject a key, open search or
 * report that the user left. Connection changes are broadcast on ACTION_SOCKET, and lost links are
 * retried a limited number of times.
 */
package cn.egame.terminal.cloudtv.service;

import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.egame.terminal.cloudtv.activitys.SearchActivity;
import cn.egame.terminal.cloudtv.channel.AbsChannelBridge;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.event.UserEvent;
import cn.egame.terminal.cloudtv.socket.SocketClient;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppInfo2;
import unnamed.ConnectionListener;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Logger3;
import unnamed.NumberUtil;
import unnamed.ActivityLauncher;
import unnamed.PacketDecoder;
import unnamed.ReceivedPacket;
import unnamed.ResponseListener;
import unnamed.SendProgressListener;
import unnamed.ServerAddress;
import unnamed.SocketOptions;
import unnamed.SocketPacket;
import unnamed.ToastUtil2;

public class RemoteController extends Service {
    public static final String EXTRA_GET_BARCODE = "extra_get_barcode";
    public static final String ACTION_BARCODE = "cn.egame.terminal.cloudtv.RemoteController.ACTION";
    public static final String ACTION_SOCKET = "cn.egame.terminal.cloudtv.RemoteController.socket";
    public static final String EXTRA_BARCODE = "extra_barcode";
    public static final String EXTRA_SOCKET_OPEN = "extra_socket_open";
    private static final String TAG = "RemoteController";
    /**
     * Key sent to request a barcode; the barcode image comes back in a message with key 0.
     */
    private static final String KEY_BARCODE = "0";
    private static final String EMPTY = "";
    private SocketClient socketClient;
    /**
     * Reset to maxReconnect on every successful connect and lowered by each scheduled retry, so up
     * to five retries follow a drop; onDestroy sets it to 0 to stop retries.
     */
    private int reconnectTimesLeft;
    /**
     * Stays true until a barcode message arrives, so the request is repeated on each reconnect
     * until then.
     */
    private boolean requestBarcode = false;
    /**
     * Time of the last accepted key-2 launch, used to ignore repeats within 800 ms.
     */
    private long lastRemoteTime = 0;

    private final int maxReconnect = 5;
    /**
     * Bound to the main thread, where Android creates services, so the delayed reconnects run
     * there.
     */
    private Handler handler = new Handler();

    /**
     * Wraps the pair as a key/value JSON object; a JSONException from put is only logged and
     * nothing is sent.
     */
    private void sendKeyValue(String key, String value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("value", value);
            sendJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Messages are dropped with a log line when there is no connected client; nothing is queued
     * for later.
     */
    private void sendJson(JSONObject jo) {
        if (socketClient != null && socketClient.isConnected()) {
            Logger3.debug(TAG, "sendData:" + jo);
            socketClient.sendString(jo.toString());
        } else {
            Logger3.debug(TAG, "send data failed,socket is not connect");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger3.debug(TAG, "onStartCommand ");
        // A sticky restart delivers a null intent, which leaves requestBarcode unchanged.
        if (intent != null) {
            requestBarcode = intent.getBooleanExtra(EXTRA_GET_BARCODE, false);
        }

        // socketClient is set here because onCreate, which calls connectSocket, runs before the
        // first onStartCommand; connectSocket itself does not connect, so the first connect
        // happens on this path.
        if (!socketClient.isConnected()) {
            socketClient.connect();
        } else {
            if (requestBarcode) {
                // When already connected the barcode request goes out now; otherwise onConnected
                // sends it once the link is up.
                sendKeyValue(KEY_BARCODE, AppInfo2.getBarcodeParam(this));
            }
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger3.debug(TAG, "onCreate ");
        connectSocket();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger3.debug(TAG, "onDestroy ");
        // Zeroed before disconnecting so a later disconnect callback takes the no-retry branch,
        // and pending reconnect runnables are removed so none runs after the client is released.
        reconnectTimesLeft = 0;
        handler.removeCallbacksAndMessages(null);
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }

    }

    /**
     * Registered with EventBus only while connected, so user changes are pushed to the phone only
     * when a link exists to carry them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChanged(UserEvent event) {
        sendTerminalInfo();
    }

    void connectSocket() {
        // Returns when a client exists, so a retry reuses the configured client and its listeners
        // instead of registering them again.
        if (socketClient != null) {
            return;
        }
        // The phone-remote relay; the "remote.controller.host" setting points it elsewhere (a test: this machine).
        String host = System.getProperty("remote.controller.host", "203.0.113.24");
        socketClient = new SocketClient(new ServerAddress(host, 8080));

        SocketOptions options = socketClient.getSocketOptions();
        // Heartbeats go out every 30 s with a 60 s alive timeout; the heartbeat and reply frames
        // use the same key/value JSON as other messages.
        options.setHeartBeatInterval(30000L);
        options.setAliveTimeout(60000L);
        options.setHeartBeatData("{\"key\":2}");
        options.setReplyData("{\"key\":5,\"value\":\"connected\"}");
        PacketDecoder packetDecoder = socketClient.getPacketDecoder();
        // Each message is delimited by a trailing "$" in both directions, with a 4096-byte buffer.
        packetDecoder.setBufferSize(4096);
        packetDecoder.setSendTrailer("$");
        packetDecoder.setReceiveTrailer("$");

        socketClient.registerConnectionListener(new ConnectionListener() {
            @Override
            public void onConnected(SocketClient client) {
                Logger3.debug(TAG, "onConnected");
                // A successful connect restores the full retry budget.
                reconnectTimesLeft = maxReconnect;
                if (requestBarcode) {
                    sendKeyValue(KEY_BARCODE, AppInfo2.getBarcodeParam(RemoteController.this));
                }
                Intent intent = new Intent(ACTION_SOCKET);
                intent.putExtra(EXTRA_SOCKET_OPEN, true);
                RemoteController.this.sendBroadcast(intent);
                // Registering here and unregistering in onDisconnected keeps the two calls paired;
                // EventBus throws if the same object registers twice.
                EventBus.getDefault().register(RemoteController.this);
            }

            @Override
            public void onDisconnected(SocketClient client) {
                Logger3.debug(TAG, "onDisconnected");
                Intent intent = new Intent(ACTION_SOCKET);
                intent.putExtra(EXTRA_SOCKET_OPEN, false);
                RemoteController.this.sendBroadcast(intent);
                Logger3.debug(TAG, "reconnect times left " + reconnectTimesLeft);
                // For example, after a connect, five drops in a row without a new onConnected use
                // the retries 5 down to 1, and the sixth shows the toast instead. Each retry waits
                // 2 s, then connects with the same client.
                if (reconnectTimesLeft > 0) {
                    reconnectTimesLeft--;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectSocket();
                            socketClient.connect();
                        }
                    }, 2000);
                } else {
                    ToastUtil2.show("手机助手已经断开,您可以重新连接");
                }

                EventBus.getDefault().unregister(RemoteController.this);
            }

            @Override
            public void onResponse(SocketClient client, @NonNull final ReceivedPacket bytes) {
            }
        });
        socketClient.registerSendProgressListener(new SendProgressListener() {
            @Override
            public void onSendPacketProgress(SocketClient client, SocketPacket packet, float progress) {
                Logger3.debug(TAG, "Local onSendPacketProgress " + packet.getId() + "  progress : " + progress);
            }

            @Override
            public void onSendPacketBegin(SocketClient client, SocketPacket packet) {
                Logger3.debug(TAG, "Local onSendPacketBegin " + packet.getId());

            }

            @Override
            public void onSendPacketCancel(SocketClient client, SocketPacket packet) {
                Logger3.debug(TAG, "Local onSendPacketCancel " + packet.getId());
            }

            @Override
            public void onSendPacketEnd(SocketClient client, SocketPacket packet) {
                Logger3.debug(TAG, "Local onSendPacketEnd " + packet.getId());
            }
        });

        socketClient.registerResponseListener(new ResponseListener() {
            @Override
            public void onHeartBeat(SocketClient client) {
                Logger3.debug(TAG, "Local onHeartBeat ");
            }

            @Override
            public void onResponse(SocketClient client, @NonNull ReceivedPacket bytes) {
                String s = bytes.getMessage();
                Log.d(TAG, "onResponse 【" + s + "】");
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject;
                    int key = 0;
                    String value = EMPTY;

                    try {
                        jsonObject = new JSONObject(s);
                        key = jsonObject.getInt("key");
                        value = jsonObject.getString("value");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The key selects the action; keys outside 0 to 5 are ignored.
                    switch (key) {
                        case 0://扫码
                            Intent intent = new Intent(ACTION_BARCODE);
                            // The value is a Base64 image, decoded to a Bitmap and sent in the
                            // ACTION_BARCODE broadcast; requestBarcode is then cleared so
                            // reconnects stop asking for it.
                            byte[] bytes1 = Base64.decode(value, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length);
                            intent.putExtra(EXTRA_BARCODE, bitmap);
                            sendBroadcast(intent);
                            requestBarcode = false;
                            break;
                        case 1://上线
                            // The phone came online, so it is answered with this terminal's
                            // details.
                            sendTerminalInfo();
                            Toast.makeText(RemoteController.this, "扫码成功,请在手机上操作", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            // Launches closer than 800 ms apart are dropped: after one accepted at
                            // 500 ms, a message at 1000 ms is ignored and one at 1400 ms is
                            // accepted.
                            if ((System.currentTimeMillis() - lastRemoteTime) > 800) {
                                lastRemoteTime = System.currentTimeMillis();
                                // The value is parsed as a number and passed on as a string id,
                                // with a DSFrom describing where the launch came from.
                                ActivityLauncher.launch(RemoteController.this,
                                        1, NumberUtil.parseInt(value, 0) + "", "",
                                        new DSFrom("二级标签页", "", "手机遥控", "")
                                );
                                Logger3.log("startActivity");
                            }
                            break;
                        case 3://点击按键
                            sendKeyCode(value);
                            break;
                        case 4://跳转搜索
                            Intent searchintent = new Intent(RemoteController.this, SearchActivity.class);
                            // NEW_TASK is required to start an activity from a service context;
                            // SINGLE_TOP reuses a search screen already on top.
                            searchintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            searchintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            searchintent.putExtra("search", value);
                            startActivity(searchintent);
                            break;
                        case 5://下线
                            Toast.makeText(RemoteController.this, "用户已经下线", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Without both an account and a uid the phone gets a guest record: isvip -1, an empty account
     * and uid -1; otherwise isvip is 1 or 0 from the channel bridge. Unlike the other outgoing
     * messages, the key is sent here as the string "1", and the version fields are fixed values.
     */
    private void sendTerminalInfo() {
        try {
            AbsChannelBridge bridge = AppConfig.getChannelBridge();
            String account = AppInfo2.getAccount(EMPTY);
            String uid = DeviceUtil.getUid(this);
            String isvip;
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(uid)) {
                isvip = "-1";
                account = EMPTY;
                uid = "-1";
            } else {
                isvip = bridge.isVip(EMPTY) ? "1" : "0";
            }

            JSONObject jo = new JSONObject();
            jo.put("key", "1");
            jo.put("terminalid", DeviceInfo.getTerminalId());
            jo.put("account", account);
            jo.put("uid", uid);
            jo.put("isvip", isvip);
            jo.put("tvversion", "1.7.00012");
            jo.put("tvversioncode", 1700012);
            jo.put("model", DeviceInfo.getModel());

            sendJson(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送按键
     *
     * @param keycode 按键码
     */
    public void sendKeyCode(String keycode) {
        try {
            // Integer.decode also accepts hex and octal forms, so "0x7" and "7" both give 7, which
            // maps to DPAD_CENTER; a non-numeric value throws NumberFormatException, which is only
            // logged.
            int i = Integer.decode(keycode);
            int tvKeyCode = KeyEvent.KEYCODE_UNKNOWN;
            switch (i) {
                case 1://音量加
                    tvKeyCode = KeyEvent.KEYCODE_VOLUME_UP;
                    break;
                case 2://音量减
                    tvKeyCode = KeyEvent.KEYCODE_VOLUME_DOWN;
                    break;
                case 3://左
                    tvKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                    break;
                case 4://右
                    tvKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                    break;
                case 5://上
                    tvKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                    break;
                case 6://下
                    tvKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                    break;
                case 7://确定
                    tvKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                    break;
                case 8://菜单
                    tvKeyCode = KeyEvent.KEYCODE_MENU;
                    break;
                case 9://返回
                    tvKeyCode = KeyEvent.KEYCODE_BACK;
                    break;
            }
            // Codes outside 1 to 9 stay KEYCODE_UNKNOWN and inject nothing.
            if (tvKeyCode != KeyEvent.KEYCODE_UNKNOWN) {
                final int finalTvKeyCode = tvKeyCode;
                // Injection runs on a new thread because Instrumentation's synchronous key methods
                // refuse to run on the main thread; any failure inside it is swallowed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(finalTvKeyCode);
                        } catch (Exception ignore) {
                        }
                    }
                }).start();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
