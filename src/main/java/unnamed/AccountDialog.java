package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Tells the user why the account can't be used: a plain dialog showing the given text.
 */
public class AccountDialog extends Dialog {

    public AccountDialog(Context context, String tips) {
        super(context);
        TextView message = new TextView(context);
        message.setText(tips);
        message.setTextSize(22);
        message.setGravity(Gravity.CENTER);
        message.setPadding(48, 48, 48, 48);
        setContentView(message);
        setCancelable(false);
    }
}
