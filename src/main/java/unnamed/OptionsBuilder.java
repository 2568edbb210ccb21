/*
 * Mutable settings holder whose setters each store one value and return this, so calls can be
 * chained. build hands the builder itself to the SettingsSnapshot constructor. Values never set
 * keep the defaults given here: enabled true, verbose and autoReconnect false, maxRetries -1. The
 * getters expose the current values.
 */
package unnamed;

public class OptionsBuilder {
    private boolean enabled = true;
    private boolean verbose;
    private boolean autoReconnect;
    private int maxRetries = -1;

    public SettingsSnapshot build() {
        return new SettingsSnapshot(this);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public boolean getVerbose() {
        return this.verbose;
    }

    public boolean getAutoReconnect() {
        return this.autoReconnect;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public OptionsBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public OptionsBuilder setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public OptionsBuilder setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        return this;
    }

    public OptionsBuilder setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }
}
