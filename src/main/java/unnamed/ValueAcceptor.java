/*
 * Callback interface that offers int, boolean, or int-plus-previous-long values for a TargetNode,
 * each returning a boolean.
 */
package unnamed;

public interface ValueAcceptor {
    boolean acceptInt(TargetNode target, int newValue);

    boolean acceptBool(TargetNode target, boolean newValue);

    boolean acceptIntLong(TargetNode target, int newValue, long oldValue);

    boolean acceptFlag(TargetNode target, boolean newValue);

    boolean acceptToggle(TargetNode target, boolean newValue);
}
