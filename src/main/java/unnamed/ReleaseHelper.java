package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Releases what the app keeps running for the channel when it is left: the background services
 * (phone remote, remaining-time ticker, play-time watch).
 */
public class ReleaseHelper {
    private static final String[] SERVICES = {
            "cn.egame.terminal.cloudtv.service.RemoteController",
            "cn.egame.terminal.cloudtv.service.TickerService",
            "cn.egame.terminal.cloudtv.service.NeedleService",
    };

    public static void release(Context context) {
        for (String service : SERVICES) {
            context.stopService(new Intent().setClassName(context, service));
        }
    }
}
