package unnamed;

/**
 * Holds a default integer value.
 *
 */
public class Defaults {

  /** The default integer value. */
  public static final int ZERO = 0;
}
