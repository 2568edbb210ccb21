/*
 * Maps hostnames to values, with "*." wildcard entries, and falls back to a required default. Keys
 * and looked-up hosts are both normalized the same way: non-ASCII names are converted to ASCII
 * with IDN, then lowercased. Lookup scans the entries in map order and returns the first match, so
 * with the LinkedHashMap used by the deprecated constructors, earlier additions take precedence.
 */
package unnamed;

import java.net.IDN;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class HostnameMap<V> implements Converter2<String, V>
{
    private final Map<String, V> hostMap;
    public final V defaultValue;
    
    @Deprecated
    public HostnameMap(final V defaultValue) {
        // Starts with room for 4 entries; the map grows as hosts are added.
        this(4, defaultValue);
    }
    
    @Deprecated
    public HostnameMap(final int initialCapacity, final V defaultValue) {
        this(new LinkedHashMap<String, V>(initialCapacity), defaultValue);
    }
    
    /**
     * The given map is used as-is for lookups, so entries put into it directly skip the
     * normalization that addHost applies.
     */
    public HostnameMap(final Map<String, V> map, final V defaultValue) {
        this.defaultValue = Checks.checkNotNull(defaultValue, "defaultValue");
        this.hostMap = map;
    }
    
    @Deprecated
    public HostnameMap<V> addHost(final String hostname, final V output) {
        this.hostMap.put(normalizeHost(Checks.checkNotNull(hostname, "hostname")), Checks.checkNotNull(output, "output"));
        return this;
    }
    
    @Override
    public V apply(final String host) {
        // A null host yields the default rather than an exception.
        if (host == null) {
            return this.defaultValue;
        }
        final String normalizedHost = normalizeHost(host);
        for (final Map.Entry<String, V> entry : this.hostMap.entrySet()) {
            if (matchesHost(entry.getKey(), normalizedHost)) {
                return entry.getValue();
            }
        }
        return this.defaultValue;
    }
    
    public static boolean matchesHost(final String input, final String host) {
        if (input.startsWith("*.")) {
            // A wildcard entry matches when the host lines up with the text after "*.", or when
            // StringUtil.hasCommonSuffix accepts the host against the entry's tail.
            return input.regionMatches(2, host, 0, host.length()) || StringUtil.hasCommonSuffix(host, input, input.length() - 1);
        }
        return input.equals(host);
    }
    
    public static String normalizeHost(String host) {
        // Flag 1 is IDN.ALLOW_UNASSIGNED. Locale.US keeps the lowercasing the same on every
        // device, since some locales map 'I' differently.
        host = (containsNonAscii(host) ? IDN.toASCII(host, 1) : host);
        return host.toLowerCase(Locale.US);
    }
    
    @Override
    public String toString() {
        return StringUtil.simpleClassName(this) + "(default: " + this.defaultValue + ", map: " + this.hostMap + ")";
    }
    
    private static boolean containsNonAscii(final String input) {
        for (int inputLength = input.length(), i = 0; i < inputLength; ++i) {
            // Any character above 0x7F marks the name as needing IDN conversion.
            if (input.charAt(i) > '\u007f') {
                return true;
            }
        }
        return false;
    }
}
