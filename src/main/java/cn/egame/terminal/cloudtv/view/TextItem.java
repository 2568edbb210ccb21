/*
 * Wraps a single text bar in a ViewItem whose width is animated. updateLayout stores progress and
 * two x positions and requests layout, and onLayout stretches the container from x 0 to the
 * interpolated right edge. The view and the bar are both 88/1920 of the given width tall, and the
 * title is centered in the bar both ways.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;

import unnamed.DrawableFactory;
import unnamed.ViewItem;

public class TextItem extends ViewItem {
    public TextItem(Context context) {
        super(new TitleView(context));
    }

    @Override
    public void updateLayout(float progress, int left, int right) {
        ((TitleView) ((ViewItem) this).getView()).setLayoutState(progress, left, right);
    }

    public void setText(String text) {
        ((TitleView) ((ViewItem) this).getView()).setTitle(text);
    }

    static class TitleView extends ViewGroup {
        private Paint paint = new Paint();
        private float progress;
        private int startX;
        private int endX;

        SupperLayout container;
        private TextView titleText;

        public TitleView(Context context) {
            super(context);

            this.container = (SupperLayout) LayoutInflater.from(context).inflate(R.layout.layout_text_item, this, false);
            ViewCompat.setBackground(container, DrawableFactory.getTextItemBackground(context));

            this.titleText = (TextView) container.findViewById(R.id.title_text);
            // Centers the glyphs inside the TextView's own bounds, on top of the bounds being
            // centered in the bar by onLayout.
            this.titleText.setGravity(Gravity.CENTER);
            paint.setColor(getResources().getColor(2131099720));
            paint.setStyle(Paint.Style.FILL);

            addView(container);
        }

        void setLayoutState(float progress, int left, int right) {
            this.progress = progress;
            this.startX = left;
            this.endX = right;
            requestLayout();
        }

        void setTitle(String title) {
            this.titleText.setText(title);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return super.dispatchKeyEvent(event);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
            int screenHeight = 88 * screenWidth / 1920;

            // Same height as the view, so containerTop in onLayout comes out as 0.
            int tabHeight = 88 * screenWidth / 1920;
            this.container.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(tabHeight, MeasureSpec.EXACTLY));

            setMeasuredDimension(screenWidth, screenHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Example: startX 0, endX 400 and progress 0.25 give a right edge of 100, so the bar
            // spans x 0 to 100.
            int tabRight = (int) (startX + progress * (endX - startX));

            int containerTop = (getMeasuredHeight() - container.getMeasuredHeight()) / 2;

            container.layout(0, containerTop, tabRight, containerTop + container.getMeasuredHeight());

            int textHorMargin = (container.getMeasuredHeight() - titleText.getMeasuredHeight()) / 2;
            // With a bar 100 wide and text measured 60 wide the margin is 20 and the text spans 20
            // to 80; text wider than the bar gives a negative margin and bounds beyond the bar.
            int textVerMargin = (tabRight - titleText.getMeasuredWidth()) / 2;

            container.layoutChild(titleText, textVerMargin, textHorMargin, tabRight - textVerMargin, container.getMeasuredHeight() - textHorMargin);
        }
    }
}
