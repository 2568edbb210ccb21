/*
 * Wraps a title bar in a ViewItem whose width is animated by progress between two x positions
 * stored through updateLayout. The view is 241/1920 of the width tall, while the title container
 * is only 88/1920, placed at a scaled offset of 44 from the top and stretched from x 0 to the
 * interpolated right edge. The title text is centered in that container.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;

import unnamed.ViewItem;

public class TitleItem extends ViewItem {
    public TitleItem(Context context) {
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
            this.container = (SupperLayout) LayoutInflater.from(context).inflate(R.layout.layout_title, this, false);

            // The view under R.id.title_image is cast to TextView, so the layout must hold a
            // TextView with that id or construction throws.
            this.titleText = (TextView) container.findViewById(R.id.title_image);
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
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
            // For a 1280-wide spec the view is 241*1280/1920 = 160 px tall and the container
            // 88*1280/1920 = 58 px after integer division.
            int screenHeight = 241 * screenWidth / 1920;

            int tabHeight = 88 * screenWidth / 1920;
            this.container.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(tabHeight, MeasureSpec.EXACTLY));

            setMeasuredDimension(screenWidth, screenHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Example: startX 0, endX 600 and progress 0.5 give a right edge of 300.
            int tabRight = (int) (startX + progress * (endX - startX));

            int containerTop = container.scale(44);

            container.layout(0, containerTop, tabRight, containerTop + container.getMeasuredHeight());

            int textHorMargin = (container.getMeasuredHeight() - titleText.getMeasuredHeight()) / 2;
            // Horizontal margin is half the space the text leaves in the interpolated width, so
            // the text stays centered as the bar grows.
            int textVerMargin = (tabRight - titleText.getMeasuredWidth()) / 2;

            container.layoutChild(titleText, textVerMargin, textHorMargin, tabRight - textVerMargin, container.getMeasuredHeight() - textHorMargin);
        }
    }
}
