/*
 * Fluent builder over a MutableStream for capacity, enabled flag and config values.
 */
package unnamed;

public interface ConfigBuilder2 extends MutableStream {
    ConfigBuilder2 setCapacity(int capacity);

    ConfigValues getConfig();

    ConfigBuilder2 setEnabled(boolean enabled);

    ConfigBuilder2 setConfig(ConfigValues config);
}
