package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: a daily sign-in (see LoyaltyBaseResponseBean).
 */
public class LoyaltyUserSignInBean extends LoyaltyBaseResponseBean {
}
