package cn.egame.terminal.cloudtv.baselibrary.view.horizontalview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal carousel of the user guide: a RecyclerView whose items snap one at a time.
 */
public class HorizontalView extends RecyclerView {

    public HorizontalView(Context context) {
        super(context);
    }

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
