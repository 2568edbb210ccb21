/*
 * Stand-in for the operator billing SDK's init callback (see PaySdk).
 */
package unnamed;

public interface InitListener {
    void onSuccess();

    void onFailed(int code);
}
