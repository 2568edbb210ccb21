/*
 * Handles the payment request result for EasyBabyInputInfoActivity. On status 0, objArr holds the
 * correlator and then the trade number: "0" sends the fee message at once, and "1" opens page 201
 * and requests a verification code for the stored phone. Any other status shows a failure toast
 * built from objArr[0].
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import unnamed.ToastUtil;

import java.util.ArrayList;

final class EasyBabyInputInfoActivity$3 implements ResultCallback {
    final EasyBabyInputInfoActivity outer;

    EasyBabyInputInfoActivity$3(EasyBabyInputInfoActivity php) {
        outer = php;
    }

    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        String str;
        // The progress dialog is closed before any branch, so it goes away on success and failure
        // alike.
        outer.closeProcessDialog();
        if (i == 0) {
            outer.correlator = (String) objArr[0];
            outer.tradeNo = (String) objArr[1];
            // For objArr {"c1", "1"}, both values are stored, page 201 opens and a code is
            // requested. A trade number other than "0" or "1" is stored and nothing else happens.
            if ("0".equals(outer.tradeNo)) {
                outer.sendFeeMessage(null);
            } else if ("1".equals(outer.tradeNo)) {
                outer.switchPage(201);
                outer.requestVerifyCode(outer.phone);
            }
        } else {
            str = (String) objArr[0];
            ToastUtil.showMyToast(outer, "支付失败" + str);
        }
    }

}
