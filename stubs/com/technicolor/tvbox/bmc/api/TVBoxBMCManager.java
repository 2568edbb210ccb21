/*
 * Stand-in for the set-top box vendor's account service (Technicolor TV box BMC API), which is
 * not here. No box service is bound on this machine, so the account info is empty.
 */
package com.technicolor.tvbox.bmc.api;

public class TVBoxBMCManager {

    public static boolean isServiceOnBind() {
        return false;
    }

    public static String getAccountInfo() {
        return "{}";
    }
}
