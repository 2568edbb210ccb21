/*
 * Draws a horizontal star rating bar. It paints starCount background stars from one drawable, then
 * paints the current mark over them through a paint whose BitmapShader holds the selected or the
 * normal star bitmap. The mark can be set through setStarMark or setRating, or by touch, where the
 * x position is turned into a star count. Each new mark is rounded, reported to the listener and
 * redrawn. Both constructors read the sizes and images from XML attributes, and the star bitmaps
 * are rendered at starSize.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AppResources;

public class StarBar extends View {

    private Drawable starDrawable;
    private Bitmap selectedBitmap;
    private Bitmap normalBitmap;
    private Paint paint;
    private int starSize;
    private int starSpacing = 0;
    private int starCount = 5;

    /**
     * Current rating, kept to at most one decimal place, or to whole stars when integerMark is
     * set.
     */
    private float starMark = 0f;

    private boolean integerMark = false;
    private boolean clickable = true;
    private boolean selected;
    private OnStarChangeListener onStarChangeListener;

    /**
     * 创建星星Bitmap
     *
     * @param drawable
     * @return
     */
    private Bitmap createStarBitmap(Drawable drawable) {
        // A missing drawable gives a null bitmap, and onDraw then draws nothing at all if the
        // normal bitmap is null.
        if (drawable == null) {
            return null;
        }
        // Renders the drawable into a square of starSize, so starSize must already be read before
        // this runs, as it is in initAttributes.
        Bitmap createBitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, starSize, starSize);
        drawable.draw(canvas);
        return createBitmap;
    }

    /**
     * 获取XML属性
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        setClickable(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.StarBar);
        starSpacing = (int) typedArray.getDimension(1, 0);
        // Falls back to 40 px when the attribute is absent.
        starSize = (int) typedArray.getDimension(4, 40);
        starCount = typedArray.getInteger(0, 5);
        starDrawable = typedArray.getDrawable(2);
        selectedBitmap = this.createStarBitmap(typedArray.getDrawable(5));
        normalBitmap = this.createStarBitmap(typedArray.getDrawable(3));
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Starts with the normal bitmap as the shader; onDraw sets the shader again before it
        // fills any star.
        paint.setShader(new BitmapShader(normalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    /**
     * @param mark       几颗星
     * @param isSelected 是否为选中状态
     */
    public void setStarMarkSelected(int mark, boolean isSelected) {
        // The selected flag is stored before setStarMark, because that call invalidates and the
        // redraw must use the right bitmap.
        this.selected = isSelected;
        setStarMark(mark);
    }

    /**
     * 获取星级
     */
    public float getStarMark() {
        return starMark;
    }

    /*
     * (non-Javadoc) onDraw
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (normalBitmap != null && starDrawable != null) { // 有图片资源
            for (int i = 0; i < this.starCount; i++) {
                // Star i starts at (starSpacing + starSize) * i; with size 40 and spacing 10 that
                // is x = 0, 50, 100 and so on.
                starDrawable.setBounds((starSpacing + starSize) * i, 0, (starSpacing + starSize) * i +
                        starSize, starSize); // 范围
                starDrawable.draw(canvas); // 绘制背景星星
            }
            if (starMark >= 1) {
                if (selected) {
                    paint.setShader(new BitmapShader(selectedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                } else {
                    paint.setShader(new BitmapShader(normalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                }
                // The rectangle always sits at the origin. Translating the canvas moves both the
                // rectangle and the shader, so each copy shows one whole star bitmap.
                canvas.drawRect(0, 0, starSize, starSize, paint); // 绘制第一个星星
                if (starMark - (int) starMark == 0) { // 是整数
                    // For a whole mark of 3, the first star is drawn at 0 and this loop adds stars
                    // at 50 and 100.
                    for (int i = 1; i < starMark; i++) {
                        canvas.translate(starSpacing + starSize, 0);
                        canvas.drawRect(0, 0, starSize, starSize, paint); // 按照星星间隔值绘制从第二个星星开始
                    }
                } else {
                    // For 3.5 the loop runs for i = 1 and 2 only, which adds two full stars. For
                    // 1.5 it does not run at all.
                    for (int i = 1; i < starMark - 1; i++) {
                        canvas.translate(starSpacing + starSize, 0);
                        canvas.drawRect(0, 0, starSize, starSize, paint); // 按照星星间隔值绘制从第二个星星开始
                    }
                    canvas.translate(starSpacing + starSize, 0);
                    // The last star is filled only across its fraction: 0.5 of a 40 px star is a
                    // 20 px wide rectangle.
                    canvas.drawRect(0, 0, Math.round((starMark - (int) starMark) * 10) * 1f /
                            10 * starSize, starSize, paint);
                }
            } else {
                // Below one star only part of the first star is filled; a mark of 0.4 fills 16 px
                // of 40.
                paint.setShader(new BitmapShader(selected ? selectedBitmap : normalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, starSize * starMark, starSize, paint);
            }

        }
    }

    /**
     * onMeasure
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs. Five stars of 40 px with 10 px spacing give a width of 240
        // and a height of 40.
        setMeasuredDimension(this.starSize * this.starCount + this.starSpacing * (this.starCount - 1),
                this.starSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.clickable) {
            int x = (int) ev.getX();
            // Clamps x to the range from 0 to the measured width, so a drag past either edge gives
            // 0 or a full mark.
            if (x < 0) {
                x = 0;
            }
            if (x > getMeasuredWidth()) {
                x = getMeasuredWidth();
            }
            switch (ev.getAction()) {
                // MOVE falls through to DOWN, so dragging updates the mark continuously.
                case MotionEvent.ACTION_MOVE:
                    // 按下移动事件
                case MotionEvent.ACTION_DOWN:
                    // Each star covers width / starCount pixels: with width 250 and 5 stars, x =
                    // 130 gives 2.6.
                    this.setStarMark(x * 1f / (getMeasuredWidth() * 1f / starCount)); // 通过点击和移动来计算星星数
                    break;

                default:
                    break;
            }
            invalidate();
        }
        // initAttributes made the View clickable, so the superclass keeps receiving the gesture.
        // setClickAble changes only the clickable field that this method checks.
        return super.onTouchEvent(ev);
    }

    public void setClickAble(boolean clickable) { // 是否可点击
        this.clickable = clickable;
    }

    /**
     * @param integerMark 星星数是否为整数
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /**
     * 添加OnStarChangeListener监听
     *
     * @param onStarChangeListener
     */
    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    /**
     * set
     *
     * @param rating
     */
    public void setRating(int rating) {
        if (integerMark) {
            // The listener fires on every call, even when the mark does not change.
            starMark = (int) Math.ceil(rating); // 向上取整
        } else {
            // Rounds to tenths: 2.46 becomes 24.6, then 25, then 2.5.
            starMark = Math.round(rating * 10) * 1f / 10;
        }
        if (this.onStarChangeListener != null) {
            this.onStarChangeListener.onStarChanged(starMark);
        }
        invalidate();
    }

    /**
     * setStarCount
     *
     * @param starCount
     */
    public void setStarCount(int starCount) {
        // Only stores the count; no new measure or redraw is requested here.
        this.starCount = starCount;
    }

    /**
     * setStarMark
     *
     * @param mark 星星数
     */
    public void setStarMark(float mark) {
        if (integerMark) {
            // Any fraction rounds up: 2.1 becomes 3.
            this.starMark = (int) Math.ceil(mark); // 向上取整
        } else {
            this.starMark = Math.round(mark * 10) * 1f / 10;
        }
        if (this.onStarChangeListener != null) {
            this.onStarChangeListener.onStarChanged(starMark);
        }
        invalidate();
    }

    /**
     * The attribute set is required, because initAttributes reads every size and image from it.
     */
    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public interface OnStarChangeListener {
        /**
         * 星级改变的时候触发
         *
         * @param starNumber 星星数
         */
        void onStarChanged(float starNumber);
    }
}
