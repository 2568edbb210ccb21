/*
 * Shows a dialog with a background image loaded from a URL and two text buttons, and passes each
 * button press and the Back key to callbacks the caller supplies. The URL is stored by the
 * constructor and used only in onCreate. onCreate inflates the layout, binds the three views
 * through ButterKnife and then runs setupViews, which wires the clicks, loads the image and sets
 * circle-tint backgrounds. The click handlers call their listeners directly, so setKnowListener
 * and setNoRemindListener are expected to be called before the buttons can be pressed.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.util.ImageLoadUtil;

import unnamed.ShapeDrawables;

public class HandlerDetailsDialog extends Dialog {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    /**
     * Target of the image load in setupViews.
     */
    @BindView(R.id.shoubing_backgroud)
    public ImageView mShoubingBackgroud;
    @BindView(R.id.tv_know)
    public TextView mTvKnow;
    @BindView(R.id.tv_no_remind)
    public TextView mTvNoRemind;

    private Context context;
    private String picUrl;
    private KnowListener knowListener;
    private NoRemindListener noRemindListener;
    private DismissListener dismissListener;

    /**
     * Only stores the arguments, because the views do not exist until onCreate, where picUrl is
     * applied.
     */
    public HandlerDetailsDialog(@NonNull Context context,String picUrl) {
        super(context, R.style.dialog_theme);
        this.context=context;
        this.picUrl=picUrl;
    }

    /**
     * Runs after ButterKnife.bind, so all three bound fields are set here.
     */
    private void setupViews() {
        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                knowListener.onKnow();
            }
        });
        mTvNoRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noRemindListener.onNoRemind();
            }
        });

        // The image is loaded with the dialog's own context into the bound background view.
        ImageLoadUtil.getInstance().loadImage(context,picUrl,mShoubingBackgroud);

        ViewCompat.setBackground(mTvKnow, ShapeDrawables.createCircleTintSelector(context));
        ViewCompat.setBackground(mTvNoRemind, ShapeDrawables.createCircleTintSelector(context));
    }

    public void setKnowListener(KnowListener onKnow) {
        this.knowListener = onKnow;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent keyEvent) {
        // Back key pressed: notify the listener and close the dialog
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && this.dismissListener != null) {
            this.dismissListener.onDismiss();
            this.dismiss();
            // Returning true consumes the event, so the default Back handling does not run again
            // after dismiss.
            return true;
        }
        // Any other key, or Back when no dismiss listener is set, gets the default Dialog
        // handling.
        return super.dispatchKeyEvent(keyEvent);
    }

    public void setNoRemindListener(NoRemindListener onNoRemind) {
        this.noRemindListener = onNoRemind;
    }

    public void setDismissListener(DismissListener onDismiss) {
        this.dismissListener = onDismiss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_handle_details_layout);
        // Must follow setContentView so the views exist, and must come before setupViews, which
        // uses them.
        ButterKnife.bind(this);
        setupViews();
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface KnowListener {
        void onKnow();
    }

    public interface NoRemindListener {
        void onNoRemind();
    }
}
