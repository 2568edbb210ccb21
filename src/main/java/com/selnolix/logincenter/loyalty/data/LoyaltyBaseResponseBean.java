package com.selnolix.logincenter.loyalty.data;

import com.google.gson.JsonElement;

/**
 * An answer of the loyalty service: {"ret":{"retCode":"0","retMsg":".."},"data":...}; retCode "0"
 * is success. The data is kept as the service sends it.
 */
public class LoyaltyBaseResponseBean {

    public static class RetBean {
        private String retCode;
        private String retMsg;

        public RetBean(String retCode, String retMsg) {
            this.retCode = retCode;
            this.retMsg = retMsg;
        }

        public String getRetCode() {
            return retCode;
        }

        public String getRetMsg() {
            return retMsg;
        }
    }

    private RetBean ret;
    private JsonElement data;

    public RetBean getRet() {
        return ret;
    }

    public void setRet(RetBean ret) {
        this.ret = ret;
    }

    public JsonElement getData() {
        return data;
    }
}
