/*
 * Wraps another ResultListener of EncodedImage so that each result passes through
 * EncodedImageConsumer before it reaches the caller's callback. onResult swaps the callback for
 * that wrapper and hands it to the delegate.
 */
package unnamed;

public class EncodedImageProducer implements ResultListener<EncodedImage> {

    private final ResultListener<EncodedImage> delegate;

    public EncodedImageProducer(ResultListener<EncodedImage> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(ResultCallback<EncodedImage> consumer, ProducerContext producerContext) {
        EncodedImageConsumer encodedImageConsumer = new EncodedImageConsumer(consumer);
        this.delegate.onResult(encodedImageConsumer, producerContext);
    }

    public static class EncodedImageConsumer extends DelegatingConsumer<EncodedImage, EncodedImage> {

        private EncodedImageConsumer(ResultCallback<EncodedImage> consumer) {
            super(consumer);
        }

        @Override
        public void handleNewResult(EncodedImage newResult, int status) {
            // Null results pass straight through. A non-null image whose dimensions are not valid
            // gets parseMetaData first, so the callback receives it with its metadata read.
            if (newResult == null) {
                getConsumer().onNewResult(null, status);
                return;
            }

            if (!EncodedImage.hasValidDimensions(newResult)) {
                newResult.parseMetaData();
            }

            getConsumer().onNewResult(newResult, status);
        }
    }
}
