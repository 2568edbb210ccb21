/*
 * Gson target for the latency JSON that uploadContent parses. Each of the eight string fields maps
 * to the JSON key of the same name and is copied into the report map under that key.
 */
package com.talrolor.cyberdelay;

public class DelayBean {

    /**
     * Because the fields are Strings, Gson reads JSON numbers as their text, so a netdelay of 35
     * becomes "35". Keys absent from the JSON leave the field null.
     */
    private String encode;
    private String drate;
    private String frate;
    private String sendtime;
    private String receivetime;
    private String netdelay;
    private String uwidth;
    private String uheight;

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public String getDrate() {
        return drate;
    }

    public void setDrate(String drate) {
        this.drate = drate;
    }

    public String getFrate() {
        return frate;
    }

    public void setFrate(String frate) {
        this.frate = frate;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public String getNetdelay() {
        return netdelay;
    }

    public void setNetdelay(String netdelay) {
        this.netdelay = netdelay;
    }

    public String getUwidth() {
        return uwidth;
    }

    public void setUwidth(String uwidth) {
        this.uwidth = uwidth;
    }

    public String getUheight() {
        return uheight;
    }

    public void setUheight(String uheight) {
        this.uheight = uheight;
    }
}
