package unnamed;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import java.util.List;

/**
 * A built bitmap request: the image source with its preview bitmap and decoded frames, each a
 * reference this request owns (taken from the builder's getters, which clone).
 */
public class BitmapRequest {

    private final ImageSource source;
    private final int frameIndex;
    private CloseableReference<Bitmap> bitmapRef;
    private List<CloseableReference<Bitmap>> frames;

    public BitmapRequest(BitmapRequestBuilder builder) {
        this.source = builder.getSource();
        this.frameIndex = builder.getFrameIndex();
        this.bitmapRef = builder.getBitmapRef();
        this.frames = builder.getFrames();
    }

    public void close() {
        CloseableReference.closeSafely(bitmapRef);
        bitmapRef = null;
        CloseableReference.closeSafely(frames);
        frames = null;
    }
}
