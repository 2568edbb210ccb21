/*
 * Declares one lookup that maps an int to an IndexedItem.
 */
package unnamed;

public interface IndexedProvider {
    IndexedItem get(int param);
}
