/*
 * Turns an implicit service intent into an explicit one. It queries the package manager for
 * matching services, picks one, and returns a copy of the intent aimed at that service's package
 * and class name, or null when no service can be picked.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

public class ComponentIntentResolver {
    public static Intent resolveServiceIntent(Context context, Intent implicitIntent)
    {

        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent,0);
        String channelId = AppInfo.getChannelId();
        // For these two channel ids any nonzero number of matches is accepted and a match from the
        // iptv package is preferred; every other channel needs exactly one match.
        if(channelId.equals("70000011") || channelId.equals("70000010")) {
            if (resolveInfo == null  || resolveInfo.size() == 0) {
                return null;
            }
            for (int i = 0; i < resolveInfo.size(); i++) {
                Logger7.log("resolveInfo paclagename :" + resolveInfo.get(i).serviceInfo.packageName);
                if (resolveInfo.get(i).serviceInfo.packageName.equals("com.android.smart.terminal.iptv")){
                    ResolveInfo iptvInfo = resolveInfo.get(i);
                    // The list is cut down to the iptv match, so get(0) below picks it and the
                    // loop ends because the size is now 1; with no iptv match, the first match is
                    // used.
                    resolveInfo.clear();
                    resolveInfo.add(iptvInfo);
                }
            }
        }else {
            if (resolveInfo == null || resolveInfo.size() != 1) {
                return null;
            }
        }
        ServiceInfo service = resolveInfo.get(0).serviceInfo;
        String packageName = service.packageName;
        String serviceName = service.name;
        // build servicecomponent and setClass to intent
        ComponentName component = new ComponentName(packageName, serviceName);
        // The copy keeps the caller's action, data and extras while the caller's own intent stays
        // implicit.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }
}
