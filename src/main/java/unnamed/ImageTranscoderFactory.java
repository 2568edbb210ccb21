package unnamed;

import com.facebook.imagepipeline.transcoder.ImageTranscoder;
import com.facebook.imageformat.ImageFormat;
import javax.annotation.Nullable;

/**
 * Interface for an image transcoder factory, used to customize transcoders for different formats.
 */
public interface ImageTranscoderFactory {

  /**
   * Creates an image transcoder for the given image format.
   *
   * @param imageFormat The format of the input image
   * @param isResizingEnabled is resizing enabled
   *
   * @return The image transcoder, if implemented, null otherwise.
   */
  @Nullable
  ImageTranscoder createImageTranscoder(
      ImageFormat imageFormat,
      boolean isResizingEnabled);
}
