package unnamed;

/**
 * Extra play settings carried by PlayConfig.
 */
public class PlayExtras {
}
