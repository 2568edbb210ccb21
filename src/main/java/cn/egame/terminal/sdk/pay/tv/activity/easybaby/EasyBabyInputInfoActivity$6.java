/*
 * Handles the payment request result for EasyBabyInputInfoActivity. On status 0, objArr holds the
 * correlator and then the trade number. "0" sends the fee message directly; "1" loads the custom
 * input layout, rebinds the activity's views and listeners, opens page 201 and requests a
 * verification code for the stored phone. Other statuses show a failure toast with objArr[0] after
 * a colon.
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import unnamed.ToastUtil;

import java.util.ArrayList;

final class EasyBabyInputInfoActivity$6 implements ResultCallback {
    final EasyBabyInputInfoActivity outer;

    EasyBabyInputInfoActivity$6(EasyBabyInputInfoActivity php) {
        outer = php;
    }

    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        String str;
        outer.closeProcessDialog();
        if (i == 0) {
            outer.correlator = (String) objArr[0];
            outer.tradeNo = (String) objArr[1];
            if ("0".equals(outer.tradeNo)) {
                outer.sendFeeMessage(null);
            } else if ("1".equals(outer.tradeNo)) {
                // setContentView replaces the whole view hierarchy, so initView and initEvent must
                // run again to rebind view fields and listeners before switchPage and
                // requestVerifyCode use them.
                outer.setContentView(outer.getResources().getIdentifier("egame_sdk_tv_custome_input_layout", "layout", outer.getPackageName()));
                outer.initView();
                outer.initEvent();
                outer.switchPage(201);
                outer.requestVerifyCode(outer.phone);
            }
        } else {
            // On a non-zero status, objArr[0] is the failure text; no page change happens.
            str = (String) objArr[0];
            ToastUtil.showMyToast(outer, "支付失败:" + str);
        }
    }

}
