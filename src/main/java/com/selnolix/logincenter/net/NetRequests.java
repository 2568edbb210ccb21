package com.selnolix.logincenter.net;

import android.content.Context;

import com.selnolix.logincenter.dataloader.net.OkHttpUtil;

/**
 * The login centre's shared blocking connection to the sign-in service; destroy drops it so the
 * next getInstance builds a new one.
 */
public class NetRequests extends OkHttpUtil {

    private static NetRequests instance;

    private NetRequests(Context context) {
        super(context);
    }

    public static synchronized NetRequests getInstance(Context context) {
        if (instance == null) {
            instance = new NetRequests(context.getApplicationContext());
        }
        return instance;
    }

    public void destroy() {
        synchronized (NetRequests.class) {
            if (instance == this) {
                instance = null;
            }
        }
        getOkHttpClient().dispatcher().cancelAll();
    }
}
