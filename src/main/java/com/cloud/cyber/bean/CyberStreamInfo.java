/*
 * Holds one snapshot of stream statistics, mostly as strings, with plain getters and setters for
 * each. The one derived value is the network total: getNettotaltime adds four timing fields,
 * stores the sum as a string and returns it. toString turns the snapshot into a single labelled
 * log line.
 */
package com.cloud.cyber.bean;

import android.text.TextUtils;

public class CyberStreamInfo {

    private String frate;
    private String decodefrate;
    private String renderfps;
    private String drate;
    private String encode;
    private String netdelay;
    private String sendtime;
    private String receivetime;
    private String decodetime;
    private String buffertime;
    /**
     * The only int counter among the statistics; it defaults to 0 until setNoFrame is called.
     */
    private int noFrame;
    private String getdatatime;
    /**
     * Typed as Object, so any value is accepted and callers must cast it on read; toString leaves
     * it out.
     */
    private Object extdata;
    private String uwidth;  //流宽
    private String uheight;//流高
    private String lostpackage;
    /**
     * No setter writes this field. Only getNettotaltime assigns it, so it stays null until that
     * getter first runs, and toString leaves it out.
     */
    private String nettotaltime;

    public CyberStreamInfo() {
    }

    public String getBuffertime() {
        return buffertime;
    }

    public String getDecodefrate() {
        return decodefrate;
    }

    public String getDecodetime() {
        return decodetime;
    }

    public String getDrate() {
        return drate;
    }

    public String getEncode() {
        return encode;
    }

    public Object getExtdata() {
        return extdata;
    }

    public String getFrate() {
        return frate;
    }

    public String getGetdatatime() {
        return getdatatime;
    }

    public String getLostpackage() {
        return lostpackage;
    }

    public String getNetdelay() {
        return netdelay;
    }

    /**
     * Adds netdelay, encode, receivetime and sendtime in that order. A null or empty field adds
     * nothing, because TextUtils.isEmpty is true for both. For example, "12", "5", null and "3"
     * give "20". If a field will not parse as an int, such as "4.5", the exception is caught and
     * printed, and the sum up to that point is kept. So "12" followed by "4.5" gives "12", and the
     * later fields are skipped. The int sum wraps silently if it goes past Integer.MAX_VALUE.
     */
    public String getNettotaltime() {
        int totalTime = 0;
        try {
            if (!TextUtils.isEmpty(netdelay)) {
                totalTime += Integer.parseInt(netdelay);
            }
            if (!TextUtils.isEmpty(encode)) {
                totalTime += Integer.parseInt(encode);
            }
            if (!TextUtils.isEmpty(receivetime)) {
                totalTime += Integer.parseInt(receivetime);
            }
            if (!TextUtils.isEmpty(sendtime)) {
                totalTime += Integer.parseInt(sendtime);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Overwrites the cached field on every call, so it always holds the most recent
        // computation. With all four fields empty, the result is "0".
        nettotaltime = totalTime + "";
        return nettotaltime;
    }

    public int getNoFrame() {
        return noFrame;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public String getRenderfps() {
        return renderfps;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getUheight() {
        return uheight;
    }

    public String getUwidth() {
        return uwidth;
    }

    public void setBuffertime(String buffertime) {
        this.buffertime = buffertime;
    }

    public void setDecodefrate(String decodefrate) {
        this.decodefrate = decodefrate;
    }

    public void setDecodetime(String decodetime) {
        this.decodetime = decodetime;
    }

    public void setDrate(String drate) {
        this.drate = drate;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setExtdata(Object extdata) {
        this.extdata = extdata;
    }

    public void setFrate(String frate) {
        this.frate = frate;
    }

    public void setGetdatatime(String getdatatime) {
        this.getdatatime = getdatatime;
    }

    public void setLostpackage(String lostpackage) {
        this.lostpackage = lostpackage;
    }

    public void setNetdelay(String netdelay) {
        this.netdelay = netdelay;
    }

    public void setNoFrame(int noFrame) {
        this.noFrame = noFrame;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public void setRenderfps(String renderfps) {
        this.renderfps = renderfps;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public void setUheight(String uheight) {
        this.uheight = uheight;
    }

    public void setUwidth(String uwidth) {
        this.uwidth = uwidth;
    }

    @Override
    public String toString() {
        // Null fields print as the text "null". extdata and nettotaltime are not part of the
        // output.
        return "StreamInfo：" +
                "帧率=" + frate +
                ";解码帧率=" + decodefrate +
                ";渲染=" + renderfps +
                ";码率=" + drate +
                ";编码=" + encode +
                ";网络=" + netdelay +
                ";发送=" + sendtime +
                ";接受=" + receivetime +
                ";解码=" + decodetime +
                ";缓冲=" + buffertime +
                ";noFrame=" + noFrame +
                ";取帧=" + getdatatime +
                ";流宽=" + uwidth +
                ";流高=" + uheight +
                ";lostpackage=" + lostpackage;
    }
}
