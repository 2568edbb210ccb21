// Stand-in for com.open.leanback.widget.VerticalGridView (unserved leanback fork): a vertical
// BaseGridView.
package com.open.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalGridView extends BaseGridView {

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        // Leanback reads grid attributes from attrs here; this stub ignores them.
        super(context, attrs, defStyle, VERTICAL);
    }

    public void setVerticalSpacing(int spacing) {
        setItemSpacing(spacing);
    }
}
