package cn.egame.terminal.cloudtv.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * name	类型	是否必填	说明
 opt_flag	int	是	1-单一原子产品内容订购，即由spid提供的产品编码订购；
 2-全省唯一标识订购，即由spid提供的计费代码订购。
 由3以上类型代表。
 channelCd	String	是
 网关计费方式需要：
 通道代码（参考附录）；

 productId	String	是
 当opt_flag为1时：内部产品ID（也叫魔百盒产品ID）；
 当opt_flag为2时：为MASJFH202101的值

 spid	String	是
 SP编号，由设计阶段提供（计费时的合作方身份标识接口）

 transactionID	String	是	交易ID, 用于查询之前订单（需要保证唯一性）
 notificationurl	String	否	结果通知地址，是否为空按合作方实际情况	而定
 sign	String	是	由各通信号字段，参考签名规则生成
 correlator	String	否	合作方自定义字段（当前用作返回字段，由设备或Sp在此传入，需要在回调结果中将此字段	返回）
 */

public class SiChuanResultBean {
    /**
     * Held as a String. Gson reads a numeric JSON value as its text, so 1 becomes "1".
     */
    private String optFlag;
    private String channelCd;
    private String productId;
    private String spid;
    private String transactionID;
    private String notificationurl;
    private String sign;
    private String correlator;

    /**
     * Goes through the JSON text so Gson maps keys to field names exactly, such as "optFlag" and
     * "transactionID". Missing keys leave fields null, and a null jsonObject throws.
     */
    public static SiChuanResultBean createBean(JSONObject jsonObject){
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(),SiChuanResultBean.class);
    }
    public String getOptFlag() {
        return this.optFlag;
    }
    public String getChannelCd() {
        return this.channelCd;
    }

    public void setChannelCd(String channelCd) {
        this.channelCd = channelCd;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSpid() {
        return this.spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getTransactionID() {
        return this.transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getNotificationurl() {
        return this.notificationurl;
    }

    public void setNotificationurl(String notificationurl) {
        this.notificationurl = notificationurl;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCorrelator() {
        return this.correlator;
    }

    public void setCorrelator(String correlator) {
        this.correlator = correlator;
    }
    public void setOptFlag(String optFlag) {
        this.optFlag = optFlag;
    }
}
