/*
 * Combines ByteSource and ByteSink2 and adds writes for shorts and strings.
 */
package unnamed;

public interface StreamWriter extends ByteSource, ByteSink2 {
    void writeShort(short value);
    void writeString(String value);
}
