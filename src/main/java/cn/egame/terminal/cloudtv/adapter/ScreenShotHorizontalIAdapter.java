/*
 * Shows screenshot thumbnails, loading each image URL with Glide into its cell and passing each
 * cell's focus and click to the listener. The constructor and updateData both copy the given
 * items, so the caller's list can change without affecting this one.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ScreenshotListBean;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 我的截图底部的横向缩略图列表。获得焦点回调 onItemSelected，点击回调 onItemClick。
 */
public class ScreenShotHorizontalIAdapter extends RecyclerView.Adapter<ScreenShotHorizontalIAdapter.ShotHolder> {

    private final Context context;
    private final List<ScreenshotListBean.ImageListBean> list = new ArrayList<>();
    private final OnItemListener listener;

    public ScreenShotHorizontalIAdapter(Context context, List<ScreenshotListBean.ImageListBean> list, OnItemListener listener) {
        this.context = context;
        this.listener = listener;
        // A null list leaves the adapter empty.
        if (list != null) {
            this.list.addAll(list);
        }
    }

    /**
     * Replaces all items, and a null argument clears them; then every cell rebinds.
     */
    public void updateData(List<ScreenshotListBean.ImageListBean> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ShotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShotHolder(LayoutInflater.from(context).inflate(R.layout.item_screenshot_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(ShotHolder holder, int position) {
        ScreenshotListBean.ImageListBean bean = list.get(position);
        // Glide replaces any pending load for this ImageView, so a recycled cell does not end up
        // showing an earlier thumbnail.
        Glide.with(context).load(bean.getUrl()).into(holder.thumb);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // There is no null check here, so the listener given to the constructor must not
                // be null.
                listener.onItemSelected(bean);
            }
        });
        holder.itemView.setOnClickListener(v -> listener.onItemClick(bean));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ShotHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        ShotHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.img_screenshot_thumb);
        }
    }

    public interface OnItemListener {
        void onItemClick(ScreenshotListBean.ImageListBean itemBean);

        void onItemSelected(ScreenshotListBean.ImageListBean itemBean);
    }
}
