/*
 * Declares a read-only set of per-thread properties: id, name, priority, state, stack trace, and
 * the alive, daemon and interrupted flags.
 */
package unnamed;

public interface ThreadSnapshot {
    long getId();

    StackTraceElement[] getStackTrace();

    Thread.State getState();

    boolean isAlive();

    boolean isDaemon();

    boolean isInterrupted();

    String name();

    int priority();
}
