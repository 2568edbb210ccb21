/*
 * Keeps the card-selected listener in a field and hands it to a HomeVerticalAdapter from both
 * setOnItemSelected and setAdapter. Whichever of the two calls comes second completes the link.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.adapter.HomeVerticalAdapter;

import com.open.leanback.widget.VerticalGridView;

/**
 * 竖向频道列表（每行一个频道的卡片）。选中卡片的监听交给 HomeVerticalAdapter，
 * 先设监听还是先设 adapter 都可以。type 区分列表用在哪个页面（1 为个人中心）。
 */
public class EgameVerticalGridView extends VerticalGridView {

    private int type;
    private HomeVerticalAdapter.OnCardClickListener onItemSelected;

    public EgameVerticalGridView(Context context) {
        super(context);
    }

    public EgameVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EgameVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemSelected(HomeVerticalAdapter.OnCardClickListener listener) {
        this.onItemSelected = listener;
        // If an adapter is already attached, it gets the listener now; otherwise the field holds
        // it until setAdapter.
        if (getAdapter() instanceof HomeVerticalAdapter) {
            ((HomeVerticalAdapter) getAdapter()).setOnItemSelected(listener);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A listener stored earlier is passed on before the adapter is attached; adapters of any
        // other type get nothing.
        if (onItemSelected != null && adapter instanceof HomeVerticalAdapter) {
            ((HomeVerticalAdapter) adapter).setOnItemSelected(onItemSelected);
        }
        super.setAdapter(adapter);
    }
}
