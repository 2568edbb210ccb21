/*
 * Holds callback parameters: notify URL, SPID, AES key, transaction and content IDs, and auth
 * type. createBean parses them from JSON, and the bean is read back through getters.
 */
package cn.egame.terminal.cloudtv.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 江苏回调
 */
public class JiangSuResultBean {
    /**
     * The upper-case names such as NOTIFYURL and AES_KEY must stay as they are, because Gson
     * matches JSON keys to field names exactly; renaming them stops those keys from being read.
     */
    private String NOTIFYURL;
    private String SPID;
    private String AES_KEY;
    private String transactionID;
    private String contentID;
    private String authType;

    public static JiangSuResultBean createBean(JSONObject jsonObject) {
        JiangSuResultBean jiangSuResultBean = new Gson().fromJson(jsonObject.toString(), JiangSuResultBean.class);
        // Falls back to an empty bean when Gson yields null, so callers always get an object,
        // though its fields may all be null.
        return jiangSuResultBean == null ? new JiangSuResultBean() : jiangSuResultBean;
    }

    public String getAES_KEY() {
        return AES_KEY;
    }

    public String getAuthType() {
        return authType;
    }

    public String getContentID() {
        return contentID;
    }

    public String getNOTIFYURL() {
        return NOTIFYURL;
    }

    public String getSPID() {
        return SPID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setAES_KEY(String AES_KEY) {
        this.AES_KEY = AES_KEY;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setNOTIFYURL(String NOTIFYURL) {
        this.NOTIFYURL = NOTIFYURL;
    }

    public void setSPID(String SPID) {
        this.SPID = SPID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
