// Stand-in for com.selnolix.android.tv.KKFactoryManager, the TV maker's factory-data SDK (not
// served by any registry): the device serial number, answered from the build's serial.
package com.selnolix.android.tv;

import android.content.Context;
import android.os.Build;

public class KKFactoryManager {

    private static KKFactoryManager instance;

    public static synchronized KKFactoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new KKFactoryManager();
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public String getSerialNumber() {
        return Build.SERIAL;
    }
}
