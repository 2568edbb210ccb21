// Stand-in for com.open.leanback.widget.HorizontalGridView (unserved leanback fork): a
// horizontal BaseGridView.
package com.open.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalGridView extends BaseGridView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        // Leanback reads grid attributes from attrs here; this stub ignores them.
        super(context, attrs, defStyle, HORIZONTAL);
    }

    public void setHorizontalSpacing(int spacing) {
        setItemSpacing(spacing);
    }
}
