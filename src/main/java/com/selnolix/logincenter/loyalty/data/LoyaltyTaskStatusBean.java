package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: the state of a task (see LoyaltyBaseResponseBean).
 */
public class LoyaltyTaskStatusBean extends LoyaltyBaseResponseBean {
}
