/*
 * Marker interface joining DataListener and ConfigSource2, with no members of its own.
 */
package unnamed;

public interface EventSource extends DataListener, ConfigSource2 {
}
