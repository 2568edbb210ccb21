package unnamed;

import java.util.HashSet;

/**
 * Information about the ExoPlayer library.
 */
public final class ExoPlayerLibraryInfo {

  private ExoPlayerLibraryInfo() {}

  /**
   * The version of the library expressed as a string, for example "1.2.3".
   */
  public static final String VERSION = "2.9.3";

  /**
   * The version of the library expressed as an integer, for example 1002003.
   * <p>
   * Three digits are used for each component of VERSION. For example "1.2.3" has the corresponding
   * integer version 1002003 (001-002-003), and "123.45.6" has the corresponding integer version
   * 123045006 (123-045-006).
   */
  public static final int VERSION_INT = 2009003;

  /**
   * The version of the library expressed as {@code "ExoPlayerLib/" + VERSION}.
   */
  public static final String VERSION_SLASHY = "ExoPlayerLib/" + VERSION;

  /**
   * Build-time switches for assertions, tracing and debug behaviour.
   */
  public static final boolean ASSERTIONS_ENABLED = true;

  public static final boolean TRACE_ENABLED = false;

  public static final boolean DEBUG_ENABLED = true;

  /**
   * The name of the library.
   */
  public static final String TAG = "ExoPlayer";

  private static final HashSet<String> registeredModules = new HashSet<>();

  /**
   * Starts with the core module, so the list is never empty.
   */
  private static String registeredModulesList = "goog.exo.core";

  /**
   * Registers a module.
   * <p>
   * @param name The name of the module being registered.
   */
  public static synchronized void registerModule(String name) {
    // Only the first registration of a name is appended. Registering "a" twice gives
    // "goog.exo.core, a".
    if (registeredModules.add(name)) registeredModulesList += ", " + name;
  }

  /**
   * Returns a string consisting of the names of the registered modules, comma separated.
   */
  public static synchronized String getRegisteredModules() {
    return registeredModulesList;
  }

}
