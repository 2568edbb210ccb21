package unnamed;

/**
 * Outcome of the polling for one order's pay status.
 */
public class PayStatusChecker {
    public interface PayStatusListener {
        void onPaySuccess();

        void onPayFailed();

        void onQueryTimeout();
    }
}
