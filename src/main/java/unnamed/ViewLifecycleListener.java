package unnamed;

public interface ViewLifecycleListener {
    void setEnabled(boolean enabled);
    void setLoading(boolean loading);
    void onShow();
    void onHide();
    void onResume();
    void onPause();
    void onDismiss();
}
