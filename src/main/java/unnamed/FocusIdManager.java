package unnamed;

/**
 * Remembers the view id of the focused row in the pay screen's upper list, so the lower list can
 * point its up-focus at it. Ids are given as position + 1000, so the position is read back from
 * the same value.
 */
public class FocusIdManager {
    private static final FocusIdManager INSTANCE = new FocusIdManager();
    private int focusId = -1;

    public static FocusIdManager getInstance() {
        return INSTANCE;
    }

    public void setFocusId(int focusId) {
        this.focusId = focusId;
    }

    public int getFocusId() {
        return focusId;
    }

    public int getFocusPosition() {
        return focusId >= 1000 ? focusId - 1000 : 0;
    }
}
