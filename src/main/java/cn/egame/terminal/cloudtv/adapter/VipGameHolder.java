/*
 * Holds the cover image view of one game tile on the VIP screen, bound by ButterKnife when the
 * holder is built.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

/**
 * Vip界面的游戏Holder
 */

public class VipGameHolder extends RecyclerView.ViewHolder {

    /**
     * Public so the adapter using this holder can load the cover image straight into it.
     */
    @Bind(R.id.iv_cover)
    public ImageView iv_cover;

    public VipGameHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
