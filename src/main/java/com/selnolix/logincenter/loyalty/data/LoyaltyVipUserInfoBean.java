package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: the VIP check of a user (see LoyaltyBaseResponseBean).
 */
public class LoyaltyVipUserInfoBean extends LoyaltyBaseResponseBean {
}
