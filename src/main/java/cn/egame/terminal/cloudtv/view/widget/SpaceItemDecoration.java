/*
 * Adds a fixed gap between consecutive items of a vertical or horizontal RecyclerView list,
 * converting the dp size to pixels once at construction.
 */
package cn.egame.terminal.cloudtv.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

    private int spaceSize;
    private int orientation;

    /**
     * @param orientation {@link RecyclerView#VERTICAL} or {@link RecyclerView#HORIZONTAL}
     */
    public SpaceItemDecoration(Context context, float space, int orientation) {
        // Any orientation other than these two constants throws IllegalArgumentException.
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL)
            throw new IllegalArgumentException("请输入正确的参数！");

        this.spaceSize = DensityUtils.dpToPx(context, space);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            // The first adapter item gets no offset, so gaps sit only between items: three items
            // get a gap above the second and the third.
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.top = spaceSize;
        } else if (orientation == RecyclerView.HORIZONTAL) {
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.left = spaceSize;
        }
    }

}
