/*
 * Combined codec that pairs an InboundCodec, set up with initial, minimum and maximum per-entry
 * sizes, with a plain OutboundCodec.
 */
package unnamed;

public final class PooledBufferPool extends CombinedSpdyCodec<InboundCodec, OutboundCodec> {

    public PooledBufferPool() {
        // Defaults: initial 4096, minimum 8192, maximum 8192.
        this(4096, 8192, 8192);
    }

    public PooledBufferPool(int initSizePerEntry,
            int minSizePerEntry, int maxSizePerEntry) {
        super(new InboundCodec(initSizePerEntry, minSizePerEntry,
                maxSizePerEntry), new OutboundCodec());
    }

    /**
     * Same as the three-size form, but also passes highOnly to the InboundCodec.
     */
    public PooledBufferPool(int initSizePerEntry,
            int minSizePerEntry, int maxSizePerEntry, boolean highOnly) {
        super(new InboundCodec(initSizePerEntry, minSizePerEntry,
                maxSizePerEntry, highOnly), new OutboundCodec());
    }

}
