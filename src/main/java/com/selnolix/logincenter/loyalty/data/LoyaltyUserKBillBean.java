package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: a page of the user's points bill (see LoyaltyBaseResponseBean).
 */
public class LoyaltyUserKBillBean extends LoyaltyBaseResponseBean {
}
