/*
 * Wraps a search tab view in a ViewItem so its owner can animate it. updateLayout stores a
 * progress value and two x positions, then requests layout, and onLayout derives the tab's width,
 * horizontal position and icon offset from them. The inflated container starts SearchActivity on
 * click unless setTabClickListener replaces that listener. Heights are fixed fractions of the
 * given width on a 1920-wide design, and the device style type picks one of two icons both at
 * construction and at each layout.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.SearchActivity;

import unnamed.DeviceInfo;
import unnamed.DrawableFactory;
import unnamed.ViewItem;

public class SearchTabItem extends ViewItem {
    public SearchTabItem(Context context) {
        super(new TabView(context));
    }

    /**
     * Only stores the values; the geometry is computed later, in onLayout, after requestLayout.
     */
    @Override
    public void updateLayout(float progress, int left, int right) {
        ((TabView) ((ViewItem) this).getView()).setLayoutState(progress, left, right);
    }

    /**
     * Replaces the listener set in the TabView constructor, so the tab no longer starts the search
     * activity unless the new listener does so.
     */
    public void setTabClickListener(View.OnClickListener listener) {
        ((TabView) ((ViewItem) this).getView()).container.setOnClickListener(listener);
    }

    static class TabView extends ViewGroup {
        private Paint paint = new Paint();
        private float progress;
        private int startX;
        private int endX;

        /**
         * Package-private so the outer item can reach it to swap the click listener.
         */
        SupperLayout container;
        private ImageView normalIcon;
        private ImageView selectedIcon;

        public TabView(Context context) {
            super(context);

            this.container = (SupperLayout) LayoutInflater.from(context).inflate(R.layout.layout_search_tab, this, false);
            ViewCompat.setBackground(container, DrawableFactory.getSearchTabBackground(context));

            this.normalIcon = (ImageView) container.findViewById(R.id.tab_image);
            this.selectedIcon = (ImageView) container.findViewById(R.id.tab_image_selected_beikeng);

            paint.setColor(getResources().getColor(2131099720));
            paint.setStyle(Paint.Style.FILL);

            // Style type 1 shows the alternative icon
            if (DeviceInfo.getStyleType() == 1) {
                normalIcon.setVisibility(GONE);
                selectedIcon.setVisibility(VISIBLE);

            } else {
                normalIcon.setVisibility(VISIBLE);
                selectedIcon.setVisibility(GONE);
            }
            addView(container);
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(new Intent(v.getContext(),SearchActivity.class));
                }
            });
        }

        /**
         * progress blends from left to right in onLayout; nothing clamps it, so values outside 0
         * to 1 extrapolate past either end.
         */
        void setLayoutState(float progress, int left, int right) {
            this.progress = progress;
            this.startX = left;
            this.endX = right;
            requestLayout();
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return super.dispatchKeyEvent(event);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Heights follow the width: for a 1280-wide spec the view is 234*1280/1920 = 156 px
            // tall and the tab is 72*1280/1920 = 48 px.
            int screenHeight = 234 * screenWidth / 1920;

            int tabHeight = 72 * screenWidth / 1920;
            // The container gets the parent's width spec but an exact height, which onLayout later
            // reads back as its measured height.
            this.container.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(tabHeight, MeasureSpec.EXACTLY));

            setMeasuredDimension(screenWidth, screenHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Design width grows from 72 at progress 0 to 240 at progress 1, then passes through
            // container.scale.
            int tabWidth = (int) (72 + progress * 168);

            tabWidth = container.scale(tabWidth);

            // Example: startX 100, endX 500 and progress 0.5 give 300; after subtracting tabWidth
            // the sum is halved, so the left edge is (300 - tabWidth) / 2.
            int tabLeft = (int) (startX + progress * (endX - startX));
            tabLeft -= tabWidth;
            tabLeft /= 2;

            // The tab's top sits at a scaled offset of 44 from the top of this view.
            int tabTop = container.scale(44);

            container.layout(tabLeft, tabTop, tabLeft + tabWidth, tabTop + container.getMeasuredHeight());

            // Icon offset grows from 19 to 34 design units; at progress 0.5 it is 26 after
            // truncation, before scaling.
            int iconWidth = (int) (19 + progress * 15);
            iconWidth = container.scale(iconWidth);
            int iconMargin = container.scale(19);

            if (DeviceInfo.getStyleType() == 1) {
                // Style type 1 places the selected icon at half of each scaled offset plus 2 px,
                // in the container's coordinates.
                container.layoutChild(selectedIcon, iconWidth / 2 + 2, iconMargin / 2 + 2, iconWidth / 2 + 2 + selectedIcon.getMeasuredWidth(), iconMargin / 2 + 2 + selectedIcon.getMeasuredHeight());
            } else {
                container.layoutChild(normalIcon, iconWidth, iconMargin, iconWidth + normalIcon.getMeasuredWidth(), iconMargin + normalIcon.getMeasuredHeight());
            }
        }
    }
}
