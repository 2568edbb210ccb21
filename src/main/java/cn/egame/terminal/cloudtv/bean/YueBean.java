/*
 * Holds order response values as public String fields, each null until assigned; nothing checks or
 * converts them.
 */
package cn.egame.terminal.cloudtv.bean;

/**
 * 订购返回消息
 */

public class YueBean {

    public String fee;
    public String spid;
    public String notificationurl;
    public String correlator;
    public String productId;
    public String confirmPageFlag;
    public String confirmUrl;

    /**
     * Wraps each value in single quotes, so a null field prints as 'null', the same as the text
     * null.
     */
    @Override
    public String toString() {
        return "YueBean{" +
                "fee='" + fee + '\'' +
                ", spid='" + spid + '\'' +
                ", notificationurl='" + notificationurl + '\'' +
                ", correlator='" + correlator + '\'' +
                ", productId='" + productId + '\'' +
                ", confirmPageFlag='" + confirmPageFlag + '\'' +
                ", confirmUrl='" + confirmUrl + '\'' +
                '}';
    }
}
