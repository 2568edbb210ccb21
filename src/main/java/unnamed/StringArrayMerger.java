/*
 * Singleton CipherFilter. Its merge returns list as an array when set is null, and otherwise
 * copies set in order up to its first null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class StringArrayMerger implements CipherFilter {
    public static final StringArrayMerger INSTANCE = new StringArrayMerger();

    private StringArrayMerger() {
    }

    @Override
    public String[] merge(Iterable<String> set, List<String> list, Set<String> fullSet) {
        if (set == null) {
            return list.toArray(new String[list.size()]);
        }
        // fullSet is used only to size the output.
        List<String> out = new ArrayList<>(fullSet.size());
        for (String ciphers : set) {
            if (ciphers == null) {
                // Elements after the first null are dropped, so [a, null, b] yields [a].
                break;
            }
            out.add(ciphers);
        }

        return out.toArray(new String[out.size()]);
    }
}
