package unnamed;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

/**
 * Outcome of a login: the token of the logged-in account, or an error code and message. The
 * login clients and the screens name the two outcomes in several ways (onSuccess, onTokenReceived,
 * onLoginSuccess; onFailure, onError, onLoginFailed, onFailed): calling any one name reaches
 * whichever of them the callback overrides.
 */
public abstract class LoginCallback {
    private boolean dispatchingSuccess;
    private boolean dispatchingFailure;

    public void onSuccess(Oauth2AccessToken token) {
        success(token);
    }

    public void onTokenReceived(Oauth2AccessToken token) {
        success(token);
    }

    public void onLoginSuccess(Oauth2AccessToken token) {
        success(token);
    }

    public void onFailure(int code, String msg) {
        failure(code, msg);
    }

    public void onError(int code, String msg) {
        failure(code, msg);
    }

    public void onLoginFailed(int code, String msg) {
        failure(code, msg);
    }

    public void onFailed(int code, String msg) {
        failure(code, msg);
    }

    /** The server asks for a graph code or limits the login (see GraphCode.CaptchaAttach). */
    public void onGraphCode(cn.egame.terminal.sdk.openapi.validatecode.GraphCode.CaptchaAttach attach) {
    }

    public void onLimited(cn.egame.terminal.sdk.openapi.validatecode.GraphCode.CaptchaAttach attach) {
    }

    public void onValidateRequired(cn.egame.terminal.sdk.openapi.validatecode.GraphCode.CaptchaAttach attach) {
    }

    private void success(Oauth2AccessToken token) {
        if (dispatchingSuccess) {
            return;
        }
        dispatchingSuccess = true;
        try {
            onSuccess(token);
            onTokenReceived(token);
            onLoginSuccess(token);
        } finally {
            dispatchingSuccess = false;
        }
    }

    private void failure(int code, String msg) {
        if (dispatchingFailure) {
            return;
        }
        dispatchingFailure = true;
        try {
            onFailure(code, msg);
            onError(code, msg);
            onLoginFailed(code, msg);
            onFailed(code, msg);
        } finally {
            dispatchingFailure = false;
        }
    }
}
