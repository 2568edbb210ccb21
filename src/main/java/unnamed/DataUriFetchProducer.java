/*
 * Serves image requests whose source is a data URI: fetch turns the request's URI string into
 * bytes with decodeDataUri and wraps them as an encoded image of that length. The payload after
 * the first comma is Base64-decoded when the header's last semicolon-separated part is base64, and
 * percent-decoded otherwise.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;

import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class DataUriFetchProducer extends BaseFetchProducer {
    public static final String PRODUCER_NAME = "DataFetchProducer";

    @Override
    public String getProducerName() {
        return PRODUCER_NAME;
    }

    public DataUriFetchProducer(BufferFactory factory) {
        super(ThreadPools.get(), factory);
    }

    @Override
    public EncodedImage fetch(ImageRequest imageRequest) throws IOException {
        byte[] bytes = decodeDataUri(imageRequest.t().toString());
        return getEncodedImage(new ByteArrayInputStream(bytes), bytes.length);
    }

    @ReturnsSnapshot
    public static byte[] decodeDataUri(String dataUri) {
        // A string shorter than five characters throws from substring before the check runs.
        Preconditions.checkArgument(dataUri.substring(0, 5).equals("data:"));
        // 44 is the comma; with no comma indexOf gives -1 and substring(0, -1) below throws.
        int firstComma = dataUri.indexOf(44);
        String rawData = dataUri.substring(firstComma + 1, dataUri.length());
        String base = dataUri.substring(0, firstComma);
        if (isBase64(base)) {
            // Flag 0 is Base64.DEFAULT.
            return Base64.decode(rawData, 0);
        }
        return Uri.decode(rawData).getBytes();
    }

    @ReturnsSnapshot
    public static boolean isBase64(String base) {
        if (!base.contains(";")) {
            return false;
        }
        String[] parts = base.split(";");
        // Example: header data:image/png;base64 gives true; data:text/plain has no semicolon and
        // gives false.
        return parts[parts.length - 1].equals("base64");
    }
}
