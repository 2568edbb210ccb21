/*
 * Carries one periodic QoS report as public fields that callers fill in place: lag counts and
 * times, loss, rtt, bitrate, fps, decode latency, stream size, and device, network, codec and
 * version text.
 */
package com.draletro.core.datacenter.entity;

/*周期性QoS上报内容*/
public class QosReportEntity {
    public int period;
    public int countL0;
    public int countL1;
    public int countL2;
    public int countL3;
    public int laggedTotalTime;
    public int maxLaggedTime;
    public int aveLaggedTime;
    public int lossRate;
    public int rtt;
    public int RTBitrateKbps;
    public int decodeLatency;
    public int RTFps;
    public int bitrateLevel;
    public int streamWidth;
    public int streamHeight;
    public String publicIp;
    public String brand;
    public String model;
    public String netType;
    public String codec;
    public String lsVersion;
}
