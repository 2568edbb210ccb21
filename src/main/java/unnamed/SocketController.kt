/*
 * Drives a socket service through one shared object. connect builds a SocketConfig from stored
 * host and port and starts the service. registerReceivers listens for six socket event broadcasts,
 * and unregisterReceivers undoes it with the same receiver instance. joinRoom and leaveRoom send
 * signed JSON messages. closeMessageChannel asks the service to shut down, so connect should come
 * before any room message.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import cn.egame.terminal.netty.core.SocketReceiver
import cn.egame.terminal.netty.core.SocketService
import unnamed.SignedJsonBuilder.buildSignedJson

object SocketController {

    /**
     * This single receiver is both registered and unregistered, so each registerReceivers call
     * should be paired with one unregisterReceivers call on the same context.
     */
    var mSocketReciver: SocketReceiver = SocketReceiver()
    /**
     * 连接
     */
    fun connect(context: Context) {
        var confBuilder = SocketConfig.Builder()
        confBuilder.clientId = "YOUR_CLIENT_ID"

        val host = PreferenceUtil.getMessageHost()
        val port = PreferenceUtil.getMessagePort()
        // An empty host is only logged, and the builder's host is left as it was.
        if(!TextUtils.isEmpty(host)) {
            confBuilder.host = host
        }else{
            Logger3.log(this.javaClass.simpleName,"管理后台未配置相关host")
        }
        if(!TextUtils.isEmpty(port)){
            // Non-numeric port text makes toInt throw NumberFormatException here.
            confBuilder.port = port.toInt()
        }


        SocketServiceLauncher.initService(
            context,
            confBuilder.build()
        )
    }

    /**
     * 注册广播，用于接收消息
     */
    fun registerReceivers(context: Context) {
        val socketIntentFilter = IntentFilter().apply {
            arrayOf(
                //socket接受新消息
                "cn.cloud5g.Socket.Receive.New",
                //socket连接关闭
                "cn.cloud5g.Socket.Receive.Close",
                //socket连接重试
                "cn.cloud5g.Socket.Receive.Retry",
                //socket连接建立
                "cn.cloud5g.Socket.Receive.Establish",
                //socket重连
                "cn.cloud5g.Socket.Receive.Reconnect",
                //socket错误关闭
                "cn.cloud5g.Socket.Receive.Err.Close"
            ).forEach {
                // The receiver gets only broadcasts with these six actions.
                this.addAction(it)
            }
        }
        context.registerReceiver(mSocketReciver, socketIntentFilter)
    }

    /**
     * 进入直播间
     */
    fun joinRoom(context: Context, roomId: String) {
        // This differs from leaveRoom only in the code 100001 against 110001 and the trailing 1
        // against 0, and the token is read at each call.
        SocketServiceLauncher.sendMessage(
            context,
            buildSignedJson(
                context,
                1,
                100001,
                TokenStore.getToken(context),
                roomId,
                1
            )
        )
    }

    /**
     * 离开直播间
     */
    fun leaveRoom(context: Context, roomId: String) {
        SocketServiceLauncher.sendMessage(
            context,
            buildSignedJson(
                context,
                1,
                110001,
                TokenStore.getToken(context),
                roomId,
                0
            )
        )
    }

    fun closeMessageChannel(context: Context){
        Logger3.log("msgdev","关闭消息通道")
        val service = Intent(context, SocketService::class.java)
        // The close request travels as this exact action string on a startService intent.
        service.action = "socket.service.close"
        context.startService(service)
    }

    /**
     * 解注册广播
     */
    fun unregisterReceivers(context: Context) {
        mSocketReciver?.let {
            context.unregisterReceiver(it)
        }
    }
}
