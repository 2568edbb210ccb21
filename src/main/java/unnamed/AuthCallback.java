package unnamed;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

/**
 * Outcome of an account operation that ends in a new token (a password change, a login after a
 * reset): the token, or an error code and message. The clients and the screens name each outcome
 * in two ways (onComplete/onSuccess, onError/onFailed): calling either reaches whichever the
 * callback overrides.
 */
public abstract class AuthCallback {
    private boolean dispatchingSuccess;
    private boolean dispatchingError;

    /** Result of a user authentication (see {@link AuthManager}): 100 authorized, -101 refused. */
    public interface AuthResultListener {
        void onAuthResult(int result, String msg);

        default void onResult(int result, String msg) {
            onAuthResult(result, msg);
        }
    }

    public void onComplete(Oauth2AccessToken token) {
        success(token);
    }

    public void onSuccess(Oauth2AccessToken token) {
        success(token);
    }

    public void onError(int code, String msg) {
        error(code, msg);
    }

    public void onFailed(int code, String msg) {
        error(code, msg);
    }

    /** The server asks for a graph code before it logs in (see GraphCode.CaptchaAttach). */
    public void onGraphCode(cn.egame.terminal.sdk.openapi.validatecode.GraphCode.CaptchaAttach attach) {
    }

    private void success(Oauth2AccessToken token) {
        if (dispatchingSuccess) {
            return;
        }
        dispatchingSuccess = true;
        try {
            onComplete(token);
            onSuccess(token);
        } finally {
            dispatchingSuccess = false;
        }
    }

    private void error(int code, String msg) {
        if (dispatchingError) {
            return;
        }
        dispatchingError = true;
        try {
            onError(code, msg);
            onFailed(code, msg);
        } finally {
            dispatchingError = false;
        }
    }
}
