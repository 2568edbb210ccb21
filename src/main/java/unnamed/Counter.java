/*
 * Declares a long-valued counter that can be incremented, decremented, added to and read.
 */
package unnamed;

public interface Counter {

    void increment();

    void add(long delta);

    long value();

    void decrement();

}
