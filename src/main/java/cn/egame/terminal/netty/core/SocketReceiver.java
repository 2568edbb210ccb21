/*
 * Turns the socket service's broadcasts into event-bus posts. onReceive handles four of the
 * declared actions: new message, close, establish and error close. For each, it reads the int
 * signal extra, which defaults to -1. For new messages it also reads the serialized message extra.
 * It wraps these in a MessageWrapper and posts it through EventBusHelper. Any other action,
 * including the retry, reconnect, status, times and other-device actions, reaches no branch and is
 * ignored. Exceptions inside a branch are caught there, so a bad extra ends that branch without
 * leaving onReceive.
 */
package cn.egame.terminal.netty.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.egame.terminal.netty.model.NMessage;

import java.io.Serializable;

import unnamed.DebugLog2;
import unnamed.EventBusHelper;
import unnamed.MessageWrapper;

/**
 * 接收cloud socket返回的广播
 *
 */
public class SocketReceiver extends BroadcastReceiver {

    // 新消息
    public static final String actionNew = "cn.cloud5g.Socket.Receive.New";
    // 主动关闭
    public static final String actionClose = "cn.cloud5g.Socket.Receive.Close";
    // 异常结束
    public static final String actionErrClose = "cn.cloud5g.Socket.Receive.Err.Close";
    // 重试中
    public static final String actionRetry = "cn.cloud5g.Socket.Receive.Retry";
    // Socket 连接建立
    public static final String actionEstablish = "cn.cloud5g.Socket.Receive.Establish";
    // 重新连接
    public static final String actionReconnect = "cn.cloud5g.Socket.Receive.Reconnect";
    // 状态变更
    public static final String actionStatusChanged = "cn.cloud5g.Socket.Status.Changed";
    public static final String actionTimesChanged = "cn.cloud5g.Socket.Times.Changed";
    // 顶号
    public static final String actionLoginOnOtherDevice = "cn.cloud5g.Socket.Login.On.Other.Device";

    // extras
    public static final String extraSignal = "socket.signal";
    /**
     * Holds a Serializable that onReceive casts to NMessage; it is read only for actionNew.
     */
    public static final String extraMessage = "socket.message";

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog2.d("SocketReceiver onReceive");
        if (intent == null)
            return;
        String action = intent.getAction();
        // The constant is the receiver of equals, so an intent with a null action matches no
        // branch.
        if (actionNew.equals(action)) {
            try {
                int signal = intent.getIntExtra(extraSignal, -1);
                DebugLog2.d("Action: " + action + " ; Signal: " + signal);
                Serializable msg = intent.getSerializableExtra(extraMessage);
                // If the extra is missing, the null cast succeeds and a wrapper with a null
                // message is posted; if it is some other type, the ClassCastException is caught
                // and nothing is posted.
                EventBusHelper.post(new MessageWrapper(signal, (NMessage) msg));
            } catch (Exception e) {
            }
        } else if (actionClose.equals(action)) {
            try {
                int signal = intent.getIntExtra(extraSignal, -1);
                DebugLog2.d("Action: " + action + " ; Signal: " + signal);
                // Close, establish and error-close all post a null message, so subscribers can
                // tell them apart only by the signal value.
                EventBusHelper.post(new MessageWrapper(signal, null));
            } catch (Exception e) {
            }
        } else if (actionEstablish.equals(action)) {
            try {
                int signal = intent.getIntExtra(extraSignal, -1);
                DebugLog2.d("Action: " + action + " ; Signal: " + signal);
                EventBusHelper.post(new MessageWrapper(signal, null));
            } catch (Exception e) {
            }
        } else if (actionErrClose.equals(action)) {
            try {
                int signal = intent.getIntExtra(extraSignal, -1);
                DebugLog2.d("Action: " + action + " ; Signal: " + signal);
                EventBusHelper.post(new MessageWrapper(signal, null));
            } catch (Exception e) {
            }
        }
    }

}
