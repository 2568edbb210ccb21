/*
 * Builds a description of this terminal from android.os.Build fields, either as a DeviceInfoEntity
 * or as a JSON string. getDeviceInfoJson calls getDeviceInfo for the four hardware fields, then
 * adds the caller's device id and the system release. One shared instance serves all callers, and
 * it keeps no state of its own.
 */
package com.draletro.play.deviceInfo;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes this terminal (from android.os.Build) for the play service's requests.
 */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public DeviceInfoEntity getDeviceInfo() {
        // A new entity on each call, so a caller may change its copy without touching anyone
        // else's.
        DeviceInfoEntity entity = new DeviceInfoEntity();
        entity.brand = Build.BRAND;
        entity.board = Build.BOARD;
        entity.model = Build.MODEL;
        entity.hardware = Build.HARDWARE;
        return entity;
    }

    /** The description as JSON, with the device id and the system version. */
    public String getDeviceInfoJson(String deviceId) {
        DeviceInfoEntity entity = getDeviceInfo();
        JSONObject object = new JSONObject();
        try {
            object.put("deviceId", deviceId);
            object.put("brand", entity.brand);
            object.put("board", entity.board);
            object.put("model", entity.model);
            object.put("hardware", entity.hardware);
            object.put("version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves the keys put before it in place, and this partial object is still
        // returned.
        return object.toString();
    }
}
