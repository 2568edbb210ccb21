/*
 * Immutable snapshot of four settings copied once from an OptionsBuilder; DEFAULT holds the values
 * of a fresh builder.
 */
package unnamed;

import javax.annotation.concurrent.Immutable;

@Immutable
public class SettingsSnapshot {

  /** Default settings. */
  public static SettingsSnapshot DEFAULT = builder().build();

  public static OptionsBuilder builder() {
    return new OptionsBuilder();
  }

  public final boolean cacheEnabled;
  public final boolean blurEnabled;
  public final int maxCount;
  public final boolean decodeEnabled;

  /**
   * Values are read only here, so later changes to the builder do not affect this snapshot.
   */
  public SettingsSnapshot(OptionsBuilder builder) {
    cacheEnabled = builder.getEnabled();
    blurEnabled = builder.getAutoReconnect();
    maxCount = builder.getMaxRetries();
    decodeEnabled = builder.getVerbose();
  }

}
