package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: the user's VIP state (see LoyaltyBaseResponseBean).
 */
public class LoyaltyUserVipBean extends LoyaltyBaseResponseBean {
}
