/*
 * Binds screenshot entries into focusable tiles. Each tile shows its image only when the entry's
 * audit status is 1 and it has a URL; otherwise a cover view is shown. The list passed to the
 * constructor is kept by reference, not copied. Clicks go to a single listener, set through either
 * setter, together with the bound entry and the tile view.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ScreenshotListBean;
import cn.egame.terminal.cloudtv.util.ImageLoadUtil;

import java.util.List;

import unnamed.CollectionUtil;

public class ScreenshotListAdapter extends RecyclerView.Adapter<ScreenshotListAdapter.ScreenshotListHolder> {

    private List<ScreenshotListBean.ImageListBean> imageList;
    private Context context;

    private LayoutInflater inflater;

    private ScreenshotItemClickListener itemClickListener;
    public ScreenshotListAdapter(Context context, List<ScreenshotListBean.ImageListBean> imageListBeans) {
        this.context = context;
        this.imageList = imageListBeans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final ScreenshotListHolder holder, int position) {
        final ScreenshotListBean.ImageListBean imageBean = imageList.get(position);
        // A null entry clears the image and click listener and shows the cover before returning.
        if (imageBean == null) {
            holder.ivItemMyScreenshot.setImageDrawable(null);
            holder.itemCover.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
            return;
        }

        int auditStatus = imageBean.getAudit_status();
        String url = imageBean.getUrl();

        //审核通过，加载资源
        if (auditStatus == 1 && !TextUtils.isEmpty(url)) {
            // Only status 1 with a non-empty URL loads the image; any other status, or an empty
            // URL, leaves the cover visible.
            ImageLoadUtil.getInstance().loadUrlImage(context, url, holder.ivItemMyScreenshot);
            holder.itemCover.setVisibility(View.GONE);
        } else {
            holder.itemCover.setVisibility(View.VISIBLE);//遮罩
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //item 点击
                if (itemClickListener != null) {
                    // The listener is read at click time, so one set after binding still gets
                    // clicks; with none set the click does nothing.
                    itemClickListener.onItemClick(imageBean, holder.itemView);
                }
            }
        });

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus scales the tile straight to 112% with no animation, and losing focus sets
                // it back to 100%.
                if (hasFocus) {
                    v.setScaleX(1.12f);
                    v.setScaleY(1.12f);
                } else {
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                }
            }
        });

    }

    @Override
    public ScreenshotListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_screenshot_list, parent, false);
        return new ScreenshotListHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when CollectionUtil.isEmpty reports the list as empty; otherwise it returns
        // the size, for example 9 for nine entries.
        if (CollectionUtil.isEmpty(imageList)) {
            return 0;
        }
        return imageList.size();
    }


    public class ScreenshotListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_my_screenshot)
        public ImageView ivItemMyScreenshot;
        @BindView(R.id.item_cover)
        public TextView itemCover;

        public ScreenshotListHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills ivItemMyScreenshot and itemCover through the matching
            // _ViewBinding class and fails if either id is missing from the item layout.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * item点击回调
     */
    public interface ScreenshotItemClickListener {
        void onItemClick(ScreenshotListBean.ImageListBean bean, View rootView);
    }

    /**
     * Adds no methods; it is a second type that setOnItemClickListener accepts.
     */
    public interface OnItemClickListener extends ScreenshotItemClickListener {
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Both setters write the same field, so the most recent call wins whichever name was used;
        // passing null stops click delivery.
        setItemClickListener(itemClickListener);
    }

    public void setItemClickListener(ScreenshotItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
