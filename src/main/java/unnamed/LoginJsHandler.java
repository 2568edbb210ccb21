package unnamed;

/**
 * The answer a page gets to a login request.
 */
public class LoginJsHandler {

    public interface LoginCallback {
        void onSuccess(String result);

        void onFailure(String reason);
    }
}
