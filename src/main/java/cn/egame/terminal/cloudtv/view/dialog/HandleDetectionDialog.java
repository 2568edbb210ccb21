/*
 * Dialog with confirm and decline buttons that get round fill backgrounds. Decline dismisses
 * through a click listener. Confirm is detected in dispatchKeyEvent, which calls the SureListener
 * and dismisses when the A gamepad button goes down while the confirm button has focus. Views are
 * bound in onCreate, so requestSureFocus checks for null.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

import unnamed.ShapeDrawables;
import unnamed.Logger7;

public class HandleDetectionDialog extends Dialog {

    private Context context;

    @BindView(R.id.tv_sure)
    public TextView tvSure;
    @BindView(R.id.tv_no_sure)
    public TextView tvNoSure;

    private SureListener listener;

    public HandleDetectionDialog(@NonNull Context context) {
        super(context, R.style.handle_dialog_style);
        this.context = context;
    }

    /**
     * Focus starts on the confirm button, which is the state the A-key check in dispatchKeyEvent
     * looks for.
     */
    private void initViews() {
        ViewCompat.setBackground(tvNoSure,ShapeDrawables.createRoundFillSelector(context));
        ViewCompat.setBackground(tvSure,ShapeDrawables.createRoundFillSelector(context));

        tvSure.requestFocus();
        tvNoSure.setOnClickListener(view -> onNoClick(view));
    }

    @SuppressWarnings("UnusedParameters")
    private void onNoClick(View view) {
        dismiss();
    }

    public void requestSureFocus() {
        if (tvSure != null) {
            tvSure.requestFocus();
        }
    }

    /**
     * setSureListener must be called before the dialog can receive the A key, since listener is
     * used here without a null check. The event still goes to super after handling, so normal key
     * dispatch also runs.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        Logger7.debug("kevevent", "event==" + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((tvSure.hasFocus() && event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A)) {
                listener.onSure();
                dismiss();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setSureListener(SureListener sureListener) {
        listener = sureListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_handle_detection);
        ButterKnife.bind(this);
        initViews();
    }

    public interface SureListener {
        void onSure();
    }
}
