package cn.egame.terminal.sdk.pay.tv.common;

import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;

/**
 * Reads the fee points a game ships in its fee-info file. That file is encrypted; this build
 * does not decode it, so no fee info is read (null), which the core reports as
 * REASON_CODE_FEEINFO_IS_NULL.
 */
public class FeeInfoParser {

    public static FeeInfo parse(byte[] encrypted) {
        return null;
    }
}
