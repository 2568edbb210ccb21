/*
 * Shows a titled, scrollable list of text lines with a confirm button, finding its views with
 * findViewById rather than ButterKnife. The views exist only after onCreate, so setContentList
 * must be called after the dialog is created, while setTitle does nothing before then. An optional
 * UpdateListener takes over the confirm button and is also notified on Back; without one, confirm
 * just dismisses the dialog.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import cn.egame.terminal.cloudtv.R;

import unnamed.DensityUtils;

public class SpecialDurationDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Context context;
    private UpdateListener listener;

    /**
     * Uses the default dialog theme, unlike the other dialogs here, which pass dialog_theme.
     */
    public SpecialDurationDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void onConfirmClick(View view){
        // With a listener set, the dialog stays open and closing it is left to the listener.
        if (this.listener != null){
            this.listener.onUpdate();
        }else {
            dismiss();
        }
    }

    // Joins the entries with line breaks, without a trailing one
    public void setContentList(ArrayList<String> dataList){
        StringBuffer stringBuffer = new StringBuffer();
        // For ["a", "b"] this builds "a\nb", and an empty list gives empty text.
        for (int i = 0; i < dataList.size(); i++){
            if (i + 1 == dataList.size()){
                stringBuffer.append(dataList.get(i));
            }else {
                stringBuffer.append(dataList.get(i));
                stringBuffer.append("\n");
            }
        }
        contentView.setText(stringBuffer.toString());
    }

    public void setListener(UpdateListener mListener){
        this.listener = mListener;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent keyEvent) {
        // The listener is notified, but the event still goes on to the default handling, so Back
        // also cancels the dialog, which is cancelable by default.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && this.listener != null) {
            this.listener.onUpdate();
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) with a String version that writes the layout's title
     * view rather than the window title. A call made before onCreate is lost.
     */
    public void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_special_duration_layout);
        contentView = findViewById(R.id.tv_time_content);
        // Caps the content at 350dp, converted to pixels for this screen. Longer text scrolls
        // inside the view through the movement method.
        contentView.setMaxHeight(DensityUtils.dpToPx(context, 350.0F));
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmButton = findViewById(R.id.btn_confirm);
        titleView = findViewById(R.id.tv_title);
        // Confirm starts with focus, so key navigation can press it at once.
        confirmButton.requestFocus();
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public interface UpdateListener {
        void onUpdate();
    }
}
