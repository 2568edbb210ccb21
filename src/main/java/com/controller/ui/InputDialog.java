/*
 * Bottom-anchored text input dialog that forwards what the user types to a HidKeyboardDevice. The
 * field always starts with a zero-width U+FEFF marker. Deleting that marker drops the length to
 * zero, which sends a backspace press and release to the device; the marker is then put back.
 * submit strips the marker, encodes the text with PacketEncoder, sends it and dismisses.
 */
package com.controller.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.controller.gamepad.GamepadResources;
import com.controller.utils.PacketEncoder;

import unnamed.HidKeyboardDevice;

public class InputDialog extends Dialog {

    /**
     * Field length seen on the previous change. It starts at 1 for the marker and is used to
     * detect the field becoming empty.
     */
    public int textLength = 0;
    public final EditText inputField;
    private Context context;
    private HidKeyboardDevice hidDevice;

    public InputDialog(@NonNull Context context) {
        super(context, GamepadResources.style.LPKeyboardStyle);
        this.context = context;
        this.hidDevice = new HidKeyboardDevice();

        Window window = getWindow();
        View contentView = LayoutInflater.from(this.context).inflate(GamepadResources.layout.vrviu_input, null);

        inputField = contentView.findViewById(GamepadResources.id.et_input);
        inputField.setFocusable(true);//设置输入框可聚集
        // The watcher is attached later, so this setText fires no callback, and textLength is
        // bumped by hand to match.
        inputField.setText("\uFEFF");//初始一个零宽字符
        textLength++;
        // The 128-character limit counts the marker.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
        inputField.setFocusableInTouchMode(true);//设置输入框可以点击
        inputField.setSingleLine();//仅单行输入
        inputField.requestFocus();//自动获取焦点

        Button submitButton = contentView.findViewById(GamepadResources.id.btn_input_ensure);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int currentLength = text.length();
                // Only a drop to zero sends backspace. For example, deleting the lone marker takes
                // the length from 1 to 0 and sends it. Deleting visible characters from
                // marker+"ab" does not, since the marker remains.
                if (currentLength < textLength && currentLength == 0) {
                    //文本被删空时发送退格键
                    handleBackspace();
                }
                textLength = currentLength;
                // Removes stray markers and puts one at the front. setText re-enters this method
                // with length 1, which updates textLength to 1, finds the marker in front and only
                // moves the cursor, so the loop ends after one extra pass.
                if (!text.startsWith("\uFEFF")) {
                    text = "\uFEFF" + text.replace("\uFEFF", "");
                    inputField.setText(text);
                }
                if (text.equals("\uFEFF")) {
                    refreshCursor(inputField);
                }
            }
        });

        window.setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Window width is the display width and height a fixed 200px.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        lp.height = 200;
        setContentView(contentView, lp);

    }

    private void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    private void handleBackspace() {
        sendBackspace();
    }

    private void refreshCursor(EditText viewById) {
        moveCursorToEnd(viewById);
    }

    /**
     * Sends key code 8 with 3 and then 4 as the second argument, 50 ms apart. It is called from
     * the text watcher, so the sleep blocks the UI thread. If the sleep is interrupted, the stack
     * trace is printed and the second event is still sent.
     */
    private void sendBackspace() {
        //依次发送退格键的按下与抬起
        if (hidDevice != null) {
            short backKey = (short) 8;
            hidDevice.sendKeyEvent(backKey, (byte) 3, (byte) 0x0);
            try {
                // 线程等待
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hidDevice.sendKeyEvent(backKey, (byte) 4, (byte) 0x0);
        }
    }

    /**
     * 提交输入框内容
     */
    public void submit() {
        //编码后发送输入内容
        String inputText = inputField.getText().toString().replace("\uFEFF", "");
        // When only the marker was present, nothing is sent, but the dialog still dismisses.
        // getBytes uses the platform default charset.
        if (!TextUtils.isEmpty(inputText)) {
            byte[] tempBytes = PacketEncoder.encode(inputText.getBytes());
            if (hidDevice != null) {
                hidDevice.sendData(tempBytes);
            }
        }
        dismiss();
    }

}
