/*
 * Stand-in for the operator billing SDK's pay callback (see PaySdk).
 */
package unnamed;

import java.util.Map;

public interface PayListener {
    void onPaySuccess(Map<String, String> tradeResult);

    void onPayFailed(Map<String, String> tradeResult, int errorCode);

    void onPayCancel(Map<String, String> tradeResult);
}
