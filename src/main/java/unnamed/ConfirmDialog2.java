/*
 * Shows a centred confirmation dialog with a message and one confirm button whose text can be
 * overridden.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cloud.cybersdk.R;

public class ConfirmDialog2 extends Dialog {
    private Context context;

    public TextView confirmButton;
    public TextView contentView;

    private String title;

    private String positiveText;

    /**
     * Must be set before the button is tapped, because the click handler calls it directly.
     */
    private ConfirmListener listener;

    public ConfirmDialog2(Context context, int theme, String title, String positiveText) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.positiveText = positiveText;
    }

    public void setListener(ConfirmListener l) {
        listener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_tips);
        confirmButton = (TextView) findViewById(R.id.confirm);
        contentView = (TextView) findViewById(R.id.content);
        // Empty or null strings keep the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            contentView.setText(title);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            confirmButton.setText(positiveText);
        }
        // The dialog stays open on confirm; dismissing it is up to the listener.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
