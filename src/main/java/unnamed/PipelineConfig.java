/*
 * Holds pipeline options read once from a PipelineConfigBuilder. Each of the builder's setters
 * changes one field and returns the outer PipelineConfigSourceBuilder rather than the builder
 * itself, so chained calls continue on that outer object. build passes the builder to the private
 * constructor, which copies every field through the builder's static accessors or its public
 * fields. A missing producer factory is replaced by DefaultProducerFactory, which forwards all of
 * its arguments unchanged into a new ProducerFactory. Each build call makes a new config, so later
 * setter calls do not alter a config that was already built.
 */
package unnamed;

import android.content.Context;

import com.facebook.common.memory.PooledByteBuffer;

/**
 * Immutable set of pipeline options, created through {@link PipelineConfigBuilder}.
 */
public class PipelineConfig {

  /**
   * Static entry point; the given source builder becomes the object that every setter of the
   * returned builder hands back.
   */
  public static PipelineConfigBuilder builder(
      PipelineConfigSourceBuilder PipelineConfigSourceBuilder) {
    return new PipelineConfigBuilder(PipelineConfigSourceBuilder);
  }

  /**
   * Copied by reference from the builder, so the config and the builder share the same supplier
   * object.
   */
  private final Supplier<Boolean> prefetchEnabledSupplier;
  private final BitmapDecoder2.Logger2 decodeOptionsBuilder;
  private final BitmapDecoder2 decodeOptions;
  private final ProducerFactoryMethod producerFactory;
  /**
   * Takes the builder's value, which is 2048 unless setBitmapSizeLimit changed it.
   */
  private final int bitmapSizeLimit;
  private final boolean debugEnabled;
  private final boolean progressiveEnabled;
  private final boolean cacheEnabled;
  private final boolean memoryTrimEnabled;
  private final boolean downsampleEnabled;
  private final boolean networkFetchEnabled;
  private final boolean bitmapPrefetchEnabled;
  /**
   * Both sizes default to 0 in the builder and are only set, together, through setBitmapOptions.
   */
  private final int maxBitmapSize;
  private final int minBitmapSize;
  /**
   * Set once in the constructor from the builder's public field, which setBitmapOptions fills from
   * its enableUnfavoriteBitmap argument.
   */
  private boolean transcodeEnabled;

  public boolean isTranscodeEnabled() {
    return transcodeEnabled;
  }

  public int getMinBitmapSize() {
    return minBitmapSize;
  }

  public int getMaxBitmapSize() {
    return maxBitmapSize;
  }

  public int getBitmapSizeLimit() {
    return bitmapSizeLimit;
  }

  public ProducerFactoryMethod getProducerFactory() {
    return producerFactory;
  }

  public boolean isBitmapPrefetchEnabled() {
    return bitmapPrefetchEnabled;
  }

  public boolean isNetworkFetchEnabled() {
    return networkFetchEnabled;
  }

  public BitmapDecoder2 getDecodeOptions() {
    return decodeOptions;
  }

  public BitmapDecoder2.Logger2 getDecodeOptionsBuilder() {
    return decodeOptionsBuilder;
  }

  public boolean isProgressiveEnabled() {
    return progressiveEnabled;
  }

  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  public Supplier<Boolean> getPrefetchEnabledSupplier() {
    return prefetchEnabledSupplier;
  }

  public boolean isCacheEnabled() {
    return cacheEnabled;
  }

  public boolean isMemoryTrimEnabled() {
    return memoryTrimEnabled;
  }

  public boolean isDownsampleEnabled() {
    return downsampleEnabled;
  }

  /**
   * The builder is read at construction time, so changing a reused builder afterwards does not
   * affect this config's primitive fields; referenced objects such as the decode options stay
   * shared.
   */
  private PipelineConfig(PipelineConfigBuilder b) {
    this.downsampleEnabled = PipelineConfigBuilder.isDownsampleEnabled(b);
    this.decodeOptionsBuilder = PipelineConfigBuilder.getDecodeOptionsBuilder(b);
    this.progressiveEnabled = PipelineConfigBuilder.isProgressiveEnabled(b);
    this.decodeOptions = PipelineConfigBuilder.getDecodeOptions(b);
    this.networkFetchEnabled = PipelineConfigBuilder.isNetworkFetchEnabled(b);
    this.bitmapPrefetchEnabled = PipelineConfigBuilder.isBitmapPrefetchEnabled(b);
    this.maxBitmapSize = PipelineConfigBuilder.getMaxBitmapSize(b);
    this.minBitmapSize = PipelineConfigBuilder.getMinBitmapSize(b);
    this.transcodeEnabled = b.transcodeEnabled;
    this.bitmapSizeLimit = PipelineConfigBuilder.getBitmapSizeLimit(b);
    this.cacheEnabled = PipelineConfigBuilder.isCacheEnabled(b);
    this.memoryTrimEnabled = PipelineConfigBuilder.isMemoryTrimEnabled(b);
    // A null factory, which is the builder's default, is swapped for a DefaultProducerFactory, so
    // getProducerFactory never returns null.
    if (PipelineConfigBuilder.getProducerFactory(b) == null) {
      this.producerFactory = new DefaultProducerFactory();
    } else {
      this.producerFactory = PipelineConfigBuilder.getProducerFactory(b);
    }
    // The supplier and debug flag are read from the builder's public fields directly rather than
    // through static accessors; they stay null and false when no setter ran.
    this.prefetchEnabledSupplier = b.prefetchEnabledSupplier;
    this.debugEnabled = b.debugEnabled;
  }

  /**
   * Forwards every argument, in the same order, to the ProducerFactory constructor and adds no
   * logic of its own.
   */
  public static class DefaultProducerFactory implements ProducerFactoryMethod {
    @Override
    public unnamed.ProducerFactory createProducer(Context context, ByteArrayCodec cacheKeyFactory, ProducerFactory2 platformBitmapFactory, ProducerFactoryConfig pooledByteBufferFactory, boolean isBitmapPrefetchEnabled, boolean enableRecommendedResolution, boolean enableResudualTransports, ExecutorProvider mainFileTransport, BufferFactory mainExecutor, KeyedCache<UrlFilter, CloseableImage> closeableImageCache, KeyedCache<UrlFilter, PooledByteBuffer> pooledByteBufferCache, BufferedDiskCache bufferedDiskCache, BufferedDiskCache defaultBufferedDiskCache, ImagePipeline imagePipeline, Adapter producerFactory, int sizeLimit, int minNumLoadingThreads, boolean enableSliceSupport, int maxRetryCount) {
      return new unnamed.ProducerFactory(context, cacheKeyFactory, platformBitmapFactory, pooledByteBufferFactory, isBitmapPrefetchEnabled, enableRecommendedResolution, enableResudualTransports, mainFileTransport, mainExecutor, closeableImageCache, pooledByteBufferCache, bufferedDiskCache, defaultBufferedDiskCache, imagePipeline, producerFactory, sizeLimit, minNumLoadingThreads, enableSliceSupport, maxRetryCount);
    }
  }

  /**
   * Lets callers supply their own producer construction through setProducerFactory; the config
   * falls back to DefaultProducerFactory when none is set.
   */
  public interface ProducerFactoryMethod {
    unnamed.ProducerFactory createProducer(
                                                        Context context,
                                                        ByteArrayCodec cacheKeyFactory,
                                                        ProducerFactory2 platformBitmapFactory,
                                                        ProducerFactoryConfig pooledByteBufferFactory,
                                                        boolean isBitmapPrefetchEnabled,
                                                        boolean enableRecommendedResolution,
                                                        boolean enableResudualTransports,
                                                        ExecutorProvider mainFileTransport,
                                                        BufferFactory mainExecutor,
                                                        KeyedCache<UrlFilter, CloseableImage> closeableImageCache,
                                                        KeyedCache<UrlFilter, PooledByteBuffer> pooledByteBufferCache,
                                                        BufferedDiskCache bufferedDiskCache,
                                                        BufferedDiskCache defaultBufferedDiskCache,
                                                        ImagePipeline imagePipeline,
                                                        Adapter producerFactory,
                                                        int sizeLimit, int minNumLoadingThreads, boolean enableSliceSupport, int maxRetryCount);
  }

  /**
   * Mutable holder for the options. Defaults are false for every flag, 0 for both bitmap sizes,
   * 2048 for the size limit, and null for the decoders, supplier and producer factory.
   */
  public static class PipelineConfigBuilder {
    /**
     * Returned by every setter, so a chain of calls continues on the source builder rather than on
     * this builder.
     */
    private final PipelineConfigSourceBuilder outerBuilder;
    private boolean downsampleEnabled = false;
    public boolean debugEnabled;
    public Supplier<Boolean> prefetchEnabledSupplier;
    private BitmapDecoder2.Logger2 decodeOptionsBuilder;
    private boolean progressiveEnabled = false;
    private BitmapDecoder2 decodeOptions;
    private boolean networkFetchEnabled = false;
    private boolean bitmapPrefetchEnabled = false;
    private int maxBitmapSize = 0;
    private int minBitmapSize = 0;
    public boolean transcodeEnabled = false;
    private int bitmapSizeLimit = 2048;
    private ProducerFactoryMethod producerFactory;
    private boolean cacheEnabled = false;
    private boolean memoryTrimEnabled = false;

    public PipelineConfigBuilder(PipelineConfigSourceBuilder PipelineConfigSourceBuilder) {
      this.outerBuilder = PipelineConfigSourceBuilder;
    }

    /**
     * Static accessors for the private fields, used by the PipelineConfig constructor to read the
     * builder.
     */
    public static boolean isDownsampleEnabled(PipelineConfigBuilder b) {
      return b.downsampleEnabled;
    }

    public static BitmapDecoder2.Logger2 getDecodeOptionsBuilder(PipelineConfigBuilder b) {
      return b.decodeOptionsBuilder;
    }

    public static boolean isMemoryTrimEnabled(PipelineConfigBuilder b) {
      return b.memoryTrimEnabled;
    }

    public static ProducerFactoryMethod getProducerFactory(PipelineConfigBuilder b) {
      return b.producerFactory;
    }

    public static boolean isProgressiveEnabled(PipelineConfigBuilder b) {
      return b.progressiveEnabled;
    }

    public static BitmapDecoder2 getDecodeOptions(PipelineConfigBuilder b) {
      return b.decodeOptions;
    }

    public static boolean isNetworkFetchEnabled(PipelineConfigBuilder b) {
      return b.networkFetchEnabled;
    }

    public static boolean isBitmapPrefetchEnabled(PipelineConfigBuilder b) {
      return b.bitmapPrefetchEnabled;
    }

    public static int getMaxBitmapSize(PipelineConfigBuilder b) {
      return b.maxBitmapSize;
    }

    public static int getMinBitmapSize(PipelineConfigBuilder b) {
      return b.minBitmapSize;
    }

    public static int getBitmapSizeLimit(PipelineConfigBuilder b) {
      return b.bitmapSizeLimit;
    }

    public static boolean isCacheEnabled(PipelineConfigBuilder b) {
      return b.cacheEnabled;
    }

    /**
     * Each call creates a separate config from the builder's current values, so one builder can
     * produce several configs.
     */
    public PipelineConfig build() {
      return new PipelineConfig(this);
    }

    /**
     * Instance form of the static isMemoryTrimEnabled; both return the same field.
     */
    public boolean isMemoryTrimEnabled() {
      return memoryTrimEnabled;
    }

    /**
     * Sets four values in one call: the prefetch flag, both sizes, and transcodeEnabled from
     * enableUnfavoriteBitmap.
     */
    public PipelineConfigSourceBuilder setBitmapOptions(boolean isBitmapPrefetchEnabled, int maxBitmapSize,
                                                        int minBitmapSize, boolean enableUnfavoriteBitmap) {
      this.bitmapPrefetchEnabled = isBitmapPrefetchEnabled;
      this.maxBitmapSize = maxBitmapSize;
      this.minBitmapSize = minBitmapSize;
      this.transcodeEnabled = enableUnfavoriteBitmap;
      return outerBuilder;
    }

    public PipelineConfigSourceBuilder setProgressiveEnabled(boolean progressiveEnabled) {
      this.progressiveEnabled = progressiveEnabled;
      return outerBuilder;
    }

    public PipelineConfigSourceBuilder setDebugEnabled(boolean debugEnabled) {
      this.debugEnabled = debugEnabled;
      return outerBuilder;
    }

    public PipelineConfigSourceBuilder setPrefetchEnabledSupplier(Supplier<Boolean>
                                                              prefetchEnabledSupplier) {
      this.prefetchEnabledSupplier = prefetchEnabledSupplier;
      return outerBuilder;
    }

    /**
     * Replaces the default of 2048; the value is stored as given.
     */
    public PipelineConfigSourceBuilder setBitmapSizeLimit(int bitmapSizeLimit) {
      this.bitmapSizeLimit = bitmapSizeLimit;
      return outerBuilder;
    }

    public PipelineConfigSourceBuilder setCacheEnabled(boolean cacheEnabled) {
      this.cacheEnabled = cacheEnabled;
      return outerBuilder;
    }

    public PipelineConfigSourceBuilder setMemoryTrimEnabled(boolean memoryTrimEnabled) {
      this.memoryTrimEnabled = memoryTrimEnabled;
      return outerBuilder;
    }

    /**
     * Passing null restores the default, because the constructor replaces null with
     * DefaultProducerFactory.
     */
    public PipelineConfigSourceBuilder setProducerFactory(ProducerFactoryMethod producerFactory) {
      this.producerFactory = producerFactory;
      return outerBuilder;
    }

    public PipelineConfigSourceBuilder setNetworkFetchEnabled(boolean isNetworkFetchEnabled) {
      this.networkFetchEnabled = isNetworkFetchEnabled;
      return outerBuilder;
    }

    /**
     * Decode options and their builder are stored in separate fields; setting one does not change
     * the other.
     */
    public PipelineConfigSourceBuilder setDecodeOptions(BitmapDecoder2 decodeOptions) {
      this.decodeOptions = decodeOptions;
      return outerBuilder;
    }

    public PipelineConfigSourceBuilder setDecodeOptionsBuilder(
        BitmapDecoder2.Logger2 decodeOptionsBuilder) {
      this.decodeOptionsBuilder = decodeOptionsBuilder;
      return outerBuilder;
    }

    public PipelineConfigSourceBuilder setDownsampleEnabled(boolean downsampleEnabled) {
      this.downsampleEnabled = downsampleEnabled;
      return outerBuilder;
    }
  }
}
