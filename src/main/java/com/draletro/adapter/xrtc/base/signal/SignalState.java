/*
 * Three connection states: not connected, connecting, and connected successfully.
 */
package com.draletro.adapter.xrtc.base.signal;

public enum SignalState {
    /**
     * 当前未连接
     */
    Disconnect,
    /**
     * 正在连接时
     */
    Connecting,
    /**
     * 连接成功
     */
    Connected
}
