package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * Name lookup of the area (union) service: answers are kept for the time the cloud config's
 * unionDnsExpired gives (seconds, 0: not kept), so repeated applies do not wait for DNS.
 */
public class RequestInterceptor implements Dns {
    private static final Map<String, List<InetAddress>> CACHE = new ConcurrentHashMap<>();
    private static final Map<String, Long> EXPIRES = new ConcurrentHashMap<>();

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Long expires = EXPIRES.get(hostname);
        if (expires != null && expires > System.currentTimeMillis() && CACHE.containsKey(hostname)) {
            return CACHE.get(hostname);
        }
        List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
        int seconds = CloudConfigCenter.getInstance().getAddress() == null ? 0
                : CloudConfigCenter.getInstance().getAddress().getUnionDnsExpired();
        if (seconds > 0) {
            CACHE.put(hostname, addresses);
            EXPIRES.put(hostname, System.currentTimeMillis() + seconds * 1000L);
        }
        return addresses;
    }
}
