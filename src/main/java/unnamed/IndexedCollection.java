package unnamed;

/**
 * Read-only contract for an int sequence with size, capacity and positional get, plus a default
 * index of 0.
 */
public interface IndexedCollection {
    int DEFAULT_INDEX = 0;

    int size();

    int capacity();

    int get(int idx);
}
