/*
 * Extends MemoryCacheProducer under its own producer name, passing the cache, pipeline and input
 * producer straight to the parent.
 */
package unnamed;

/**
 * Bitmap memory cache get producer.
 */
public class BitmapMemoryCacheGetProducer
    extends MemoryCacheProducer {

  public static final String PRODUCER_NAME = "BitmapMemoryCacheGetProducer";

  public BitmapMemoryCacheGetProducer(
      KeyedCache<UrlFilter, CloseableImage> memoryCache,
      ImagePipeline imagePipeline,
      SourceSupplier<CloseableReference<CloseableImage>> inputProducer) {
    super(
        memoryCache,
        imagePipeline,
        inputProducer);
  }

  @Override
  public String getProducerName() {
    return PRODUCER_NAME;
  }

  /**
   * The consumer comes back unwrapped, so results pass on as they are; the cache key and
   * cancellation flag go unused.
   */
  @Override
  public ResultCallback<CloseableReference<CloseableImage>> wrapConsumer(
      ResultCallback<CloseableReference<CloseableImage>> consumer,
      UrlFilter cacheKey,
      boolean isCancellation) {
    return consumer;
  }
}
