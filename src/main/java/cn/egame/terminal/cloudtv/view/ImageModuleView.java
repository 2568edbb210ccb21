/*
 * A tile that shows an image at a fixed aspect ratio, with a focus-only outer frame, a text bar
 * pinned to the bottom, a corner badge and a column of device icons. onMeasure takes the height
 * from the parent and derives the width from imageSize, and every fixed dimension is a 1920-wide
 * design value scaled through scaleToScreen. The title and description are kept in fields, and
 * updateTextVisibility uses alpha to choose between the two-line title/description pair and the
 * single subtitle line; onMeasure and onLayout then read those alphas and texts to size and place
 * the bar. Each focus change refreshes the icons and the text, then requests a new layout.
 * onFinishInflate must run before any setter, and setChannel must run before the first focus gain,
 * because updateSupportDevice reads the stored bean.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;

import unnamed.Logger3;
import unnamed.ScreenUtil;

public class ImageModuleView extends ViewGroup {
    public static final String TAG = "ImageModuleView";

    private TextView titleView;
    private TextView descView;
    private ImageView imageView;
    private ImageView outerBackground;
    private TextView subtitleView;
    /**
     * Aspect ratio as width:height. It starts at 1:1, so the tile is square until setImageSize is
     * called, and y is kept non-zero because onMeasure divides by it.
     */
    private Point imageSize = new Point(1, 1);
    private View bottomBar;
    private TextView vipBadge;
    /**
     * Inset of the bar text from the left edge; it is subtracted twice when the text width is
     * computed.
     */
    private int horizontalPadding;
    /**
     * Raw title, kept apart from the TextViews because updateTextVisibility decides from these
     * fields.
     */
    private CharSequence titleText;
    private LinearLayout iconLayout;
    /**
     * Counts every addIcon call, including icons that were not added as views; onMeasure sizes the
     * icon column from it.
     */
    private int iconCount = 0;
    private Boolean vipFlag = false;
    private CharSequence descText;
    /**
     * Set on the first focus gain so that later focus gains show the existing icons instead of
     * adding them again.
     */
    private Boolean deviceIconsShown = false;
    private Context context;
    /**
     * Stored by setChannel and read on every focus change.
     */
    private ChannelBean channel;
    private int screenWidth;

    public ImageModuleView(Context context) {
        this(context, null);
    }

    public ImageModuleView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor ScreenUtil is not called. A width of 1920 makes scaleToScreen
        // return its input unchanged, and 600x400 gives a 3:2 preview tile.
        if (!isInEditMode()) {
            screenWidth = ScreenUtil.getScreenWidth();
        } else {
            screenWidth = 1920;
            imageSize.set(600, 400);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.subtitle);
        imageView = (ImageView) findViewById(R.id.image);
        outerBackground = (ImageView) findViewById(R.id.outer_background);
        subtitleView = (TextView) findViewById(R.id.bottombar_text);
        bottomBar = findViewById(R.id.bottom_bar);

        vipBadge = (TextView) findViewById(R.id.vip_badge);
        iconLayout = (LinearLayout) findViewById(R.id.play_method_layout);

        // Sizes are scaled from the 1920 design width. For example, on a 1280-wide screen the
        // padding 24 becomes 16 and the 40px text becomes 26, because 1280*40/1920 = 26.67 is
        // truncated.
        horizontalPadding = scaleToScreen(24);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(32));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is used as given whatever the spec mode, and the width follows the ratio. For
        // example, height 400 with imageSize 600x400 gives width 600.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = heightSize * imageSize.x / imageSize.y;
        Logger3.debug("mImageSize.x :" + imageSize.x + "&mImageSize.y" + imageSize.y + "&height :" + heightSize);
        int textHeight;
        // The bar height depends on which text is visible, read through alpha: the title and
        // description pair takes 124 design px, the subtitle alone takes 86, and 0 collapses the
        // bar when there is no text.
        if (titleView.getAlpha() > 0 && descView.getAlpha() > 0) {
            textHeight = scaleToScreen(124);
        } else if (subtitleView.getAlpha() > 0) {
            textHeight = scaleToScreen(86);
        } else {
            textHeight = 0;
        }
        int iconPlayHeght;
        // Each icon row is 72 design px and the column stops at two rows (144), which matches
        // addIcon adding at most two views.
        if (iconCount >= 2) {
            iconPlayHeght = scaleToScreen(144);
        } else if (iconCount == 1) {
            iconPlayHeght = scaleToScreen(72);
        } else {
            iconPlayHeght = 0;
        }
        int vipWidth = scaleToScreen(52);
        int vipHeight = scaleToScreen(32);
        int iconWidth = scaleToScreen(72);
        Logger3.debug("iconPlayHeght :" + iconPlayHeght);
        iconLayout.measure(iconWidth, MeasureSpec.makeMeasureSpec(iconPlayHeght, MeasureSpec.EXACTLY));
        bottomBar.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY));
        // Text width leaves the padding on both sides. At a 1920 width a 600-wide tile gives 600 -
        // 48 = 552.
        final int bottomTextWidth = width - horizontalPadding * 2;
        // An unspecified height lets each text view take its natural one-line height.
        titleView.measure(MeasureSpec.makeMeasureSpec(bottomTextWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        subtitleView.measure(MeasureSpec.makeMeasureSpec(bottomTextWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        descView.measure(MeasureSpec.makeMeasureSpec(bottomTextWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        imageView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        // The frame is 5 scaled px larger in each dimension and is shifted up and left in
        // onLayout, so it shows around the image.
        outerBackground.measure(MeasureSpec.makeMeasureSpec(width + scaleToScreen(5), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize + scaleToScreen(5), MeasureSpec.EXACTLY));
        vipBadge.measure(MeasureSpec.makeMeasureSpec(vipWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(vipHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger3.debug(TAG, "onLayout");
        imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        // The frame starts 5 scaled px above and left of the tile's origin, outside the image.
        outerBackground.layout(-scaleToScreen(5), -scaleToScreen(5),

                outerBackground.getMeasuredWidth(), outerBackground.getMeasuredHeight());
        // The bar is pinned to the bottom edge, with the height chosen in onMeasure.
        int bottom_startY = getMeasuredHeight() - bottomBar.getMeasuredHeight();
        bottomBar.layout(0, bottom_startY, getMeasuredWidth(), getMeasuredHeight());
        Logger3.debug("mImageView : width :" + imageView.getMeasuredWidth() + "&height :" + imageView.getMeasuredHeight());
        // The badge sits in the top-right corner of the image, inset 12 scaled px from the top and
        // right edges.
        vipBadge.layout(imageView.getMeasuredWidth() - vipBadge.getMeasuredWidth() - scaleToScreen(12), scaleToScreen(12),
                imageView.getMeasuredWidth() - scaleToScreen(12), scaleToScreen(12) + vipBadge.getMeasuredHeight());

        iconLayout.layout(0, 0, iconLayout.getMeasuredWidth(), iconLayout.getMeasuredHeight());
        String titleText = titleView.getText().toString();
        String descText = descView.getText().toString();
        // With neither a title nor a description, no text view is laid out at all.
        Boolean hasText = !TextUtils.isEmpty(titleText) || !TextUtils.isEmpty(descText);
        if (hasText) {
            Boolean bothExist = !TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(descText);
            // The two-line layout is used only when the view or a descendant has focus and both
            // texts exist, which matches the case where updateTextVisibility makes the title and
            // description opaque. The title goes 20 and the description 72 scaled px below the top
            // of the bar.
            if (hasFocus() && bothExist) {
                int collectionTitleStartY = bottom_startY + scaleToScreen(20);
                int collectionDescStartY = bottom_startY + scaleToScreen(72);
                titleView.layout(horizontalPadding, collectionTitleStartY,
                        horizontalPadding + titleView.getMeasuredWidth(), collectionTitleStartY + titleView.getMeasuredHeight());
                descView.layout(horizontalPadding, collectionDescStartY,
                        horizontalPadding + descView.getMeasuredWidth(), collectionDescStartY + descView.getMeasuredHeight());
            } else {
                // Every other case places the single subtitle 24 scaled px below the top of the
                // bar.
                int singleTitleStartY = bottom_startY + scaleToScreen(24);
                subtitleView.layout(horizontalPadding, singleTitleStartY,
                        horizontalPadding + subtitleView.getMeasuredWidth(), singleTitleStartY + subtitleView.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Icons and text alphas are updated before requestLayout, so the next measure pass sees
        // the new icon count and the new visible text.
        updateSupportDevice(context, channel, gainFocus);
        updateTextVisibility();
        requestLayout();
        outerBackground.setVisibility(gainFocus ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence title) {
        titleText = title;
        titleView.setText(title);
        updateTextVisibility();
    }

    /**
     * The badge is restyled on every call; only its visibility depends on the argument.
     */
    public void setVip(Boolean vip) {
        vipBadge.setGravity(Gravity.CENTER);
        vipBadge.setTextColor(getResources().getColor(2131099815));
        vipBadge.setText("会员");
        vipBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        vipBadge.setBackground(getResources().getDrawable(2131231159));
        if (vip) {
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            vipBadge.setVisibility(View.GONE);
        }
    }

    public void setDesc(CharSequence description) {
        descText = description;
        descView.setText(description);
        updateTextVisibility();
    }

    /**
     * Hides or shows the text views through alpha instead of visibility. Measure and layout test
     * alpha > 0 to size and place the bar.
     */
    void updateTextVisibility() {
        Logger3.debug(TAG, "setTextVisibility");
        final boolean showTitle = !TextUtils.isEmpty(titleText);
        final boolean showDesc = !TextUtils.isEmpty(descText);

        // The subtitle shows the title, or the description when the title is empty. For example,
        // an empty title with the description "X" gives the subtitle "X".
        subtitleView.setText(showTitle ? titleText : descText);

        if (!showTitle && !showDesc) {
            titleView.setAlpha(0f);
            descView.setAlpha(0f);
            descView.setSelected(false);
            subtitleView.setAlpha(0f);
            subtitleView.setSelected(false);
            return;
        }
        boolean selected = hasFocus();
        // Because the both-empty case has already returned, showTitle == showDesc here means both
        // are set. With focus, that shows the two-line pair.
        if (selected && showTitle == showDesc) {
            titleView.setAlpha(1f);
            descView.setAlpha(1f);
            descView.setSelected(true);
            subtitleView.setAlpha(0f);
            subtitleView.setSelected(false);
        } else {
            titleView.setAlpha(0f);
            descView.setAlpha(0f);
            descView.setSelected(false);
            subtitleView.setAlpha(1f);
            // With focus the subtitle scrolls as a marquee, which runs only while the view is
            // selected; without focus it is truncated with an ellipsis.
            if (selected) {
                subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                subtitleView.setSelected(true);
            } else {
                subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                subtitleView.setSelected(false);
            }
        }
    }

    public void setImageSize(int w, int h) {
        // A height of 0 becomes 1, so onMeasure never divides by zero. For example, (600, 0) gives
        // a ratio of 600:1.
        imageSize.set(w, h == 0 ? 1 : h);
        requestLayout();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getmOuterBackground() {
        return outerBackground;
    }

    /**
     * Integer scaling from the 1920 design width: multiplying before dividing keeps precision, and
     * the result is truncated. For example, 5 on a 1280 screen gives 6400/1920 = 3.
     */
    int scaleToScreen(int pixel) {
        return screenWidth * pixel / 1920;
    }

    public void setChannel(Context context, ChannelBean channelBean) {
        this.context = context;
        this.channel = channelBean;
    }

    /**
     * On focus gain, and only the first time, this adds one icon for each of the handle, sense and
     * keyboard flags that equals 1, up to three calls, then shows the column. On focus loss it
     * only hides the column.
     */
    void updateSupportDevice(Context context, ChannelBean bean, Boolean focus) {
        Logger3.debug("show supportDevice");
        if (focus) {
            if (!deviceIconsShown) {
                if (bean.getIs_handle() == 1) {
                    addIcon(context, 2131492971);
                }
                if (bean.getIs_sense() == 1) {
                    addIcon(context, 2131492975);
                }
                if (bean.getIs_keyboard() == 1) {
                    addIcon(context, 2131492961);
                }
            }
            iconLayout.setVisibility(View.VISIBLE);
            deviceIconsShown = true;
        } else {
            iconLayout.setVisibility(View.GONE);
        }
    }

    public void addIcon(Context context, int resourceId) {
        // 创建新的ImageView，并设置图像和间距
        ImageView imageView = new ImageView(context);
        // Each icon is a 48 scaled px square with a 12 scaled px margin on every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                scaleToScreen(48), scaleToScreen(48));

        layoutParams.setMargins(scaleToScreen(12), scaleToScreen(12), scaleToScreen(12), scaleToScreen(12));
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(resourceId);
        iconCount++;
        // Only the first two icons become views. If all three flags are set, iconCount reaches 3,
        // two views are added, and onMeasure still uses the two-row height of 144.
        if (iconCount <= 2) {
            iconLayout.addView(imageView);
        }
        iconLayout.setAlpha(iconCount);
    }
}
