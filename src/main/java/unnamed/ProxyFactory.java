/*
 * Builds an HTTP proxy from a dotted IPv4 literal and a port. getByAddress with four bytes does no
 * name lookup, and malformed input gives null instead of an exception.
 */
package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;

public class ProxyFactory {
  public static Proxy createHttpProxy(String host, int port) throws UnknownHostException {
        String[] addrs = host.split("\\.");
        byte[] ip = new byte[4];
        for (int i = 0; i < 4; i++) {
            try {
                // Fewer than four parts or a non-integer part returns null, and parts beyond four
                // are ignored. The mask keeps the low byte, so "300" becomes 44 and "-1" becomes
                // 255.
                ip[i] = (byte) (Integer.parseInt(addrs[i]) & 255);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                return null;
            }
        }
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getByAddress(ip), port));
    }
}
