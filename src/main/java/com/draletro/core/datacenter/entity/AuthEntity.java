package com.draletro.core.datacenter.entity;

/**
 * Answer of the access key authentication (JSON): its return code and message.
 */
public class AuthEntity {
    private AreaAccessInfo.RetBean ret;

    public AreaAccessInfo.RetBean getRet() {
        return ret;
    }
}
