package unnamed;

public interface ViewLifecycleListener {
    void setEnabled(boolean enabled);
    void setLoading(boolean loading);
    void onShow();
    void onHide();
    void onResume();
    void onPause();
    void onDismiss();

    /** A game pad slot was assigned to this player. */
    default void onControllerAssigned() {
    }

    /** This player's game pad slot was released. */
    default void onControllerReleased() {
    }

    /** A game pad was connected. */
    default void onControllerConnected() {
    }

    /** No game pad is connected any more. */
    default void onNoControllers() {
    }
}
