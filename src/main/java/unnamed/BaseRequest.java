package unnamed;

/**
 * A request of the account screens whose answer is a result code.
 */
public abstract class BaseRequest {

    public abstract void send(Callback callback);

    public interface Callback {
        void onSuccess(int resultCode);

        void onError(int errorCode, String errorDesc);
    }
}
