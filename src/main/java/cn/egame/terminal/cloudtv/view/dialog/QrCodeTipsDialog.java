/*
 * Shows a full-window dialog that cannot be cancelled. It holds a QR code encoded from a string
 * given at construction, and one acknowledge button that closes the dialog and calls the
 * ConfirmListener. onCreate inflates the layout, binds the two views and runs initWindow, which
 * sizes the window, focuses the button and renders the code. The button takes focus at once, so
 * key navigation lands on it.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

import unnamed.QrCodeEncoder;

public class QrCodeTipsDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.tv_qrcode_know)
    public TextView mTvQrcodeKnow;
    @BindView(R.id.iv_qr_code)
    public ImageView mIvQrCode;
    private ConfirmListener listener;
    private Context context;
    private String content;

    public QrCodeTipsDialog(Context context, String urlContent) {
        // Calls the theme constructor first. context and content are set afterwards, but both are
        // read only in onCreate, which runs later.
        this(context, R.style.qrcode_dialog_theme);
        this.context = context;
        this.content = urlContent;
    }

    /**
     * Leaves context and content null, so initWindow renders no QR code. The argument i is the
     * theme resource.
     */
    public QrCodeTipsDialog(Context context, int i) {
        super(context, i);
    }

    private void initWindow() {
        // Back and touches outside the dialog do not close it.
        setCancelable(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        // Clears the decor view's default padding so the content fills the window to its edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mTvQrcodeKnow.requestFocus();
        mTvQrcodeKnow.setOnClickListener(this::onKnowClick);
        // Empty or null content leaves the image view as the layout defines it.
        if (!TextUtils.isEmpty(content)) {
            // Resource dimensions are truncated to whole pixels. The code is square, sizeQrcode on
            // each side, with marginQrcode as its margin.
            int sizeQrcode = (int) context.getResources().getDimension(R.dimen.qr_code_size);
            int marginQrcode = (int) context.getResources().getDimension(R.dimen.qr_code_margin);
            Bitmap resultBitmap = QrCodeEncoder.encode(content, sizeQrcode, sizeQrcode, marginQrcode);
            mIvQrCode.setImageBitmap(resultBitmap);
        }
    }

    private void onKnowClick(View view) {
        // dismiss is called before the listener is notified.
        this.dismiss();
        this.listener.onConfirm();
    }

    /**
     * Brings focus back to the button when another view has taken it; it does nothing if the
     * button already has focus. Must run after onCreate.
     */
    public void requestKnowFocus() {
        if (!mTvQrcodeKnow.hasFocus()) {
            mTvQrcodeKnow.requestFocus();
        }
    }

    public void setListener(ConfirmListener mListener){
        this.listener = mListener;
    }

    @Override
    public void onClick(View view) {
        this.listener.onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_code_layout);
        ButterKnife.bind(this);
        initWindow();
    }

    public interface ConfirmListener {
         void onConfirm();
    }


}
