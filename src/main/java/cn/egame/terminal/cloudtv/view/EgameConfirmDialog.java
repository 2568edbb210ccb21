/*
 * Builds a full-screen confirmation dialog with a title, a message and up to three clickable
 * button rows, each holding a text view for its label. The constructor applies the theme and
 * layout and binds the annotated fields through ButterKnife. It then gives each row a button
 * background from DrawableFactory and stretches the window to the display size with the fullscreen
 * flag. Chained setters fill in the texts. setConfirmButton and setCancelButton map to buttons one
 * and two, and setMessage maps to setMessageText.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import unnamed.DrawableFactory;

/**
 * 自定义消息对话框
 */

public class EgameConfirmDialog extends Dialog {

    @Bind(2131296446)
    TextView tvTitle;
    @Bind(2131296445)
    TextView tvMsg;

    @Bind(2131296442)
    LinearLayout btnOne;
    @Bind(2131296444)
    LinearLayout btnTwo;
    @Bind(2131296443)
    LinearLayout btnThree;

    @Bind(2131296439)
    TextView tvBtnOne;
    @Bind(2131296441)
    TextView tvBtnTwo;
    @Bind(2131296440)
    TextView tvBtnThree;

    public EgameConfirmDialog(Context context) {
        super(context, 2131689823);
        setContentView(2131427428);
        // Must come after setContentView, since the views are looked up in the content just set;
        // applyButtonBackgrounds in turn needs the bound fields.
        ButterKnife.bind(this);
        applyButtonBackgrounds();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager or a window, the dialog keeps the size and flags from its theme.
        if (null != wm) {
            Display d = wm.getDefaultDisplay();
            Window window = getWindow();
            if (null != window) {
                android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
                p.height = d.getHeight();
                p.width = d.getWidth();
                window.setAttributes(p);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);  //设置全屏
            }
        }
    }


    public void applyButtonBackgrounds() {
        ViewCompat.setBackground(btnOne, DrawableFactory.createButtonBackground(getContext()));
        ViewCompat.setBackground(btnTwo, DrawableFactory.createButtonBackground(getContext()));
        ViewCompat.setBackground(btnThree, DrawableFactory.createButtonBackground(getContext()));
    }

    public EgameConfirmDialog setTitleText(CharSequence text) {
        tvTitle.setText(text);
        return this;
    }

    public EgameConfirmDialog setMessageText(CharSequence text) {
        tvMsg.setText(text);
        return this;
    }

    public EgameConfirmDialog setMessage(CharSequence text) {
        return setMessageText(text);
    }

    public EgameConfirmDialog setConfirmButton(CharSequence text, View.OnClickListener listener) {
        return setButtonOne(text, listener);
    }

    public EgameConfirmDialog setCancelButton(CharSequence text, View.OnClickListener listener) {
        return setButtonTwo(text, listener);
    }

    public EgameConfirmDialog setButtonOne(CharSequence text, View.OnClickListener listener) {
        btnOne.setVisibility(View.VISIBLE);
        tvBtnOne.setText(text);
        // Only button one takes focus, so with a remote or D-pad it starts selected; the row is
        // made visible first because a hidden view cannot take focus.
        btnOne.requestFocus();
        btnOne.setOnClickListener(listener);
        return this;
    }


    public EgameConfirmDialog setButtonTwo(CharSequence text, View.OnClickListener listener) {
        btnTwo.setVisibility(View.VISIBLE);
        tvBtnTwo.setText(text);
        // The listener goes on the row layout rather than tvBtnTwo, so the whole row takes the
        // click; nothing here dismisses the dialog.
        btnTwo.setOnClickListener(listener);
        return this;
    }

    public EgameConfirmDialog setButtonThree(CharSequence text, View.OnClickListener listener) {
        btnThree.setVisibility(View.VISIBLE);
        tvBtnThree.setText(text);
        btnThree.setOnClickListener(listener);
        return this;
    }

}
