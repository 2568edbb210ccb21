/*
 * Fetch producer that reads a request's local file into an EncodedImage through createEncodedImage
 * from BaseFetchProducer.
 */
package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class LocalFileFetchProducer extends BaseFetchProducer {

    /** The name of the producer */
    public static final String PRODUCER_NAME = "LocalFileFetchProducer";

    public LocalFileFetchProducer(
            Executor executor,
            BufferFactory bufferFactory) {
        super(executor, bufferFactory);
    }

    /**
     * Both the path text and the size come from imageRequest.s(); the long length is narrowed to
     * int for the size argument.
     */
    @Override
    public EncodedImage fetchFromFile(ImageRequest imageRequest) throws IOException {
        return createEncodedImage(new FileInputStream(imageRequest.s().toString()), (int) imageRequest.s().length());
    }

    @Override
    public String getProducerName() {
        return PRODUCER_NAME;
    }
}
