package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: the boot-up (daily start) of a user (see LoyaltyBaseResponseBean).
 */
public class LoyaltyUserBootUpBean extends LoyaltyBaseResponseBean {
}
