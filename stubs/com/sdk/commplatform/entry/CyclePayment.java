/*
 * Stand-in for the Tianjin Unicom platform SDK's monthly subscription order (see Commplatform).
 */
package com.sdk.commplatform.entry;

/**
 * Setters only store the trade number, product id and both notify URLs; nothing here reads them
 * back.
 */
public class CyclePayment {
    private String tradeNo;
    private String productId;
    private String notifyURL;
    private String unsubNotifyURL;

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public void setUnsubNotifyURL(String unsubNotifyURL) {
        this.unsubNotifyURL = unsubNotifyURL;
    }
}
