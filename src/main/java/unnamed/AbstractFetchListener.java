/*
 * Base NetworkFetcher with default hooks: response codes are ignored, shouldPropagate returns
 * true, and getExtraMap returns null, so subclasses override only what they need.
 */
package unnamed;

import com.facebook.imagepipeline.producers.FetchState;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class AbstractFetchListener<FETCH_STATE extends FetchState> implements NetworkFetcher<FETCH_STATE> {
    @Override
    public void handleResponseCode(FETCH_STATE fetchState, int code) {
    }

    @Override
    public boolean shouldPropagate(FETCH_STATE fetchState) {
        return true;
    }

    @Override
    @Nullable
    public Map<String, String> getExtraMap(FETCH_STATE fetchState, int size) {
        return null;
    }
}
