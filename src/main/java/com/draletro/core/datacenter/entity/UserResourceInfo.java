package com.draletro.core.datacenter.entity;

/**
 * One resource of the user's device summary: its uuid and the first virtual pad it holds.
 */
public class UserResourceInfo {
    private String uuid;
    private long vPad;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getvPad() {
        return vPad;
    }

    public void setvPad(long vPad) {
        this.vPad = vPad;
    }
}
