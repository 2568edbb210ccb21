// Stand-in for com.selnolix.android.tv.KKFactoryManager, the TV maker's factory-data SDK (not
// served by any registry). This machine is not one of the maker's TVs, so it has no factory serial
// number (an empty one, which the login centre takes as "not on the maker's channel").
package com.selnolix.android.tv;

import android.content.Context;

public class KKFactoryManager {

    private static KKFactoryManager instance;

    public static synchronized KKFactoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new KKFactoryManager();
        }
        return instance;
    }

    public String getSerialNumber() {
        return "";
    }
}
