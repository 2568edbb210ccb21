package com.draletro.core.api;

/**
 * Network status of the stream: packet loss rate (percent) and delay (ms).
 */
public class NetStatusInfo {
    public int packetLossRate;
    public long delay;
}
