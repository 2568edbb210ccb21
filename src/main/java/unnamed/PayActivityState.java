package unnamed;

/**
 * Whether the package being bought belongs to an activity, and the activity's page, for the pay
 * flow that follows the purchase.
 */
public class PayActivityState {
    private static final PayActivityState INSTANCE = new PayActivityState();

    private boolean activityEnabled;
    private String activityUrl = "";

    public static PayActivityState get() {
        return INSTANCE;
    }

    public void setActivityEnabled(boolean activityEnabled) {
        this.activityEnabled = activityEnabled;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
