/*
 * Builds the stages of an image-loading pipeline. Each stage is a producer that either wraps an
 * upstream SourceSupplier or reads from a local source. The constructor captures the shared
 * collaborators once: the ImageDecodeConfig executors, the BufferFactory, two keyed memory caches,
 * two disk caches, the cache-key object, and the application context's ContentResolver, Resources
 * and AssetManager. Instance methods hand subsets of these to new producers, while the static
 * methods use none of it. Callers chain stages by passing one producer into the next factory
 * method, so the order of calls sets the order of stages.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.facebook.common.memory.PooledByteBuffer;

public class ProducerFactory {
    /**
     * Used only by the flagged decode producer, together with the three flags below and
     * maxBitmapSize.
     */
    private final ProgressiveConfig requestListener;
    /**
     * Filled from the constructor argument named downsampleEnabled; the next field takes
     * resizeAndRotateEnabledForNetwork2, and the one after takes
     * decodeFileDescriptorEnabledForNetwork2.
     */
    private final boolean progressiveEnabled;
    private final boolean downsampleEnabled;
    private final boolean resizeEnabled;
    /**
     * Source of the background, throttling, decode and local-fetch executors; each one is
     * requested from it at the moment a producer is built.
     */
    private final ImageDecodeConfig pooledByteBufferFactory;
    private final BufferFactory pooledByteBufferFactoryPool;
    /**
     * Memory cache of decoded CloseableImage values keyed by UrlFilter, shared by the three bitmap
     * cache producers.
     */
    private final KeyedCache<UrlFilter, CloseableImage> encodedCache;
    /**
     * Memory cache of PooledByteBuffer values; only newEncodedMemoryCacheProducer uses it.
     */
    private final KeyedCache<UrlFilter, PooledByteBuffer> bitmapMemoryCache;
    /**
     * The main and small-image disk caches travel together to the resize-and-rotate and rotate
     * producers; the transform-metadata producer gets only the main one.
     */
    private final DiskCache diskCache;
    /**
     * The minimum decode sizes and decodeAllowed go only to the thumbnail branch producer.
     */
    private final int minDecodeWidth;
    private final int minDecodeHeight;
    private boolean decodeAllowed;
    private final int maxBitmapSize;
    private final ByteArrayCodec networkFetcher;
    private final ProducerFactory2 pipelineConfig;
    /**
     * The same fixed value is handed to every ThrottlingProducer this factory builds.
     */
    private static final int THROTTLE_PRIORITY = 5;
    /**
     * Read from the application context once in the constructor and used by the file, content URI,
     * video thumbnail, URI and data store producers.
     */
    private ContentResolver contentResolver;
    private Resources resources;
    private AssetManager assetManager;
    /**
     * Key source shared by the memory cache producers, the encoded cache key multiplex, media
     * variations, rotate, resize-and-rotate and transform-metadata producers.
     */
    private final ImagePipeline cacheKeyFactory;
    /**
     * Used only by newThumbnailProducer.
     */
    private final Adapter threadPool;
    private final DiskCache smallImageDiskCache;

    /**
     * Stores every argument as given, and context must be non-null. The boolean arguments do not
     * land in same-named fields: downsampleEnabled fills progressiveEnabled,
     * resizeAndRotateEnabledForNetwork2 fills downsampleEnabled, and
     * decodeFileDescriptorEnabledForNetwork2 fills resizeEnabled.
     */
    public ProducerFactory(Context context, ByteArrayCodec bytesArrayFetcher2, ProducerFactory2 producerConfig2, ProgressiveConfig requestListener, boolean downsampleEnabled, boolean resizeAndRotateEnabledForNetwork2, boolean decodeFileDescriptorEnabledForNetwork2, ImageDecodeConfig pooledByteBufferFactory, BufferFactory pooledByteBufferFactoryPool, KeyedCache<UrlFilter, CloseableImage> encodedCache, KeyedCache<UrlFilter, PooledByteBuffer> bitmapMemoryCache, DiskCache diskCache, DiskCache smallImageDiskCache, ImagePipeline cacheKeyFactory, Adapter threadPool, int minDecodeWidth, int minDecodeHeight, boolean decodeAllowed, int maxBitmapSize) {
        // The resolver, resources and assets all come from the application context, and no Context
        // reference is kept.
        this.contentResolver = context.getApplicationContext().getContentResolver();
        this.resources = context.getApplicationContext().getResources();
        this.assetManager = context.getApplicationContext().getAssets();
        this.networkFetcher = bytesArrayFetcher2;
        this.pipelineConfig = producerConfig2;
        this.requestListener = requestListener;
        this.progressiveEnabled = downsampleEnabled;
        this.downsampleEnabled = resizeAndRotateEnabledForNetwork2;
        this.resizeEnabled = decodeFileDescriptorEnabledForNetwork2;
        this.pooledByteBufferFactory = pooledByteBufferFactory;
        this.pooledByteBufferFactoryPool = pooledByteBufferFactoryPool;
        this.encodedCache = encodedCache;
        this.bitmapMemoryCache = bitmapMemoryCache;
        this.diskCache = diskCache;
        this.smallImageDiskCache = smallImageDiskCache;
        this.cacheKeyFactory = cacheKeyFactory;
        this.threadPool = threadPool;
        this.minDecodeWidth = minDecodeWidth;
        this.minDecodeHeight = minDecodeHeight;
        this.decodeAllowed = decodeAllowed;
        this.maxBitmapSize = maxBitmapSize;
    }

    /**
     * Static factories like this one use no factory state; they only wrap the given upstream.
     */
    public static <T> DelegatingProducer<T> newDecodeProducer(SourceSupplier<T> inputProducer) {
        return new DelegatingProducer<>(inputProducer);
    }

    public static EncodedImageProducer newBitmapPrefetchProducer(SourceSupplier<EncodedImage> inputProducer) {
        return new EncodedImageProducer(inputProducer);
    }

    public static BranchOnSeparateImagesProducer newBranchOnSeparateImagesProducer(SourceSupplier<EncodedImage> inputProducer1, SourceSupplier<EncodedImage> inputProducer2) {
        return new BranchOnSeparateImagesProducer(inputProducer1, inputProducer2);
    }

    public static <T> NoOpProducer<T> newNoOpProducer() {
        return new NoOpProducer<T>();
    }

    public LocalVideoFetchProducer newLocalVideoFetchProducer(SourceSupplier<EncodedImage> inputProducer, boolean canJumpQueue, final ImageTranscoderFactory imageTranscoderFactory) {
        // Runs on the background executor with the shared buffer factory; canJumpQueue and the
        // transcoder factory come from the caller.
        return new LocalVideoFetchProducer(pooledByteBufferFactory.backgroundExecutor(), pooledByteBufferFactoryPool, inputProducer, canJumpQueue, imageTranscoderFactory);
    }

    public <T> ThrottlingProducer<T> newThrottlingProducer(SourceSupplier<T> inputProducer) {
        // Every throttling producer shares the throttling executor and THROTTLE_PRIORITY; only the
        // upstream differs.
        return new ThrottlingProducer<T>(THROTTLE_PRIORITY, pooledByteBufferFactory.throttlingExecutor(), inputProducer);
    }


    public MultiplexProducer newMultiplexProducer(CandidateProducer<EncodedImage>[] inputProducers) {
        // Takes an array of candidates rather than a single upstream, and uses no shared state.
        return new MultiplexProducer(inputProducers);
    }

    public LocalAssetFetchProducer newLocalAssetFetchProducer(SourceSupplier<EncodedImage> nextProducer) {
        return new LocalAssetFetchProducer(
                pooledByteBufferFactory.backgroundExecutor(),
                pooledByteBufferFactoryPool,
                nextProducer);
    }

    /**
     * The executor here is the caller's PausableExecutor, not one taken from the decode config.
     */
    public <T> BackgroundHandoffProducer<T> newWriteThroughProducer(SourceSupplier<T> inputProducer, PausableExecutor executor) {
        return new BackgroundHandoffProducer<>(inputProducer, executor);
    }


    public BitmapMemoryCacheGetProducer newPostprocessorProducer(SourceSupplier<CloseableReference<CloseableImage>> inputProducer) {
        // Same three arguments as newBitmapMemoryCacheProducer and
        // newBitmapMemoryCacheGetProducer; only the producer class differs.
        return new BitmapMemoryCacheGetProducer(encodedCache, cacheKeyFactory, inputProducer);
    }

    public EncodedCacheKeyMultiplexProducer newEncodedCacheKeyMultiplexProducer(SourceSupplier<CloseableReference<CloseableImage>> inputProducer) {
        return new EncodedCacheKeyMultiplexProducer(cacheKeyFactory, inputProducer);
    }

    public BitmapMemoryCacheProducer newBitmapMemoryCacheProducer(SourceSupplier<CloseableReference<CloseableImage>> inputProducer) {
        return new BitmapMemoryCacheProducer(encodedCache, cacheKeyFactory, inputProducer);
    }

    public ThumbnailBranchProducer newThumbnailBranchProducer(SourceSupplier<CloseableReference<CloseableImage>> inputProducer) {
        return new ThumbnailBranchProducer(inputProducer, minDecodeWidth, minDecodeHeight, decodeAllowed);
    }

    public DataUriFetchProducer newNetworkFetchProducer() {
        // A source stage with no upstream that needs only the buffer factory.
        return new DataUriFetchProducer(pooledByteBufferFactoryPool);
    }

    public FlaggedDecodeProducer newDecodeProducerWithFlags(SourceSupplier<EncodedImage> inputProducer) {
        // Carries the most state: codec, decode executor, pipeline config, listener, the three
        // flags in field order, then the upstream, then maxBitmapSize.
        return new FlaggedDecodeProducer(networkFetcher, pooledByteBufferFactory.decodeExecutor(), pipelineConfig, requestListener, progressiveEnabled, downsampleEnabled, resizeEnabled, inputProducer, maxBitmapSize);
    }


    public ResizeAndRotateProducer newResizeAndRotateProducer(SourceSupplier<EncodedImage> nextProducer) {
        // The resize-and-rotate and rotate producers take identical arguments.
        return new ResizeAndRotateProducer(diskCache, smallImageDiskCache, cacheKeyFactory, nextProducer);
    }


    public RotateProducer newRotateProducer(SourceSupplier<EncodedImage> nextProducer) {
        return new RotateProducer(diskCache, smallImageDiskCache, cacheKeyFactory, nextProducer);
    }

    public MediaVariationsProducer newMediaVariationsProducer(SourceSupplier<EncodedImage> inputProducer) {
        return new MediaVariationsProducer(cacheKeyFactory, inputProducer);
    }

    public EncodedMemoryCacheProducer newEncodedMemoryCacheProducer(SourceSupplier<EncodedImage> inputProducer) {
        // The only user of the PooledByteBuffer cache.
        return new EncodedMemoryCacheProducer(bitmapMemoryCache, cacheKeyFactory, inputProducer);
    }

    /**
     * Runs on the local-fetch executor, like the file, content URI, thumbnail, resource, data
     * store and URI producers below; this one reads through the AssetManager.
     */
    public LocalAssetProducer newLocalContentProducer() {
        return new LocalAssetProducer(
                pooledByteBufferFactory.localFetchExecutor(),
                pooledByteBufferFactoryPool, assetManager);
    }

    public LocalFileProducer newLocalFileProducer() {
        return new LocalFileProducer(pooledByteBufferFactory.localFetchExecutor(), pooledByteBufferFactoryPool, contentResolver);
    }

    public LocalContentUriProducer newLocalContentUriProducer() {
        return new LocalContentUriProducer(pooledByteBufferFactory.localFetchExecutor(), pooledByteBufferFactoryPool, contentResolver);
    }

    public LocalVideoThumbnailProducer newLocalVideoThumbnailProducer() {
        return new LocalVideoThumbnailProducer(pooledByteBufferFactory.localFetchExecutor(), pooledByteBufferFactoryPool, contentResolver);
    }

    public LocalFileFetchProducer newLocalResourceProducer() {
        // Needs no Android source, only the executor and the buffer factory.
        return new LocalFileFetchProducer(pooledByteBufferFactory.localFetchExecutor(), pooledByteBufferFactoryPool);
    }

    public LocalResourceFetchProducer newLocalExifThumbnailProducer() {
        // The only producer given the Resources object.
        return new LocalResourceFetchProducer(pooledByteBufferFactory.localFetchExecutor(), pooledByteBufferFactoryPool, resources);
    }

    public DataStoreProducer newDataStoreProducer() {
        // Gets the content resolver but, unlike the other local producers, no buffer factory.
        return new DataStoreProducer(pooledByteBufferFactory.localFetchExecutor(), contentResolver);
    }


    public SwitchProducer newSwitchProducer(FetchSource inputProducer) {
        // Takes a FetchSource rather than a SourceSupplier and pairs it with the buffer factory
        // and codec.
        return new SwitchProducer(pooledByteBufferFactoryPool, networkFetcher, inputProducer);
    }


    public AddImageTransformMetaDataProducer newAddImageTransformMetaDataProducer(SourceSupplier<EncodedImage> next) {
        return new AddImageTransformMetaDataProducer(diskCache, cacheKeyFactory, pooledByteBufferFactoryPool, networkFetcher, next);
    }

    public BitmapCacheGetProducer newBitmapMemoryCacheGetProducer(SourceSupplier<CloseableReference<CloseableImage>> inputProducer) {
        return new BitmapCacheGetProducer(encodedCache, cacheKeyFactory, inputProducer);
    }

    public ThumbnailProducer newThumbnailProducer(SourceSupplier<CloseableReference<CloseableImage>> next) {
        // Combines the threadPool adapter with the background executor.
        return new ThumbnailProducer(next, threadPool, pooledByteBufferFactory.backgroundExecutor());
    }


    public LocalUriProducer newLocalUriProducer() {
        return new LocalUriProducer(pooledByteBufferFactory.localFetchExecutor(), pooledByteBufferFactoryPool, contentResolver);
    }
}
