/*
 * Keeps, in input order, the requested cipher names that appear in the supported set, using the
 * default list when nothing is requested.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CipherSelector implements CipherFilter {

    // 实例
    public static final CipherSelector INSTANCE = new CipherSelector();

    private CipherSelector() {
        // singleton
    }

    @Override
    public String[] filter(Iterable<String> ciphers, List<String> defaultCiphers,
            Set<String> supportedCiphers) {
        if (defaultCiphers == null) {
            throw new NullPointerException("defaultCiphers");
        }
        if (supportedCiphers == null) {
            throw new NullPointerException("supportedCiphers");
        }
        List<String> newCiphers;
        // A null request filters the defaults instead, so the result is the defaults minus
        // unsupported names.
        if (ciphers == null) {
            newCiphers = new ArrayList<String>(defaultCiphers.size());
            ciphers = defaultCiphers;
        } else {
            newCiphers = new ArrayList<String>(supportedCiphers.size());
        }

        for (String c : ciphers) {
            // A null entry ends the scan: [A, null, B] with A and B supported yields only [A];
            // duplicates are kept.
            if (c == null) {
                break;
            }

            if (supportedCiphers.contains(c)) {
                newCiphers.add(c);
            }
        }
        return newCiphers.toArray(new String[newCiphers.size()]);
    }

}
