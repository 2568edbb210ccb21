/*
 * A modal numeric keypad dialog that sets, checks or changes a four-digit control password kept
 * through PreferenceUtil. Digits come from the on-screen KeyBoardNumAdapter grid through
 * onKeyPressed and from hardware number keys through onKeyDown. Both paths feed appendDigit and
 * deleteDigit, and passwordView holds the entry. setVerifyMode calls refreshHint, which reads the
 * stored password and picks isChangePass and the tip text. onConfirm then branches on verifyMode,
 * isChangePass and isChanging to check, store or change the password. setVerifyMode should run
 * after onCreate, since refreshHint writes to tipView, which onCreate looks up.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.user.adapter.KeyBoardNumAdapter;

import com.cloud.cybersdk.R;

import java.util.Arrays;
import java.util.List;

import unnamed.Logger7;
import unnamed.PreferenceUtil;
import unnamed.ToastUtil;

public class ControlSetPassDialog extends Dialog {

    /**
     * Exact length onConfirm accepts. appendDigit caps typing at the same four characters with its
     * own check of 3.
     */
    private static final int PASSWORD_LENGTH = 4;
    /**
     * Labels the adapter reports for the delete and clear keys. onKeyPressed matches these before
     * treating any other label as a digit.
     */
    public static final String DEL_KEY = "del";
    public static final String RESET_KEY = "reset";

    private Context context;
    // 当前状态
    private boolean verifyMode = false;
    private Button confirmButton;
    private TextView passwordView;
    private TextView tipView;
    private RecyclerView keyboardRecycler;
    // 按键值
    private List<String> keyLabels = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", DEL_KEY, "9", "0",
            RESET_KEY);

    private PassCallback listener;
    /**
     * Copy of the stored password taken by refreshHint. onConfirm compares against this copy, so
     * it is only as current as the last setVerifyMode call.
     */
    private String savedPassword;
    /**
     * Scratch copy of the field text that appendDigit and onConfirm overwrite; passwordView's text
     * is what counts.
     */
    private String inputText;
    /**
     * True when refreshHint found a stored password. It makes onConfirm check the old password
     * instead of storing a first one.
     */
    private boolean isChangePass;
    /**
     * Second step of the change flow. It is set once the old password matched, so the next confirm
     * stores the new entry, and cleared after storing.
     */
    private boolean isChanging = false;


    /**
     * The null check lets this run before onCreate has looked up passwordView.
     */
    public void clearInput() {
        if (passwordView != null) {
            passwordView.setText("");
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // On key-down, Back dismisses the dialog directly, and the event still goes on to default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Chooses the flow and starts it fresh: clears typed digits and re-reads the stored password
     * through refreshHint. Call it again whenever the stored password may have changed, because
     * onConfirm uses the copy taken here.
     */
    public void setVerifyMode(boolean isSubmitVerify) {
        verifyMode = isSubmitVerify;
        clearInput();
        refreshHint();
    }

    /**
     * Three cases. Verify mode with a stored password asks for the existing one. No stored
     * password, in either mode, asks for a new four-digit one. Set mode with a stored password
     * asks for the old password to begin a change. Example: verifyMode false with "1234" stored
     * gives isChangePass true and the old-password prompt.
     */
    private void refreshHint() {
        savedPassword = PreferenceUtil.getControlPassword();
        Logger7.log("mPassWord", "mSavePassWord==" + savedPassword);
        if (verifyMode && tipView != null && !TextUtils.isEmpty(savedPassword)) {
            isChangePass = true;//原密码校验
            tipView.setText("请输入已有密码");
        } else if (TextUtils.isEmpty(savedPassword)) {
            isChangePass = false;
            tipView.setText("请设置4位数密码");
        } else {
            isChangePass = true;
            tipView.setText("请输入原密码");
        }
        // Moves focus to the keypad grid so directional keys start on the keys.
        if (keyboardRecycler != null) {
            keyboardRecycler.requestFocus();
        }
        // Resets the tip colour, which onConfirm switches to an error colour after a wrong old
        // password.
        tipView.setTextColor(context.getResources().getColor(R.color.white));
    }


    public void setListener(PassCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.dialog_control_set);

        // These lookups depend on the layout inflated by setContentView just above.
        confirmButton = findViewById(R.id.confirmButton);
        tipView = findViewById(R.id.tipView);
        passwordView = findViewById(R.id.passwordView);
        keyboardRecycler = findViewById(R.id.keyboardRecycler);

        // Four columns over the twelve labels give three rows: 1-4, 5-8, then del, 9, 0, reset.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        keyboardRecycler.setLayoutManager(layoutManager);
        keyboardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, @NonNull RecyclerView.State state) {
                // Puts the same spacing on all four sides of every key. The dimension is read from
                // resources on each call.
                int space = context.getResources().getDimensionPixelSize(2131165537);
                outRect.set(space, space, space, space);
            }
        });
        KeyBoardNumAdapter adapter = new KeyBoardNumAdapter(context, keyLabels);
        // Key taps come back as a label and view pair into onKeyPressed.
        adapter.setListener(this::onKeyPressed);
        keyboardRecycler.setAdapter(adapter);

        confirmButton.setOnClickListener(view -> onConfirm(view));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Maps hardware keys 0-9 onto appendDigit, so number keys and the grid share the
        // four-digit cap. Other keys get only default handling, and super is always called
        // afterwards.
        switch (event.getKeyCode()) {
            //0-9数字
            case KeyEvent.KEYCODE_0:
                appendDigit("0");
                break;
            case KeyEvent.KEYCODE_1:
                appendDigit("1");
                break;
            case KeyEvent.KEYCODE_2:
                appendDigit("2");
                break;
            case KeyEvent.KEYCODE_3:
                appendDigit("3");
                break;
            case KeyEvent.KEYCODE_4:
                appendDigit("4");
                break;
            case KeyEvent.KEYCODE_5:
                appendDigit("5");
                break;
            case KeyEvent.KEYCODE_6:
                appendDigit("6");
                break;
            case KeyEvent.KEYCODE_7:
                appendDigit("7");
                break;
            case KeyEvent.KEYCODE_8:
                appendDigit("8");
                break;
            case KeyEvent.KEYCODE_9:
                appendDigit("9");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delete and reset are matched first; any other label is appended as a digit.
     */
    private void onKeyPressed(String label, View view) {
        if (DEL_KEY.equals(label)) {
            deleteDigit();
        } else if (RESET_KEY.equals(label)) {
            resetInput();
        } else {
            appendDigit(label);
        }
    }

    /**
     * In verify mode, an existing password must match, and then the listener fires and the dialog
     * closes; otherwise a toast shows and the entry stays. With no stored password, the entry
     * becomes the password. Outside verify mode, a first password is stored at once, while a
     * change takes two confirms: the old password, then the new one.
     */
    private void onConfirm(View view) {
        inputText = passwordView.getText().toString();
        // A short entry such as "123" fails here and stays in the field so it can be completed.
        if (TextUtils.isEmpty(inputText) || inputText.length() != PASSWORD_LENGTH) {
            ToastUtil.show("密码为四位数字组合", true);
            return;
        }
        Logger7.log("mPassWord", "isChangePass==" + isChangePass + "    isChangeIng==" + isChanging);
        // 校验模式
        if (verifyMode) {
            if (isChangePass) {//设置过密码，提交时是校验原密码
                // Compared with the copy taken by refreshHint, not a fresh read from
                // PreferenceUtil.
                if (inputText.equals(savedPassword)) {
                    passwordView.setText("");
                    if (listener != null) listener.onPassConfirmed();
                    confirmButton.clearFocus();
                    dismiss();
                } else {
                    ToastUtil.show("您输的密码有误", true);
                    return;
                }
            } else {
                //第一次未设置过,设置时用户输入后点击确认
                PreferenceUtil.setControlPassword(inputText);
                passwordView.setText("");
                if (listener != null) listener.onPassConfirmed();
                confirmButton.clearFocus();
                dismiss();
            }

            return;
        }
        // 如果是修改密码，输入原密码
        if (isChangePass) {
            // An earlier confirm matched the old password, so this entry is stored as the new one.
            if (isChanging) {//修改密码流程
                isChanging = false;
                PreferenceUtil.setControlPassword(inputText);
                passwordView.setText("");
                ToastUtil.show("密码修改成功~", true);
                if (listener != null) listener.onPassConfirmed();
                confirmButton.clearFocus();
                dismiss();
            } else {
                // 第一次进入流程，有密码提示输入原密码
                if (inputText.equals(savedPassword)) {
                    // The old password matched. The dialog stays open, clears the field and waits
                    // for the new password on the next confirm.
                    isChanging = true;
                    tipView.setText("请输入新密码");
                    tipView.setTextColor(context.getResources().getColor(R.color.white));
                    passwordView.setText("");
                } else {
                    // A wrong old password leaves the entry in the field and shows the error in
                    // the tip view. refreshHint or a later match resets its colour.
                    tipView.setText("原密码错误！请重新输入");
                    tipView.setTextColor(context.getResources().getColor(2131099875));
                    isChanging = false;
                }
            }

        } else {
            // 如果没有密码，设置并输入密码。
            Logger7.log("mPassWord", "mTvPass---" + inputText);
            // With no stored password, the first four-digit entry becomes the password.
            PreferenceUtil.setControlPassword(inputText);
            passwordView.setText("");
            if (listener != null) listener.onPassConfirmed();
            confirmButton.clearFocus();
            dismiss();
        }

    }

    /**
     * Adds one character only while the trimmed field holds at most three, so the field never
     * passes PASSWORD_LENGTH. For example, "123" plus "4" gives "1234", and a fifth key only shows
     * a toast.
     */
    private void appendDigit(String number) {
        String old = passwordView.getText().toString().trim();
        if (old.length() <= 3) {
            inputText = old + number;
            passwordView.setText(inputText);
        } else {
            ToastUtil.show("密码为四位数字组合", false);
        }

    }

    private void deleteDigit() {
        // An empty field has nothing to remove. Otherwise the last character is dropped.
        if (TextUtils.isEmpty(passwordView.getText())) {
            return;
        }
        CharSequence sequence = passwordView.getText();
        if (sequence.length() >= 1) {
            passwordView.setText(sequence.subSequence(0, sequence.length() - 1));
        }
    }

    /**
     * Clears the whole entry and sets the field's hint, unlike deleteDigit, which removes one
     * character.
     */
    private void resetInput() {
        passwordView.setText("");
        passwordView.setHint("请设置密码");
    }


    /**
     * Fired once a password has been checked, stored or changed, just before the dialog dismisses.
     */
    public interface PassCallback {
        void onPassConfirmed();
    }

    /**
     * The theme is passed straight to Dialog; the one-argument constructor supplies
     * control_dialog_style.
     */
    public ControlSetPassDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Both constructors store context, which onCreate and refreshHint read.
     */
    public ControlSetPassDialog(@NonNull Context context) {
        this(context, R.style.control_dialog_style);
        this.context = context;
    }

}
