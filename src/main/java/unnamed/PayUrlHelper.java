package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks the IPTV pay parameters and builds the address of the operator's pay page from them.
 */
public class PayUrlHelper {
    private static final String PAY_PAGE_URL = "http://iptvpay.example/pay/serverPaymentRequest";

    /** The message telling what is missing, or "" when the parameters can be used. */
    public String checkParams(PayParams params) {
        if (params == null) {
            return "支付参数为空";
        }
        if (TextUtils.isEmpty(params.userId)) {
            return "用户账号为空";
        }
        if (TextUtils.isEmpty(params.userToken)) {
            return "用户令牌为空";
        }
        if (TextUtils.isEmpty(params.productId)) {
            return "产品ID为空";
        }
        if (TextUtils.isEmpty(params.price)) {
            return "价格为空";
        }
        return "";
    }

    public String buildPayUrl(PayParams params) {
        Uri.Builder builder = Uri.parse(PAY_PAGE_URL).buildUpon()
                .appendQueryParameter("userId", params.userId)
                .appendQueryParameter("userToken", params.userToken)
                .appendQueryParameter("productId", params.productId)
                .appendQueryParameter("price", params.price);
        if (!TextUtils.isEmpty(params.contentId)) {
            builder.appendQueryParameter("contentId", params.contentId);
        }
        if (!TextUtils.isEmpty(params.orderId)) {
            builder.appendQueryParameter("orderId", params.orderId);
        }
        return builder.build().toString();
    }
}
