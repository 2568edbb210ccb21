/*
 * Holds one input device of the session as plain fields; only type and the device object can
 * change after construction. The four-argument constructor passes a null device object to the
 * five-argument one. toString leaves out the descriptor and the device object.
 */
package com.cloud.cyber.bean;

import com.cloud.cyber.device.BaseDevice;

/**
 * An input device known to the session: its input id, name, descriptor, type and, for virtual
 * devices, the device object that sends its reports.
 */
public class DeviceBean {
    private int id;
    private String name;
    private String descriptor;
    private int type;
    private BaseDevice device;

    public DeviceBean(int id, String name, String descriptor, int type) {
        this(id, name, descriptor, type, null);
    }

    public DeviceBean(int id, String name, String descriptor, int type, BaseDevice device) {
        this.id = id;
        this.name = name;
        this.descriptor = descriptor;
        this.type = type;
        this.device = device;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public int getType() {
        return type;
    }

    /**
     * CyberPlayer.getDeviceType reads this value, so a change here shows up in later lookups.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null when built with the four-argument constructor and not set since;
     * CyberPlayer.Cyber_removeVirDevice skips entries with a null device.
     */
    public BaseDevice getDevice() {
        return device;
    }

    public void setDevice(BaseDevice device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "DeviceBean{id=" + id + ", name=" + name + ", type=" + type + "}";
    }
}
