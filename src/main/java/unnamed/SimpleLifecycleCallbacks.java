/*
 * Empty start, run and finish hooks, so subclasses override only those they need.
 */
package unnamed;

public abstract class SimpleLifecycleCallbacks {

    public void onRun() {

    }

    public void onFinish() {

    }

    public void onStart() {

    }
}
