/*
 * Shows a dialog with a title, a message and up to three buttons, finding its views by numeric
 * resource ids inside a numeric layout and theme. All three buttons start hidden. Each chained
 * setter sets a button's text and listener and makes it visible, so only configured buttons
 * appear.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 自定义的一个通用的弹窗
 */

public class EgameAlertDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button firstButton;
    private final Button secondButton;
    private final Button thirdButton;

    public EgameAlertDialog(Context context) {
        super(context, 2131689823);


        setContentView(2131427427);

        // A missing id gives null here, and the setVisibility calls below would then throw.
        titleView = (TextView) findViewById(2131296485);
        messageView = (TextView) findViewById(2131296493);

        firstButton = (Button) findViewById(2131296481);
        secondButton = (Button) findViewById(2131296482);
        thirdButton = (Button) findViewById(2131296483);

        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        thirdButton.setVisibility(View.GONE);
    }

    public EgameAlertDialog setTitleText(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    public EgameAlertDialog setMessageText(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    /**
     * Nothing here dismisses the dialog, so the listener must do that if a click should close it;
     * calling this again replaces the text and listener.
     */
    public EgameAlertDialog setFirstButton(CharSequence text, View.OnClickListener listener) {
        firstButton.setText(text);
        firstButton.setOnClickListener(listener);
        firstButton.setVisibility(View.VISIBLE);
        return this;
    }

    public EgameAlertDialog setSecondButton(CharSequence text, View.OnClickListener listener) {
        secondButton.setText(text);
        secondButton.setOnClickListener(listener);
        secondButton.setVisibility(View.VISIBLE);
        return this;
    }

    public EgameAlertDialog setThirdButton(CharSequence text, View.OnClickListener listener) {
        thirdButton.setText(text);
        thirdButton.setOnClickListener(listener);
        thirdButton.setVisibility(View.VISIBLE);
        return this;
    }
}
