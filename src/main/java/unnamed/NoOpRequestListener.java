/*
 * Implements every ImageRequestListener callback as a no-op, so it can stand in wherever a
 * listener is required but no tracking is wanted. Nothing is stored or forwarded; request,
 * producer, extras and throwable arguments are all ignored.
 */
package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Map;

import javax.annotation.Nullable;

public class NoOpRequestListener
        implements ImageRequestListener
{
    @Override
    public void onSuccess(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
    }

    @Override
    public void debug(String requestId, String producerName) {
    }

    @Override
    public void onStart(ImageRequest request, String requestId, boolean isPrefetch) {
    }

    @Override
    public void event(String requestId, String producerName, @Nullable Map<String, String> extraMap) {
    }

    @Override
    public void setEnabled(String requestId, String producerName, boolean enabled) {
    }

    /**
     * The one method with a result: false for every request id, whatever events were received.
     */
    @Override
    public boolean isEnabled(String requestId) {
        return false;
    }

    @Override
    public void onFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
    }

    @Override
    public void warn(String requestId, String producerName, String message) {
    }

    @Override
    public void info(String requestId, String producerName, @Nullable Map<String, String> extraMap) {
    }

    @Override
    public void error(String requestId, String producerName, Throwable throwable, @Nullable Map<String, String> extraMap) {
    }

    /**
     * Ignored like every other notification; no request id is kept.
     */
    @Override
    public void onRequestId(String requestId) {
    }
}
