/*
 * Loads an image from the app's raw resources. The resource id is parsed from the request path,
 * the raw stream is opened, and the stream is wrapped together with the resource length into an
 * encoded image.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public class LocalResourceFetchProducer extends BaseFetchProducer {

  public static final String PRODUCER_NAME = "LocalResourceFetchProducer";

  private final Resources resources;

  public LocalResourceFetchProducer(Executor executor, BufferFactory pooledByteBufferFactory,
     Resources resources) {
    super(executor, pooledByteBufferFactory);
    this.resources = resources;
  }


  /**
   * Opens a file descriptor only to read the length, and returns -1 when the resource is missing;
   * errors on close are ignored.
   */
  private int getResourceLength(ImageRequest imageRequest) {
    AssetFileDescriptor assetFileDescriptor = null;
    try {
      assetFileDescriptor = resources.openRawResourceFd(getResourceId(imageRequest));
      return (int) assetFileDescriptor.getLength();
    } catch (Resources.NotFoundException e) {
      return -1;
    } finally {
      if (assetFileDescriptor != null) {
        try {
          assetFileDescriptor.close();
        } catch (IOException e) {
        }
      }
    }
  }
  private static int getResourceId(ImageRequest imageRequest) {
    // Drops the leading slash and parses the rest, so a path of "/2131" gives id 2131; a
    // non-numeric path throws NumberFormatException.
    return Integer.parseInt(imageRequest.t().getPath().substring(1));
  }

  @Override
  public EncodedImage produceResults(ImageRequest imageRequest) throws IOException {
    InputStream inputStream = resources.openRawResource(getResourceId(imageRequest));
    return newEncodedImage(inputStream, getResourceLength(imageRequest));
  }

  @Override
  public String getProducerName() {
    return PRODUCER_NAME;
  }
}
