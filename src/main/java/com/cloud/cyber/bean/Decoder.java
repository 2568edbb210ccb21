package com.cloud.cyber.bean;

/**
 * The video decoders a terminal may use; toString() gives the name the decoder library carries
 * (libCyberPlayer_&lt;name&gt;.so).
 */
public enum Decoder {
    MEDIACODEC_LOWDELAY, MEDIACODEC, FFMPEG, AMLOGIC_DM, MSTAR6A801, MTK8685, MTK8658,
    HI3716_4_0, HI3716_4_2, HI3716_4_2V200, HI3751_V800, HI3796_MV100, HI3719, OMXAL;

    @Override
    public String toString() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
