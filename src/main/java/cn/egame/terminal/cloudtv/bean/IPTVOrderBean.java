/*
 * Carries the parameters of one IPTV order, all as strings, built from a JSON object through
 * createBean and read back with getters. The setters let callers fill or change a bean without
 * JSON.
 */
package cn.egame.terminal.cloudtv.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

public class IPTVOrderBean {

    private String sign;
    private String productId;
    private String spid;
    private String channelCd;
    private String correlator;
    private String optFlag;
    private String transactionID;
    private String notificationurl;
    private String order_url;


    /**
     * Turns the JSONObject into text and lets Gson map it field by field. Keys must match field
     * names exactly, including case, such as transactionID and order_url. Keys without a matching
     * field are ignored, and missing ones leave the field null. A null argument throws
     * NullPointerException at toString.
     */
    public static IPTVOrderBean createBean(JSONObject jsonObject) {
        return new Gson().fromJson(jsonObject.toString(), IPTVOrderBean.class);
    }

    public String getChannelCd() {
        return channelCd;
    }

    public String getCorrelator() {
        return correlator;
    }

    public String getNotificationurl() {
        return notificationurl;
    }

    public String getOptFlag() {
        return optFlag;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getProductId() {
        return productId;
    }

    public String getSign() {
        return sign;
    }

    public String getSpid() {
        return spid;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setChannelCd(String channelCd) {
        this.channelCd = channelCd;
    }

    public void setCorrelator(String correlator) {
        this.correlator = correlator;
    }

    public void setNotificationurl(String notificationurl) {
        this.notificationurl = notificationurl;
    }

    public void setOptFlag(String optFlag) {
        this.optFlag = optFlag;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }


}
