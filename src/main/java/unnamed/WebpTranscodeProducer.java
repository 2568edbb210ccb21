/*
 * Converts WebP images that come from an upstream producer. TranscodeConsumer wraps the downstream
 * consumer, probes the first non-null result for a WebP format, and then either passes results
 * through or, on the last result, schedules startTranscode on the executor. The scheduled task
 * writes a transcoded copy into a pooled buffer: JPEG at quality 80 for simple or lossy WebP, PNG
 * for extended or animated WebP. It closes the cloned input on success, failure or cancellation.
 */
package unnamed;

import com.facebook.common.util.TriState;

import java.io.InputStream;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public class WebpTranscodeProducer implements ResultListener<EncodedImage> {

  public static final String PRODUCER_NAME = "WebpTranscodeProducer";
  private static final int WEBP_QUALITY = 80;

  private final Executor executor;
  private final BufferFactory pooledByteBufferFactory;
  private final ResultListener<EncodedImage> inputProducer;

  public WebpTranscodeProducer(
          Executor executor,
          BufferFactory pooledByteBufferFactory,
          ResultListener<EncodedImage> inputProducer) {
    // Null collaborators are rejected here, at construction, rather than when the first request
    // arrives.
    this.executor = Preconditions.checkNotNull(executor);
    this.pooledByteBufferFactory = Preconditions.checkNotNull(pooledByteBufferFactory);
    this.inputProducer = Preconditions.checkNotNull(inputProducer);
  }

  @Override
  public void onResult(ResultCallback<EncodedImage> consumer, ProducerContext context) {
    // Does no work itself: the request goes upstream with a wrapping consumer that sees every
    // result first.
    inputProducer.onResult(new TranscodeConsumer(consumer, context), context);
  }

  private void startTranscode(
          final EncodedImage encodedImage,
          final ResultCallback<EncodedImage> consumer,
          final ProducerContext context) {
    Preconditions.checkNotNull(encodedImage);
    // The task works on its own clone, and each of the three completion callbacks below closes
    // that clone.
    final EncodedImage imageCopy = EncodedImage.cloneOrNull(encodedImage);

    final StatefulProducerRunnable<EncodedImage> runnable = new StatefulProducerRunnable<EncodedImage>(
            consumer,
            context.getListener(),
            PRODUCER_NAME,
            context.getId()) {
      @Override
      public void onCancellation() {
        EncodedImage.closeSafely(imageCopy);
        super.onCancellation();
      }

      @Override
      public void onFailure(Exception e) {
        EncodedImage.closeSafely(imageCopy);
        super.onFailure(e);
      }

      @Override
      public void disposeResult(EncodedImage result) {
        EncodedImage.closeSafely(result);
      }

      @Override
      public EncodedImage getResult() throws Exception {
        // The pooled stream is closed in the outer finally whether or not transcoding succeeds;
        // the reference to its buffer is closed once the new EncodedImage has been built.
        PooledBuffer pooledOutputStream = pooledByteBufferFactory.create();
        try {
          transcodeStream(imageCopy, pooledOutputStream);
          final CloseableReference ref = CloseableReference.ofCloseable(
                  pooledOutputStream.getBuffer());
          try {
            EncodedImage transcodedImage = new EncodedImage(ref);
            // transcodeWebp has already set JPEG or PNG on imageCopy, so this metadata copy runs
            // after the format change.
            transcodedImage.copyMetaDataFrom(imageCopy);
            return transcodedImage;
          } finally {
            CloseableReference.closeQuietly(ref);
          }
        } finally {
          pooledOutputStream.close();
        }
      }

      @Override
      public void onSuccess(EncodedImage result) {
        EncodedImage.closeSafely(imageCopy);
        super.onSuccess(result);
      }
    };
    executor.execute(runnable);

  }

  public static void transcodeStream(EncodedImage encodedImage, final PooledBuffer pooledOutputStream) throws Exception {
      transcodeWebp(encodedImage, pooledOutputStream);
  }

  private static void transcodeWebp(EncodedImage encodedImage, PooledBuffer pooledOutputStream) throws Exception {
    InputStream inputStream = encodedImage.getInputStream();
    final ImageFormat imageFormat = ImageFormatChecker.getImageFormat(inputStream);
    if (imageFormat == ImageFormats.WEBP_SIMPLE || imageFormat == ImageFormats.WEBP_LOSSY) {
      final StreamTranscoder webpTranscoder = WebpFactory.getInstance();
      webpTranscoder.transcode(inputStream, pooledOutputStream, WEBP_QUALITY);
      encodedImage.setImageFormat(ImageFormats.JPEG);
    } else if (imageFormat == ImageFormats.WEBP_EXTENDED || imageFormat == ImageFormats.WEBP_ANIMATED) {
      final StreamTranscoder webpTranscoder = WebpFactory.getInstance();
      webpTranscoder.transcodeDefault(inputStream, pooledOutputStream);
      encodedImage.setImageFormat(ImageFormats.PNG);
    } else {
      throw new IllegalArgumentException("Wrong image format");
    }
  }

  public static TriState canTranscode(EncodedImage encodedImage) {
    return probeWebp(encodedImage);
  }

  /**
   * Returns the transcoder's YES or NO for a WebP format, NO when no transcoder instance exists,
   * UNSET for an unknown format, and NO for any other recognized format.
   */
  private static TriState probeWebp(EncodedImage encodedImage) {
    Preconditions.checkNotNull(encodedImage);
    InputStream imageInputStream = encodedImage.getInputStream();
    final ImageFormat imageFormat = ImageFormatChecker.getImageFormat(imageInputStream);
    if (ImageFormats.isWebpFormat(imageFormat)) {
      final StreamTranscoder webpTranscoder = WebpFactory.getInstance();
      if (webpTranscoder == null) {
        return TriState.NO;
      }
      return TriState.valueOf(webpTranscoder.canTranscode(imageFormat));
    } else if (imageFormat == ImageFormat.UNKNOWN) {
      return TriState.UNSET;
    } else {
      return TriState.NO;
    }
  }

  public class TranscodeConsumer extends DelegatingConsumer<EncodedImage, EncodedImage> {

    private final ProducerContext producerContext;
    /**
     * Stays UNSET until a probe gives YES or NO; an UNKNOWN format leaves it UNSET, so the next
     * non-null result is probed again, and null results are never probed.
     */
    private TriState transcodeState;


    public TranscodeConsumer(ResultCallback<EncodedImage> consumer,
                             ProducerContext producerContext) {
      super(consumer);
      this.producerContext = producerContext;
      transcodeState = TriState.UNSET;
    }

    @Override
    public void doNewResult(@Nullable EncodedImage newResult, int status) {
      if (transcodeState == TriState.UNSET && newResult != null) {
        transcodeState = canTranscode(newResult);
      }
      // Once the image is known to be non-transcodable, every result, intermediate or last, passes
      // through unchanged.
      if (transcodeState == TriState.NO) {
        getConsumer().onResult(newResult, status);
        return;
      }
      // Otherwise intermediate results are dropped and only the last one is handled: it is
      // transcoded when the state is YES and the image is non-null, and forwarded as is when the
      // state is still UNSET or the image is null.
      if (BaseConsumer.isLast(status)) {
        if (transcodeState == TriState.YES && newResult != null) {
          runTranscode(WebpTranscodeProducer.this, newResult, getConsumer(), producerContext);
        } else {
          getConsumer().onResult(newResult, status);
        }
      }
    }

  }

  /**
   * Static bridge to the private startTranscode, taking the producer explicitly.
   */
  public static void runTranscode(WebpTranscodeProducer webpTranscoderProducer, EncodedImage newResult, ResultCallback<EncodedImage> consumer, ProducerContext producerContext) {
    webpTranscoderProducer.startTranscode(
                      newResult,
                      consumer,
                      producerContext);
  }

  /**
   * Exposes the private buffer factory of the given producer.
   */
  public static BufferFactory getPooledFactory(WebpTranscodeProducer webpTranscoderProducer) {
    return webpTranscoderProducer.pooledByteBufferFactory;
  }
}
