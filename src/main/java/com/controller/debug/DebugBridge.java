/*
 * Gives debug access to VirtualEntityManager's mouse mode through two fixed string keys, one for
 * reading it and one for writing it.
 */
package com.controller.debug;

import com.controller.input.virtualController.entity.VirtualEntityManager;

public class DebugBridge {
    public static Object debugGet(String key) {
        switch (key) {
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF4001" :
                return VirtualEntityManager.getInstance().mouseMode;
        }
        return null;
    }

    /**
     * Returns true only for the write key, and then value must be an Integer or the cast throws;
     * other keys change nothing and return false.
     */
    public static boolean debugSet(String key,Object value,Object p1,Object p2,Object p3) {
        switch (key) {
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF3001" :
                VirtualEntityManager.getInstance().setMouseMode((Integer)value);
                return true;
        }
        return false;
    }
}
