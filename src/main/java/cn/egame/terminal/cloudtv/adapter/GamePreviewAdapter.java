/*
 * Pages through a game's screenshots in a ViewPager. Each page is inflated when the pager asks for
 * it, its image is loaded by Glide from the item's URL with a fallback image on failure, and it is
 * removed again in destroyItem. instantiateItem returns the page view itself as the key object, so
 * isViewFromObject is an identity check. Both the pager and its pages are made unfocusable.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ScreenShotBean;
import cn.egame.terminal.cloudtv.view.SquareImageView;

import java.util.List;

import com.bumptech.glide.Glide;

public class GamePreviewAdapter extends PagerAdapter {

    /**
     * The caller's list, kept by reference; its size is the page count.
     */
    private List<ScreenShotBean> items;

    private Context context;

    private LayoutInflater inflater;

    public GamePreviewAdapter(Context context, List<ScreenShotBean> pictures) {
        this.context = context;
        items = pictures;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_game_preview, container, false);
        SquareImageView imageView = view.findViewById(R.id.squareImageView_picture_item);
        Glide.with(context).load(items.get(position).pictureUrl).error(R.mipmap.bg_banner_err).into(imageView);
        // The page is inserted at child index 0 of the pager.
        container.addView(view, 0);
        // Focus is turned off on both the pager and the page so that D-pad focus does not land on
        // the screenshots. The container call repeats for every page, although it is the same
        // pager each time.
        container.setFocusable(false);
        view.setFocusable(false);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
