package unnamed;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.validatecode.GraphCode;

/**
 * Outcome of an OAuth2 authorisation.
 */
public interface AuthListener {
    void onSuccess(Oauth2AccessToken token);

    void onError(int errorCode, String errorMessage);

    /** The server asks for (or limits by) a graph code. */
    void onGraphCode(GraphCode.CaptchaAttach attach);
}
