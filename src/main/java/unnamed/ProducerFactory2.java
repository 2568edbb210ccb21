/*
 * Builds a CloseableImage from an encoded image, a length, a resolution bucket and an origin.
 */
package unnamed;

public interface ProducerFactory2 {
  CloseableImage createProducer(
    final EncodedImage inputProducer,
    final int length,
    final BucketInfo targetResolution,
    final EncodedImageOrigin encodedImageOrigin);
}
