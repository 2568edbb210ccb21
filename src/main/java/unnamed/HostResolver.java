/*
 * Declares Context setup and resolving a catalog URL into host strings within a timeout.
 */
package unnamed;

import android.content.Context;

public interface HostResolver {
    void init(Context context);

    String[] resolveHosts(String catalogUrl, int timeout);
}
