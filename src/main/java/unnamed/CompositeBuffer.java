/*
 * Buffer contract that is also a holder and ref-counted; each operation returns the buffer for
 * chaining.
 */
package unnamed;

public interface CompositeBuffer extends BufferHolder, RefCounted {

    CompositeBuffer capacity(int capacity);

    CompositeBuffer compact();

    CompositeBuffer addComponent(DataBuffer buf);

    @Override
    CompositeBuffer retain();

    CompositeBuffer addBuffer(Request2 buffer);
}
