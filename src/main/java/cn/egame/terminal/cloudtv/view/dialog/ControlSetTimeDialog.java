/*
 * A numeric keypad dialog for entering a custom lock duration as a whole number from 1 to 600 and
 * passing it to a TimeCallback. It reuses the dialog_control_set layout, with the layout's
 * password view as the number field and a lock-duration prompt in the tip view. Digits come from
 * the KeyBoardNumAdapter grid through onKeyPressed and from hardware number keys through
 * onKeyDown. Typing has no length cap, and onConfirm does every range check before calling
 * onTimeSelected and dismissing. A listener must be set before a valid confirm, since onConfirm
 * calls it directly.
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

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.user.adapter.KeyBoardNumAdapter;

import java.util.Arrays;
import java.util.List;

import unnamed.ToastUtil;

public class ControlSetTimeDialog extends Dialog {

    public static final String DEL_KEY = "del";
    public static final String RESET_KEY = "reset";
    private Context context;
    private Button confirmButton;
    private TextView inputView;
    private TextView tipView;
    private RecyclerView keyboardRecycler;
    // 按键值
    private List<String> keyLabels = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", DEL_KEY, "9", "0",
            RESET_KEY);

    private TimeCallback listener;
    /**
     * Last text written by appendDigit or read by onConfirm. inputView's text is what counts.
     */
    private String timeText;


    /**
     * Clears the whole entry. Unlike the password dialog, it sets no hint.
     */
    private void resetInput() {
        inputView.setText("");
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // On key-down, Back dismisses the dialog, and the event still goes on to default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.dispatchKeyEvent(event);
    }


    public void setListener(TimeCallback listener) {
        this.listener = listener;
    }

    /**
     * Writes the given text into the number field, not the tip view. Before onCreate it does
     * nothing, since inputView is still null.
     */
    public void setTitleText(String time) {
        if (inputView != null) {
            inputView.setText(time);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_control_set);

        confirmButton = findViewById(R.id.confirmButton);
        tipView = findViewById(R.id.tipView);
        // In this dialog the layout's password view shows the duration being typed.
        inputView = findViewById(R.id.passwordView);

        // Replaces the layout's tip with the lock-duration prompt.
        tipView.setText("设置自定义锁定时长");

        keyboardRecycler = findViewById(R.id.keyboardRecycler);
        // Four columns over the twelve labels give the rows 1-4, 5-8, then del, 9, 0, reset.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        keyboardRecycler.setLayoutManager(layoutManager);
        keyboardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, @NonNull RecyclerView.State state) {
                // Same spacing on every side of each key, read from resources on each call.
                int space = context.getResources().getDimensionPixelSize(2131165537);
                outRect.set(space, space, space, space);
            }
        });
        KeyBoardNumAdapter adapter = new KeyBoardNumAdapter(context, keyLabels);
        adapter.setListener(this::onKeyPressed);
        keyboardRecycler.setAdapter(adapter);


        confirmButton.setOnClickListener(view -> onConfirm(view));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Maps hardware keys 0-9 onto appendDigit, the same path grid taps use; super is always
        // called afterwards.
        switch (event.getKeyCode()) {
            // 0-9 数字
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
     * Checks run in order: empty, more than three characters, then zero or above 600. For example,
     * "0600" stops at the length test, "600" passes, and "000" parses to 0 and is rejected. Only
     * digits can be typed, and with at most three parseInt always gets a valid number.
     */
    private void onConfirm(View view) {
        timeText = inputView.getText().toString();
        if (TextUtils.isEmpty(timeText)) {
            ToastUtil.show("请输入锁定时长", true);
            return;
        }
        if (timeText.length() > 3) {
            ToastUtil.show("自定义时长范围为1-600", true);
            return;
        }
        int time = Integer.parseInt(timeText);
        if (time > 600 || time == 0) {
            ToastUtil.show("自定义时长范围为1-600", true);
            return;
        }
        // The listener must be set, since there is no null check. The dialog closes only after a
        // valid value.
        listener.onTimeSelected(time);
        dismiss();
    }

    /**
     * No length limit while typing; long values are caught only on confirm. Leading zeros are
     * kept, so "0" then "5" gives "05", which parses as 5.
     */
    private void appendDigit(String number) {
        String old = inputView.getText().toString().trim();
        timeText = old + number;
        inputView.setText(timeText);

    }

    private void deleteDigit() {
        // An empty field has nothing to remove. Otherwise the last character is dropped.
        if (TextUtils.isEmpty(inputView.getText())) {
            return;
        }
        CharSequence sequence = inputView.getText();
        if (sequence.length() >= 1) {
            inputView.setText(sequence.subSequence(0, sequence.length() - 1));
        }
    }


    /**
     * Receives the checked duration, which is always from 1 to 600.
     */
    public interface TimeCallback {
        void onTimeSelected(int time);
    }

    public ControlSetTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Both constructors store context, which onCreate reads.
     */
    public ControlSetTimeDialog(@NonNull Context context) {
        this(context, R.style.control_dialog_style);
        this.context = context;
    }

}
