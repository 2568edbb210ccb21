package unnamed;

/**
 * Stream id accessors for an HTTP object.
 */
public interface StreamHandle extends HttpObject {
    /**
     * Sets id of the stream.
     */
    StreamHandle setStreamId(int streamId);

    /**
     * Returns the stream id.
     */
    int getStreamId();
}
