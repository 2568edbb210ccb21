package unnamed;

public final class UtilityHolder {
  /**
   * With a private constructor in a final class, this can be neither instantiated nor subclassed.
   */
  private UtilityHolder() {}
}
