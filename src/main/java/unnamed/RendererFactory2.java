/*
 * Single-method factory that builds an array of Renderer from an event Handler, five collaborators
 * and an optional DRM session manager.
 */
package unnamed;

import android.os.Handler;

import androidx.annotation.Nullable;

public interface RendererFactory2 {

    Renderer[] createRenderers(Handler eventHandler, SegmentTable videoListener,
                               StreamInfo audioListener, TrackSelector textOutput,
                               LoadControl metadataOutput, @Nullable DrmSessionManager<FrameworkCryptoConfig> drmSessionManager);
}
