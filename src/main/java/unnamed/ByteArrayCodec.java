/*
 * Marker interface fixing Listener's type parameter to byte arrays, adding nothing else.
 */
package unnamed;

public interface ByteArrayCodec extends Listener<byte[]> {
}
