/*
 * Collects facts about one image request through setters: ids, the request and caller context,
 * listener, timing points, format, size, cache outcome and byte counts. build() passes all of them
 * to a new ImageInfo. Numeric fields start at -1, so a consumer can tell values that were never
 * set from real ones. reset() returns most fields to these defaults so the same builder can serve
 * the next request. It does not touch requestId or submitTimeMs.
 */
package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;

import javax.annotation.Nullable;

public class ImageRequestBuilder2 {

    @Nullable
    private String callerId;

    @Nullable
    private String requestId;

    public void setCallerId(@Nullable String callerId) {
        this.callerId = callerId;
    }

    public void setRequestId(@Nullable String requestId) {
        this.requestId = requestId;
    }

    /**
     * Milliseconds; -1 means this moment has not been recorded. The other time fields and the byte
     * counters follow the same rule.
     */
    private long createdTimeMs = -1L;

    public void setBytesDownloaded(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    public int getSampleSize() {
        return this.sampleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private long startTimeMs = -1L;

    private long submitTimeMs = -1L;

    public void setHeight(int height) {
        this.height = height;
    }

    @Nullable
    private Object callerContext;

    @Nullable
    private String uniqueTag;

    private boolean isPrefetch;

    /**
     * Call between requests so values from the previous request do not carry into the next build.
     */
    public void reset() {
        this.callerId = null;
        this.imageRequest = null;
        this.callerContext = null;
        this.listener = null;
        this.createdTimeMs = -1L;
        this.startTimeMs = -1L;
        this.finishTimeMs = -1L;
        this.firstByteTimeMs = -1L;
        this.decodeTimeMs = -1L;
        this.totalTimeMs = -1L;
        this.imageFormat = 1;
        this.isPrefetch = false;
        this.width = -1;
        this.height = -1;
        this.sampleSize = -1;
        this.cacheState = -1;
        this.bytesDownloaded = -1L;
        this.bytesRead = -1L;
        this.uniqueTag = null;
    }

    @Nullable
    private ImageRequest imageRequest;

    public void setCallerContext(@Nullable Object callerContext) {
        this.callerContext = callerContext;
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    public void setPrefetch(boolean prefetch) {
        this.isPrefetch = prefetch;
    }

    private long decodeTimeMs = -1L;

    @Nullable
    private ImageSpec listener;

    private int imageFormat = -1;

    public void setImageRequest(@Nullable ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
    }

    /**
     * cacheState has three states: -1 unknown, 1 cache hit, 2 miss.
     */
    public void setCacheHit(boolean cacheHit) {
        this.cacheState = cacheHit ? 1 : 2;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    private long totalTimeMs = -1L;

    private int width = -1;

    private int height = -1;

    private long bytesDownloaded = -1L;

    public void setSampleSize(int width) {
        this.sampleSize = width;
    }

    private long finishTimeMs = -1L;

    public void setDecodeTimeMs(long decodeTimeMs) {
        this.firstByteTimeMs = decodeTimeMs;
    }

    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    private int sampleSize = -1;

    private int cacheState = -1;

    private long firstByteTimeMs = -1L;

    public void setListener(@Nullable ImageSpec listener) {
        this.listener = listener;
    }

    public void setSubmitTimeMs(long submitTimeMs) {
        this.submitTimeMs = submitTimeMs;
    }

    public void setFinishTimeMs(long finishTimeMs) {
        this.finishTimeMs = finishTimeMs;
    }

    public void setCreatedTimeMs(long createdTimeMs) {
        this.createdTimeMs = createdTimeMs;
    }

    private long bytesRead = -1L;

    /**
     * This is the only setter that writes decodeTimeMs.
     */
    public void setDecodeTimeMsValue(long decodeTimeMs) {
        this.decodeTimeMs = decodeTimeMs;
    }

    public void setUniqueTag(@Nullable String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    /**
     * Arguments go by position in the order the ImageInfo constructor expects. Swapping two of the
     * same type would still compile but mix up the values, so keep this order when fields change.
     * build does not clear the builder; call reset before reusing it.
     */
    public ImageInfo build() {
        return new ImageInfo(
                this.requestId,
                this.callerId,
                this.imageRequest,
                this.callerContext,
                this.listener,
                this.createdTimeMs,
                this.submitTimeMs,
                this.startTimeMs,
                this.finishTimeMs,
                this.firstByteTimeMs,
                this.decodeTimeMs,
                this.totalTimeMs,
                this.imageFormat,
                this.isPrefetch,
                this.width,
                this.height,
                this.cacheState,
                this.bytesDownloaded,
                this.bytesRead,
                this.uniqueTag);
    }
}
