/*
 * Callback pair reporting an input device id added or removed.
 */
package com.cloud.cyber.utils;

import com.cloud.cyber.device.BaseDevice;

public interface DeviceHotPlugListener {
    void onHotPlugAdd(int id, BaseDevice devices);
    void onHotPlugDel(int id,boolean isShutdown);
}
