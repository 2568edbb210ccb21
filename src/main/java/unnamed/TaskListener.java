/*
 * Callback pair reporting that a Task became prepared or hit an error.
 */
package unnamed;

public interface TaskListener {

    void onPrepared(Task task);

    void onError(Task task);
}
