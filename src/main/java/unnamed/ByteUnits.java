/*
 * Byte-size constants: KILOBYTE is 1024 and MEGABYTE is 1,048,576.
 */
package unnamed;

public class ByteUnits {

    public static final int KILOBYTE = 1024;
    public static final int MEGABYTE = KILOBYTE * KILOBYTE;

    private ByteUnits() { // prevents instantiation
    }

}
