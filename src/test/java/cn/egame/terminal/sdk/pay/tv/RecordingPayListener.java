package cn.egame.terminal.sdk.pay.tv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The game's pay listener in the pay tests: records each outcome (0 paid, the error code, -999 cancelled). */
public class RecordingPayListener implements EgameTvPayListener {
    public final List<Integer> outcomes = new ArrayList<>();

    public void paySuccess(Map<String, String> params) {
        outcomes.add(0);
    }

    public void payFailed(Map<String, String> params, int errorCode) {
        outcomes.add(errorCode);
    }

    public void payCancel(Map<String, String> params) {
        outcomes.add(-999);
    }
}
