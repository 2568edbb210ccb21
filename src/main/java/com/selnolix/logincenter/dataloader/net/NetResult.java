package com.selnolix.logincenter.dataloader.net;

/**
 * One answer of the sign-in service: the HTTP status, the body text and, where the client sets one
 * (a time-out), its own business code.
 */
public class NetResult {
    private int httpCode;
    private int businessCode;
    private String response;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
