/*
 * Centred two-button confirmation dialog that forwards each button click to a listener supplied by
 * the caller. onCreate inflates the layout, finds the message view and both buttons, focuses the
 * left (negative) button, wires the clicks and centres the window. Set both listeners before the
 * user can click, because the handlers call them directly.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.cybersdk.R;

/**
 * @description: 确认一个对话框
 */
public class ConfirmDialog3 extends Dialog {
    private Context context;
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    /**
     * Static accessors used by the anonymous click handlers to read the current listener.
     */
    public static PositiveListener getPositiveListener(ConfirmDialog3 confirmDialog3) {
        return confirmDialog3.positiveListener;
    }

    public static NegativeListener getNegativeListener(ConfirmDialog3 confirmDialog3) {
        return confirmDialog3.negativeListener;
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public ConfirmDialog3(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content, right and left button ids looked up below must exist in this layout, or the
        // calls on those views fail.
        setContentView(2131492935);

        messageView = findViewById(R.id.content);
        positiveButton = findViewById(R.id.rl__dialog_right_btn);
        negativeButton = findViewById(R.id.rl__dialog_left_btn);
        // Gives initial focus to the negative button, so key navigation starts on it rather than
        // on the confirming button.
        negativeButton.requestFocus();
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after show() still takes
                // effect.
                getPositiveListener(ConfirmDialog3.this).onClick3();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNegativeListener(ConfirmDialog3.this).onClick2();
            }
        });

        // The gravity is changed after the content is set and applied back through setAttributes,
        // so the dialog window sits centred.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }


    public interface PositiveListener {
        void onClick3();
    }

    public interface NegativeListener {
        void onClick2();
    }
}
