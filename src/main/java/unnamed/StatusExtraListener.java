package unnamed;

/**
 * Receives an extra status: message code, value and text.
 */
public interface StatusExtraListener {
    void onStatusExtra(int statusMsg, int statusValue, String extraMsg);
}
