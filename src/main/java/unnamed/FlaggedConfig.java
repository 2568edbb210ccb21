/*
 * Passes two boolean flags and a connection limit unchanged to the BaseConfig2 constructor.
 */
package unnamed;

public class FlaggedConfig extends BaseConfig2 {
    public FlaggedConfig(boolean disableHijack, boolean disableIndex, int maxConnections) {
        super(disableHijack, disableIndex, maxConnections);
    }
}
