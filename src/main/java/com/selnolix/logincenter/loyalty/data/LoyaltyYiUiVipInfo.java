package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: the user's VIP info of a province (see LoyaltyBaseResponseBean).
 */
public class LoyaltyYiUiVipInfo extends LoyaltyBaseResponseBean {
}
