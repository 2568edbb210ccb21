package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: whether the user has signed in today ("data" is a boolean).
 */
public class LoyaltyUserCheckSign extends LoyaltyBaseResponseBean {
    public boolean sign;
}
