package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: the award of a finished task (see LoyaltyBaseResponseBean).
 */
public class LoyaltyTaskAwardBean extends LoyaltyBaseResponseBean {
}
