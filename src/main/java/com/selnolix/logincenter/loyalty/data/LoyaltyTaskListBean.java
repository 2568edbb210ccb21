package com.selnolix.logincenter.loyalty.data;

/**
 * Answer of the loyalty service: the list of tasks (see LoyaltyBaseResponseBean).
 */
public class LoyaltyTaskListBean extends LoyaltyBaseResponseBean {
}
