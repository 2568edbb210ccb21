package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.egame.terminal.cloudtv.bean.ChargeProduct;
import cn.egame.terminal.cloudtv.bean.ResponseData;
import cn.egame.terminal.cloudtv.pay.OnePixelPayActivity;

/**
 * Pay status dialog of the alternate (operator) mode: the product is paid through the operator's
 * own order page, so only its name and price are shown, without a QR code.
 */
public class AlternatePayStatusDialog extends PayStatusDialog {

    public AlternatePayStatusDialog(OnePixelPayActivity activity) {
        super(activity);
    }

    @Override
    public Observer<ResponseData<ChargeProduct>> createObserver() {
        return new Observer<ResponseData<ChargeProduct>>() {
            @Override
            public void onChanged(ResponseData<ChargeProduct> response) {
                if (response == null) {
                    return;
                }
                if (response.code != 0) {
                    showError(response.code, response.msg);
                } else if (response.data == null) {
                    showNoProduct();
                } else {
                    getMIvImage().setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_cur_price)).setText(response.data.getCharge_name() + "  "
                            + DiscountPriceUtil.formatPrice(String.valueOf(DiscountPriceUtil.divide(response.data.getPresent_price(), 100))) + "元");
                    findViewById(R.id.tv_orign_price).setVisibility(View.GONE);
                }
            }
        };
    }
}
