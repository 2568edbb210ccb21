/*
 * Listens for six debug-tool broadcasts on the application context. Each open/close pair sets a
 * flag in Flags or toggles one player debug setting. register first unregisters any earlier
 * receiver, so this class keeps at most one registered; the static instance and appContext are
 * shared between the two methods.
 */
package com.draletro.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.AppBridge;
import unnamed.Flags;

public class LightPlayToolReceiver extends BroadcastReceiver {

    public static Context appContext;
    public static LightPlayToolReceiver instance = null;

    /**
     * Does nothing until register has run; after that it detaches the receiver and clears instance
     * so a second call is harmless.
     */
    public static void unregister(){
        if(null != instance){
            appContext.unregisterReceiver(instance);
            instance = null;
        }
    }

    public static void register(Context context) {

        // A null context leaves any existing registration in place.
        if (context == null) {
            return;
        }
        // Dropping the previous receiver first prevents a second copy of it from staying
        // registered and handling every broadcast twice.
        unregister();
        // Using the application context keeps the receiver tied to the process rather than to a
        // single activity.
        appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.lightplay.writeToLocalLog_open");
        filter.addAction("android.lightplay.writeToLocalLog_close");
        filter.addAction("android.lightplay.showOnTerminate_open");
        filter.addAction("android.lightplay.showOnTerminate_close");
        filter.addAction("android.lightplay.showStreamInfo_open");
        filter.addAction("android.lightplay.showStreamInfo_close");

        instance = new LightPlayToolReceiver();
        appContext.registerReceiver(instance, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Matching ignores case, and a null action matches no branch, so an unknown intent changes
        // nothing.
        if ("android.lightplay.writeToLocalLog_open".equalsIgnoreCase(action)) {
            Flags.paused = true;
        } else if ("android.lightplay.writeToLocalLog_close".equalsIgnoreCase(action)) {
            Flags.paused = false;
        } else if ("android.lightplay.showOnTerminate_open".equalsIgnoreCase(action)) {
            Flags.enabled = true;
        } else if ("android.lightplay.showOnTerminate_close".equalsIgnoreCase(action)) {
            Flags.enabled = false;
        } else if ("android.lightplay.showStreamInfo_open".equalsIgnoreCase(action)) {
            // The open and close actions send the same debug key, one with TRUE and one with
            // FALSE.
            AppBridge.getPlayer().debug_set("8DF20A61-298E-4696-A1ED-22C51E47CDCF2005", Boolean.TRUE, null, null, null);
        } else if ("android.lightplay.showStreamInfo_close".equalsIgnoreCase(action)) {
            AppBridge.getPlayer().debug_set("8DF20A61-298E-4696-A1ED-22C51E47CDCF2005", Boolean.FALSE, null, null, null);
        }

    }

}
