/*
 * Callbacks for an image request: start, success and failure, each told whether it is a prefetch,
 * plus onRequestId. The interface is layered on EventLogger.
 */
package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;

public interface ImageRequestListener extends EventLogger {
    void onFailure(
            ImageRequest request,
            String id,
            Throwable throwable,
            boolean isPrefetch);

    void onStart(
            ImageRequest request,
            String id,
            boolean isPrefetch);

    void onSuccess(
            ImageRequest request,
            Object callerContext,
            String id,
            boolean isPrefetch);

    void onRequestId(String id);
}
