/*
 * Shows a full-screen, non-cancelable real-name verification prompt whose layout is picked by
 * displayMode. Mode 1 shows a QR code for the stored verification URL with the access token
 * appended, mode 2 a notice with a confirm button, and mode 4 an error panel with that button. The
 * mode and error text come from the constructor or updateContent and are applied once, by
 * setupViews during onCreate. Confirming with the button or by releasing Back calls onConfirm and
 * then dismisses the dialog.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cloud.cybersdk.R;
import com.cloud.cybersdk.R2;

import unnamed.PreferenceUtil;
import unnamed.Prefs;
import unnamed.QrCodeEncoder;

/**
 * 实名认证弹窗
 */
public class VerificationDialog extends Dialog implements View.OnClickListener {
    @BindView(R2.id.btn_sure)
    public Button mBtnSure;
    @BindView(R2.id.tv_top)
    public TextView mTvTop;
    @BindView(R2.id.ll_one)
    public LinearLayout mLlMiddle;
    @BindView(R2.id.ll_two)
    public LinearLayout mLlTwo;
    @BindView(R2.id.ll_three)
    public LinearLayout mLlThree;
    @BindView(R2.id.img_qr_code)
    public ImageView mImgQrCode;
    @BindView(R2.id.tv_error)
    public TextView mErrorTv;

    private Context context;
    private String qrUrl;
    private int displayMode;
    private String errorMessage;

    private VerificationListener listener;

    /**
     * displayMode and errorMessage are read once in onCreate. Both constructors set context,
     * which setupViews needs.
     */
    public VerificationDialog(Context context, int displayMode, String errorMessage) {
        this(context, R.style.egame_cloud_dialog_style);
        this.context = context;
        this.displayMode = displayMode;
        this.errorMessage = errorMessage;
    }

    public VerificationDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only stores the values. Views reflect them only when onCreate runs afterwards, since
     * setupViews is the only reader of these fields.
     */
    public void updateContent(int displayMode, String errorMessage) {
        this.displayMode = displayMode;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is acted on at release. The listener, if set, is notified, the dialog is dismissed
        // if it is showing, and the event is consumed. The Back press and all other keys take the
        // default path.
        if (KeyEvent.ACTION_UP == event.getAction()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (this.listener != null) {
                    this.listener.onConfirm();
                }
                if (this.isShowing()) {
                    dismiss();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setListener(VerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verification_dialog);
        // The layout comes first, then binding, then setupViews, which uses the bound views.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        setCancelable(false);

        // Example: a stored URL u becomes u followed by ?access_token= with the token from Prefs
        // and a fixed client_id parameter. An empty or null stored URL is left as is, and no QR
        // code is drawn.
        qrUrl = PreferenceUtil.getUserRealAuthUrl();
        if (!TextUtils.isEmpty(qrUrl)) {
            qrUrl = qrUrl + "?access_token=" + Prefs.getAccessToken(context)
                    + "&client_id=CLIENT_ID_PLACEHOLDER";
        }

        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Each case sets every panel's visibility itself. Any other mode, such as 3, changes none
        // of them and leaves the layout defaults, though the confirm click is still wired below.
        switch (displayMode) {
            case 1: {
                mTvTop.setText("根据国家规定，玩家需要实名认证，否则后续无法正常游戏");
                mTvTop.setVisibility(View.VISIBLE);
                mBtnSure.setVisibility(View.GONE);
                mLlThree.setVisibility(View.GONE);
                mLlTwo.setVisibility(View.GONE);
                mLlMiddle.setVisibility(View.VISIBLE);
                // The square bitmap uses the size_160 dimension with corner_12 as margin and is
                // drawn only for a non-empty URL. The confirm button is hidden in this mode.
                if (mImgQrCode != null && !TextUtils.isEmpty(qrUrl)) {
                    int qrSize = (int) context.getResources().getDimension(R.dimen.size_160);
                    int margin = (int) context.getResources().getDimension(R.dimen.corner_12);
                    Bitmap qrImage = QrCodeEncoder.createQrBitmap(qrUrl, qrSize, qrSize, margin);
                    mImgQrCode.setImageBitmap(qrImage);
                }
            }
            break;
            case 2:
                mTvTop.setText("根据国家相关法律法规要求");
                mTvTop.setVisibility(View.VISIBLE);
                mLlMiddle.setVisibility(View.GONE);
                mLlThree.setVisibility(View.GONE);
                mLlTwo.setVisibility(View.VISIBLE);
                mBtnSure.setVisibility(View.VISIBLE);
                // Focusing the confirm button lets the first OK key press activate it without
                // navigating.
                mBtnSure.requestFocus();
                break;
            case 4:
                mLlMiddle.setVisibility(View.GONE);
                mLlTwo.setVisibility(View.GONE);
                mTvTop.setVisibility(View.GONE);
                mLlThree.setVisibility(View.VISIBLE);
                mBtnSure.setVisibility(View.VISIBLE);
                mBtnSure.requestFocus();
                // An empty or null message leaves the error view with its layout text.
                if (!TextUtils.isEmpty(errorMessage)) {
                    mErrorTv.setText(errorMessage);
                }
                break;
        }

        mBtnSure.setOnClickListener(view -> {
            onSureClick(view);
        });
    }

    private void onSureClick(View view) {
        // The listener is optional on this path, and the dialog is dismissed either way.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public interface VerificationListener {
        void onConfirm();

    }
}
