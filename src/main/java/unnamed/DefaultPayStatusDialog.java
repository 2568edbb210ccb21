/*
 * Fills the pay status dialog from a charge product answer. The observer from createObserver sorts
 * each answer into an error with its code and message, a no-product case, or a product.
 * showProduct then writes the product name and present price, shows the original price only when
 * it is higher, and draws the buy page URL as a QR code into the dialog's image view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.egame.terminal.cloudtv.bean.ChargeProduct;
import cn.egame.terminal.cloudtv.bean.ResponseData;
import cn.egame.terminal.cloudtv.pay.OnePixelPayActivity;

/**
 * Pay status dialog that shows the scene's product with its price and the QR code of its buy
 * page, to be scanned and paid on a phone.
 */
public class DefaultPayStatusDialog extends PayStatusDialog {

    public DefaultPayStatusDialog(OnePixelPayActivity activity) {
        super(activity);
    }

    @Override
    public Observer<ResponseData<ChargeProduct>> createObserver() {
        return new Observer<ResponseData<ChargeProduct>>() {
            @Override
            public void onChanged(ResponseData<ChargeProduct> response) {
                // A null answer is ignored, and the dialog keeps what it shows.
                if (response == null) {
                    return;
                }
                if (response.code != 0) {
                    showError(response.code, response.msg);
                } else if (response.data == null) {
                    showNoProduct();
                } else {
                    showProduct(response.data);
                }
            }
        };
    }

    /**
     * Prices arrive in cents: a present price of 1990 becomes 19.9 through divide, then "19.9"
     * through formatPrice, and is shown as the name, two spaces and "19.9元".
     */
    private void showProduct(ChargeProduct product) {
        ((TextView) findViewById(R.id.tv_cur_price)).setText(product.getCharge_name() + "  "
                + DiscountPriceUtil.formatPrice(String.valueOf(DiscountPriceUtil.divide(product.getPresent_price(), 100))) + "元");
        TextView originPrice = findViewById(R.id.tv_orign_price);
        if (product.getOriginal_price() > product.getPresent_price()) {
            originPrice.setText("原价" + DiscountPriceUtil.formatPrice(String.valueOf(DiscountPriceUtil.divide(product.getOriginal_price(), 100))) + "元");
            originPrice.setVisibility(View.VISIBLE);
        } else {
            originPrice.setVisibility(View.GONE);
        }
        // With no buy URL the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(product.getCharge_buy_url())) {
            // The QR bitmap is square, getQrCodeWidth pixels on each side.
            Bitmap qr = QrCodeEncoder.createQrBitmap(product.getCharge_buy_url(), getQrCodeWidth(), getQrCodeWidth(), 0);
            getMIvImage().setImageBitmap(qr);
        }
    }
}
