/*
 * Stand-in for the pay SDK's Alipay screen (an Alipay payment client), which is not here.
 * Billing is not rebuilt: the screen answers at once that nothing was charged
 * ("isCharge" false) and closes.
 */
package cn.egame.terminal.sdk.pay.tv.activity.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AlipayMainActivity extends Activity {
    public static final int TYPE_PRICE_PAY = 0;
    public static final int TYPE_FAST_PAY = 1;
    public static final int TYPE_AUTHORIZE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("isCharge", false);
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
