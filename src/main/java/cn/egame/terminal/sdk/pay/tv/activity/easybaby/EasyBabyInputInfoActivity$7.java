/*
 * Handles the card-unbind result for EasyBabyInputInfoActivity. On status 0, objArr[0] is stored
 * as cardIssuer. "0" confirms the unbind with the stored card name and last digits, and returns an
 * intent flagging updateFeeType. "1" shows a failure toast. Any other value returns early with the
 * screen still open. A non-zero status shows a failure toast from objArr[0]. Every path except the
 * early return finishes the activity.
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import android.content.Intent;

import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import unnamed.ToastUtil;

import java.util.ArrayList;

final class EasyBabyInputInfoActivity$7 implements ResultCallback {
    final EasyBabyInputInfoActivity outer;

    EasyBabyInputInfoActivity$7(EasyBabyInputInfoActivity php) {
        outer = php;
    }

    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        String str;
        outer.closeProcessDialog();
        StringBuilder append;
        if (i == 0) {
            outer.cardIssuer = (String) objArr[0];
            // Only this branch sets a result; updateFeeType true is sent under result code 0 just
            // before finish.
            if ("0".equals(outer.cardIssuer)) {
                ToastUtil.showMyToast(outer, "您已解绑" + outer.cardName + "，后四位" + outer.cardLast);
                Intent intent = new Intent();
                intent.putExtra("updateFeeType", true);
                outer._setResult(0, intent);
            } else if ("1".equals(outer.cardIssuer)) {
                str = (String) objArr[0];
                append = new StringBuilder("解绑失败:");
                ToastUtil.showMyToast(outer, append.append(str).toString());
            } else {
                // An unrecognised cardIssuer skips both the result and finish, so the activity
                // stays on screen.
                return;
            }
        } else {
            str = (String) objArr[0];
            append = new StringBuilder("解绑失败:");
            ToastUtil.showMyToast(outer, append.append(str).toString());
        }
        // Reached from the "0" and "1" branches and from every non-zero status.
        outer.finish();
    }
}
