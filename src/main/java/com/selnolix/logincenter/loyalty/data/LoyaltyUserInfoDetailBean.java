package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: the user's points details (see LoyaltyBaseResponseBean).
 */
public class LoyaltyUserInfoDetailBean extends LoyaltyBaseResponseBean {
}
