/*
 * Declares a single conversion from a RequestMessage to a ChunkTable.
 */
package unnamed;

public interface Converter {

	public ChunkTable convert(RequestMessage message);
}
