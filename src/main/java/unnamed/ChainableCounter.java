/*
 * Extends x92 with timeout and level setters returning ChainableCounter, plus count and limit
 * getters.
 */
package unnamed;

public interface ChainableCounter extends x92 {
    ChainableCounter setTimeout(int time);

    ChainableCounter setLevel(int level);

    int getCount();

    int getLimit();
}
