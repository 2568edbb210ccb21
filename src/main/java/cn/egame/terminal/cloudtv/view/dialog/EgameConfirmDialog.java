/*
 * A full-screen confirm dialog with a title, a message and up to three buttons, set up through
 * chainable setters that each return the dialog. The constructor inflates the layout, binds the
 * fields with ButterKnife, gives each button its own circle tint selector background, and sizes
 * the window to the default display. Each button setter makes its button visible, sets its label
 * and attaches the click listener. setOneButton also requests focus, so its button starts
 * selected.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

import unnamed.ShapeDrawables;

public class EgameConfirmDialog extends Dialog {

    /**
     * These fields are public because the generated binding class writes them directly.
     */
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvMsg)
    public TextView tvMsg;
    @BindView(R.id.btnOne)
    public LinearLayout btnOne;
    @BindView(R.id.btnTwo)
    public LinearLayout btnTwo;
    @BindView(R.id.btnThree)
    public LinearLayout btnThree;
    @BindView(R.id.tvBtnOne)
    public TextView tvBtnOne;
    @BindView(R.id.tvBtnTwo)
    public TextView tvBtnTwo;
    @BindView(R.id.tvBtnThree)
    public TextView tvBtnThree;

    public EgameConfirmDialog(Context context) {
        super(context, R.style.egame_confirm_dialog_style);
        setContentView(R.layout.dialog_egame_confirm);
        // Must follow setContentView, because the binding finds views in the window's decor view.
        // Every step below uses the bound fields.
        ButterKnife.bind(this);

        applyBackgrounds();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Width and height come from the default display, so the window covers the whole
                // screen, and FLAG_FULLSCREEN hides the status bar.
                lp.height = display.getHeight();
                lp.width = display.getWidth();
                dialogWindow.setAttributes(lp);
                dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public void applyBackgrounds() {
        // Each button gets its own selector instance, so their focus and press states stay
        // separate.
        ViewCompat.setBackground(btnOne, ShapeDrawables.createCircleTintSelector(getContext()));
        ViewCompat.setBackground(btnTwo, ShapeDrawables.createCircleTintSelector(getContext()));
        ViewCompat.setBackground(btnThree, ShapeDrawables.createCircleTintSelector(getContext()));
    }

    public EgameConfirmDialog setOneButton(CharSequence text, View.OnClickListener listener) {
        btnOne.setVisibility(View.VISIBLE);
        tvBtnOne.setText(text);
        // Focus goes to this button when it is set, making it the default choice for key
        // navigation.
        btnOne.requestFocus();
        btnOne.setOnClickListener(listener);
        return this;
    }

    public EgameConfirmDialog setThreeButton(CharSequence text, View.OnClickListener listener) {
        btnThree.setVisibility(View.VISIBLE);
        tvBtnThree.setText(text);
        // Unlike setOneButton, this does not take focus.
        btnThree.setOnClickListener(listener);
        return this;
    }

    public EgameConfirmDialog setTwoButton(CharSequence text, View.OnClickListener listener) {
        btnTwo.setVisibility(View.VISIBLE);
        tvBtnTwo.setText(text);
        // Unlike setOneButton, this does not take focus.
        btnTwo.setOnClickListener(listener);
        return this;
    }

    public EgameConfirmDialog setMessage(CharSequence text) {
        tvMsg.setText(text);
        return this;
    }

    public EgameConfirmDialog setTitleText(CharSequence text) {
        tvTitle.setText(text);
        return this;
    }
}
