package unnamed;

/**
 * Answer of a remaining-play-time query.
 */
public interface RemainTimeApi {

    /** The same listener RemainTimeManager takes. */
    interface RemainTimeListener extends RemainTimeManager.RemainTimeListener {
    }
}
