/*
 * Asks the given HttpDataSource.Factory for a new DataSource and returns it without adding
 * anything.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class HttpFactoryHelper {

    public static DataSource getRequestFactory(HttpDataSource.Factory factory) {
        return factory.createDataSource();
    }
}
