// Stand-in for com.open.leanback.widget.Presenter (unserved leanback fork): makes the view of an
// item and binds an item to it; ItemBridgeAdapter calls it for each row of a grid.
package com.open.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class Presenter {

    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder viewHolder, Object item);

    public abstract void onUnbindViewHolder(ViewHolder viewHolder);
}
