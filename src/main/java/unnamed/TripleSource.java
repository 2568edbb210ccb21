package unnamed;

/**
 * Supplies exactly three SourceEntry values, each read by position.
 */
public interface TripleSource {
    SourceEntry getFirst();

    SourceEntry getSecond();

    SourceEntry getThird();
}
