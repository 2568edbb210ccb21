/*
 * Shows a dialog with a QR code for binding a phone. onCreate reads the stored access token and
 * the bind URL, appends the token as a query parameter, and draws the result into the image view.
 * The back key needs two presses within two seconds to close the dialog, and the second press
 * calls the exit listener before dismissing.
 */
package cn.egame.terminal.cloudtv.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import unnamed.R;
import unnamed.Logger7;
import unnamed.PreferenceUtil;
import unnamed.QrCodeEncoder;
import unnamed.TokenStore;
import unnamed.ToastUtil;

/**
 * 绑定手机二维码dialog
 */
public class BindDialog extends Dialog {

    private ImageView qrCodeView;
    private String url;
    private String accessToken;
    /**
     * Set only by the one-argument constructor; onCreate reads it for the token and the dimension
     * resources.
     */
    private Context context;
    private OnExitListener exitListener;
    /**
     * Time of the last press that showed the hint. Starting at 0 puts the first press outside the
     * two-second window.
     */
    private long lastBackPressTime = 0L;

    public BindDialog(Context context) {
        this(context, R.style.Theme_Dialog_From_Bottom);
        this.context = context;
    }

    public BindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind);

        qrCodeView = findViewById(R.id.img_qr_code);
        accessToken = TokenStore.getAccessToken(context);
        url = PreferenceUtil.getMobileBindUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(accessToken)) {
            // The separator depends on whether a query string is already present: a URL ending in
            // /bind becomes /bind?access_token=T, and one ending in ?a=1 becomes
            // ?a=1&access_token=T. With no token the URL is used as is.
            if (url.contains("?")) {
                url = url + "&access_token=" + accessToken;
            } else {
                url = url + "?access_token=" + accessToken;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            int size = (int) context.getResources().getDimension(R.dimen.dp_120);
            int borderWidth = (int) context.getResources().getDimension(R.dimen.dp_1);
            Bitmap bitmap = QrCodeEncoder.createQrCode(url, size, size, borderWidth);
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        Logger7.debug("BindDialog", "onKeyDown事件");
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == event.getKeyCode())) {
            //是否是第两次返回
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                if (exitListener != null) {
                    exitListener.onExit();
                }
                dismiss();
            } else {
                ToastUtil.show("再按一次返回键可关闭弹窗！", true);
                lastBackPressTime = System.currentTimeMillis();
            }
            // Consuming the key stops the dialog's default cancel on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnExitListener {
        void onExit();
    }
}
