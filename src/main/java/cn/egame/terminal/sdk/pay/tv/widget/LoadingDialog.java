package cn.egame.terminal.sdk.pay.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading indicator laid over the whole screen of an activity: a spinner with a message. show()
 * puts it on the screen, setVisibility hides or shows it again.
 */
public class LoadingDialog extends FrameLayout {
    public String message = "加载中...";
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(message);
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Takes the current message and puts the indicator on the screen. */
    public void init() {
        messageView.setText(message);
        if (getParent() == null && getContext() instanceof Activity) {
            ((Activity) getContext()).addContentView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void show() {
        init();
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        show();
    }

    public void setLoadingVisibility(int visibility) {
        setVisibility(visibility);
    }
}
