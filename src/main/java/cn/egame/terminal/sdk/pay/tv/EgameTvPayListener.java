package cn.egame.terminal.sdk.pay.tv;

import java.util.Map;

/**
 * Outcome of a game's pay request, with the pay parameters it was made with.
 */
public interface EgameTvPayListener {
    void paySuccess(Map<String, String> params);

    void payFailed(Map<String, String> params, int errorCode);

    void payCancel(Map<String, String> params);
}
