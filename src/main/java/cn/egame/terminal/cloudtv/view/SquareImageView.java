/*
 * Keeps an ImageView at a fixed width-to-height ratio. When the parent fixes only one side
 * exactly, onMeasure works out the other side from the ratio and then lets ImageView measure with
 * both sides exact. The ratio comes from XML attributes in the attribute-set constructor or from
 * setRatio, and it defaults to 1, which gives a square.
 */
package cn.egame.terminal.cloudtv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.AppResources;

/**
 * <p>Description: 正方形ImageView</p>
 * <p>Class: SquareImageView.java</p>
 */
@SuppressLint("AppCompatCustomView")
public class SquareImageView extends ImageView {

    private int aspectY;
    private int aspectX;

    /**
     * Width divided by height; zero switches the ratio adjustment off.
     */
    private float ratio = 1f;

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY
                && ratio != 0) { // 宽度确定，但高度不一定
            // Rounds half up: width 300 with ratio 1.5 gives 200.5, which truncates to 200.
            int height2 = (int) ((width / ratio) + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height2, MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY
                & ratio != 0) { // 高度确定，但宽度不一定
            // Height 200 with ratio 1.5 gives 300.5, which truncates to 300.
            int width2= (int) ((height * ratio) + 0.5f) ;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width2, MeasureSpec.EXACTLY);
        }
        // When both sides are exact, or neither is, the specs reach ImageView unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 设置宽高比例
     *
     * @param ratio
     */
    public void setRatio(float ratio) {
        // Nothing here requests a layout, so the new ratio applies at the next measure pass.
        this.ratio = ratio;
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.SquareImageViewAttrs);
        aspectX = tArray.getInteger(2, 0);
        aspectY = tArray.getInteger(0, 1);
        // A non-default aspect pair wins: aspectX 16 and aspectY 9 give a ratio of about 1.78.
        // Only when both keep their defaults (0 and 1) is the float attribute at index 1 used, and
        // that falls back to 1.
        if (aspectX != 0 || aspectY != 1) {
            ratio = (float) aspectX / (float) aspectY;
        } else {
            ratio = tArray.getFloat(1, 1f);
        }
        // The TypedArray is returned to the framework once the values have been copied into
        // fields.
        tArray.recycle();
    }

}
