/*
 * Starts SocketService with one intent per operation: init, send and close. Each intent carries an
 * action string and, for init and send, extras with the host and port or the message text. The
 * service must read these same keys to act on them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.egame.terminal.netty.core.SocketService;

public class SocketServiceLauncher {

    /**
     * 初始化 socket service
     */
    public static void initService(Context context, SocketConfig socketConfig) {
        Intent intent = new Intent(context, SocketService.class);
        intent.putExtra("socket.extra.init.host", socketConfig.host);
        intent.putExtra("socket.extra.init.port", socketConfig.port);
        intent.setAction("socket.service.init");
        context.startService(intent);
    }

    /**
     * 发送消息
     */
    public static void sendMessage(Context context, String message) {
        Intent intent = new Intent(context, SocketService.class);
        intent.putExtra("socket.extra.send.n.msg", message);
        intent.setAction("socket.service.send");
        context.startService(intent);
    }

    /**
     * 关闭 socket service
     */
    public static void closeService(Context context) {
        Intent intent = new Intent(context, SocketService.class);
        intent.setAction("socket.service.close");
        context.startService(intent);
    }
}
