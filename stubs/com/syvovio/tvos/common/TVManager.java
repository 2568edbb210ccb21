// Stand-in for com.syvovio.tvos.common.TVManager, the TV maker's system SDK (not served by any
// registry): only the misc manager's product id, answered from the device's build product name.
package com.syvovio.tvos.common;

import android.content.Context;
import android.os.Build;

public class TVManager {

    private static TVManager instance;

    private final MiscManager miscManager = new MiscManager();

    public static class MiscManager {
        public String getPID() {
            return Build.PRODUCT;
        }
    }

    private TVManager() {
    }

    public static synchronized TVManager getInstance(Context context) {
        if (instance == null) {
            instance = new TVManager();
        }
        return instance;
    }

    public MiscManager getMiscManager() {
        return miscManager;
    }
}
