/*
 * Pages a list of PhotoViews in a ViewPager, one view per page, with each view serving as its own
 * page key. Showing a page adds its view to the container, and dropping the page removes it.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import cn.egame.terminal.cloudtv.view.PhotoView;

/**
 * Pages of a picture viewer: one given PhotoView a page, added to the pager when shown.
 */
public class ImageAdapter extends PagerAdapter {
    private final List<PhotoView> views;

    public ImageAdapter(List<PhotoView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal lets the same PhotoView be added again when its page returns, since a view that
        // still has a parent cannot be added to another.
        container.removeView((View) object);
    }
}
