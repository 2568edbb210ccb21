/*
 * Tells the user that the client will lock after a given number of minutes, with one button that
 * only closes the dialog. The minutes are stored at construction and can be changed through
 * updateMinutes at any time. onCreate binds the views and writes the message.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

public class SetTimeSuccseeDialog extends Dialog {
    @BindView(R.id.tv_middle)
    public TextView tvMiddle;
    @BindView(R.id.tv_btnSure)
    public TextView tvBtnSure;
    private Context context;
    private int minutes;

    public SetTimeSuccseeDialog(@NonNull Context context,int minutes) {
        super(context, R.style.dialog_theme);
        this.context=context;
        this.minutes=minutes;
    }

    private void initViews(){
        // The minute count is followed by a fixed Chinese sentence, so 30 gives "30分钟后，客户端将锁定".
        // updateMinutes builds the same text, so the two must change together.
        tvMiddle.setText(minutes+"分钟后，客户端将锁定");
        tvBtnSure.setOnClickListener(this::onSureClick);
    }

    private void onSureClick(View v){
      // No callback is made; the button only closes the dialog.
      dismiss();
    }

    /**
     * Before onCreate tvMiddle is null, so the value is kept in the minutes field
     * and shown when the dialog is created.
     */
    public void updateMinutes(int minutes){
        this.minutes=minutes;
        if (tvMiddle != null){
            tvMiddle.setText(minutes+"分钟后，客户端将锁定");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_time_succsee_layout);
        ButterKnife.bind(this);
        initViews();
    }
}
