/*
 * Declares image loading entry points that take a Fresco ImageRequest and a caller context:
 * decoding, decoding with a separate Uri, and prefetching into the disk or bitmap cache. Each
 * returns a UrlFilter.
 */
package unnamed;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;

import javax.annotation.Nullable;

public interface ImagePipeline {
    UrlFilter fetchDecodedImage(
            ImageRequest imageRequest,
            Object callerContext);

    UrlFilter fetchDecodedImageForUri(
            ImageRequest imageRequest,
            Uri uri,
            @Nullable Object callerContext);

    UrlFilter prefetchToDiskCache(ImageRequest imageRequest, Object callerContext);

    UrlFilter prefetchToBitmapCache(
            ImageRequest imageRequest,
            @Nullable Object callerContext);

}
