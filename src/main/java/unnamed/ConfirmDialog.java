/*
 * Shows a centred dialog with a message and confirm/cancel buttons from layout_confirm. Each click
 * goes to a stored listener or, when none is set, dismisses the dialog. Views are looked up only
 * in onCreate, so the text setters do nothing before the dialog is created. Text given to the
 * four-argument constructor is applied there instead, and a button text given there also hides the
 * cancel button.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cloud.cybersdk.R;

public class ConfirmDialog extends Dialog {

    private Context context;

    private TextView confirmText;
    private TextView cancelText;
    private TextView text;

    private PositiveListener positiveListener;
    private NegativeListener negativeListener;


    private String initialMessage;
    private String initialButtonText;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /** A dialog showing the message, with one button of the given text. */
    public ConfirmDialog(Context context, int themeResId, String message, String buttonText) {
        this(context, themeResId);
        initialMessage = message;
        initialButtonText = buttonText;
    }

    /** Called when the confirm button is clicked. */
    public void setListener(ConfirmDialogListener listener) {
        // Adapts the listener by method reference, replacing any positive listener set earlier.
        setPositiveListener(listener::onClick);
    }

    public void setMessage(String message) {
        // text stays null until onCreate runs, so a message set earlier is dropped.
        if (text != null) {
            text.setText(message);
        }
    }

    public void setPositiveListener(PositiveListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(NegativeListener listener) {
        negativeListener = listener;
    }

    public void setPositiveText(String message) {
        // The button views exist only after onCreate, so earlier calls are ignored.
        if (confirmText != null) {
            confirmText.setText(message);
        }
    }

    public void setNegativeText(String message) {
        if (cancelText != null) {
            cancelText.setText(message);
        }
    }

    public void setConfirmText(String text) {
        setPositiveText(text);
    }

    public void setCancelText(String text) {
        setNegativeText(text);
    }

    /**
     * OnConfirmListener extends PositiveListener, so it is stored as the positive listener.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        setPositiveListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_confirm);
        text = findViewById(R.id.content);
        confirmText = findViewById(R.id.id_confirm_text);
        cancelText = findViewById(R.id.id_cancel_text);
        if (initialMessage != null) {
            text.setText(initialMessage);
        }
        if (initialButtonText != null) {
            // A button text switches the dialog to single-button mode by hiding the cancel button.
            confirmText.setText(initialButtonText);
            cancelText.setVisibility(View.GONE);
        }

        confirmText.requestFocus();

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog is not dismissed automatically; the listener
                // must do that itself.
                if (positiveListener != null) {
                    positiveListener.onConfirm();
                }
                else {
                    dismiss();
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onCancel();
                }
                else {
                    dismiss();
                }
            }
        });
        // getWindow can return null, so centre gravity is applied only when a window exists.
        Window dialogWindow = this.getWindow();
        if(dialogWindow!=null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }

    public interface PositiveListener {
        void onConfirm();
    }

    public interface OnConfirmListener extends PositiveListener {
    }

    public interface NegativeListener {
        void onCancel();
    }

    public interface ConfirmDialogListener {
        void onClick();
    }
}
