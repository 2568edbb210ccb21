package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: the user's currency balance ("data" is its text).
 */
public class LoyaltyYiUiKcurrency extends LoyaltyBaseResponseBean {
    public String kcurrency;
}
