/*
 * Uri predicate identified by a string key, redeclaring equals, hashCode and toString.
 */
package unnamed;

import android.net.Uri;

public interface UrlFilter {

    boolean accepts(Uri uri);

    String getKey();

    boolean equals(Object o);

    int hashCode();

    String toString();
}
