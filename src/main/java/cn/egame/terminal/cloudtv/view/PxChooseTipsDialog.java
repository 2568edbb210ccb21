/*
 * A tips dialog that shows a message with either two buttons (open VIP and acknowledge) or a
 * single acknowledge button. The content and mode are fixed in the constructor; the views are
 * inflated, bound and configured only in onCreate. Both acknowledge buttons dismiss the dialog.
 * The open-VIP button only calls the listener, so setOpenVipListener must be called before that
 * button can be clicked.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cloud.cybersdk.R;

import unnamed.TextAutoSizer;

public class PxChooseTipsDialog extends Dialog {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SINGLE = 1;
    private Context context;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(2131297074)
    TextView mTvOpenVip;
    @Bind(2131297057)
    TextView mTvKnow;
    @Bind(2131297058)
    TextView tvKnowType2;
    private String content;
    /**
     * MODE_SINGLE shows only tvKnowType2; any other value shows the open-VIP and acknowledge pair.
     */
    private int mode;
    private OpenVipListener listener;

    public PxChooseTipsDialog(@NonNull Context context, String content, int mode) {
        super(context, 2131689843);
        this.context = context;
        this.content = content;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427411);
        // Binding comes after setContentView and before the setup methods, because both setup
        // methods use the bound fields.
        ButterKnife.bind(this);
        setupButtons();
        setupListeners();
    }

    private void setupListeners() {
        mContent.setText(content);
        mTvOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; whether it closes is left to the listener.
                listener.onOpenVip();
            }
        });
        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvKnowType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupButtons() {
        TextAutoSizer.getInstance().apply(mTvOpenVip);
        TextAutoSizer.getInstance().apply(mTvKnow);
        TextAutoSizer.getInstance().apply(tvKnowType2);
        if (mode == MODE_SINGLE) {
            mTvOpenVip.setVisibility(View.GONE);
            mTvKnow.setVisibility(View.GONE);
            tvKnowType2.setVisibility(View.VISIBLE);
        } else {
            mTvOpenVip.setVisibility(View.VISIBLE);
            mTvKnow.setVisibility(View.VISIBLE);
            tvKnowType2.setVisibility(View.GONE);
        }
        // In two-button mode this gives the open-VIP button initial focus; in single mode that
        // button is gone and cannot take focus.
        mTvOpenVip.requestFocus();
    }

    public void setOpenVipListener(OpenVipListener listener) {
        this.listener = listener;
    }

    public interface OpenVipListener {
        void onOpenVip();
    }
}
