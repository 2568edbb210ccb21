/*
 * Holds a positive stream id and an end-of-stream flag for MutableStream implementations. Setters
 * return this so calls can be chained, and the constructor goes through setStreamId so a zero or
 * negative id already fails at construction.
 */
package unnamed;

public abstract class AbstractStream implements MutableStream {
    private int streamId;
    private boolean endOfStream;

    public AbstractStream(int streamId) {
        super();
        setStreamId(streamId);
    }

    @Override
    public boolean isEndOfStream() {
        return endOfStream;
    }

    @Override
    public MutableStream setStreamId(int streamId) {
        if (streamId <= 0)  {
            throw new IllegalArgumentException("Stream-ID must be positive: " + streamId);
        }

        this.streamId = streamId;
        return this;
    }

    @Override
    public int getStreamId() {
        return streamId;
    }

    @Override
    public MutableStream setEndOfStream(boolean endOfStream)     {
        this.endOfStream = endOfStream;
        return this;
    }
}
