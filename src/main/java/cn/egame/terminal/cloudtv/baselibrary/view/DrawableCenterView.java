/*
 * TextView that centres its text and its left (or else right) compound drawable as one block, by
 * adding right padding and shifting the canvas before the normal draw.
 */
package cn.egame.terminal.cloudtv.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带有Drawable的文本控件，居中显示
 */
@SuppressLint("AppCompatCustomView")
public class DrawableCenterView extends TextView {

	public DrawableCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Drawable居中显示
	 */
	private Canvas translateForDrawable(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();

		// The left drawable wins; the right one is used only when there is no left one.
		Drawable drawable = drawables[0]; // Left drawable
		if (drawable == null) {
			drawable = drawables[2]; // Right drawable
		}
		if (drawable == null) {
			return canvas;
		}

		// Example: width 200, text 80, drawable 20, padding 10 gives body 110, right padding 90
		// and a shift of 45.
		float bodyWidth = getPaint().measureText(getText().toString()) + drawable.getBounds().width() + getCompoundDrawablePadding();
		setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
		canvas.translate((getWidth() - bodyWidth) / 2, 0);
		return canvas;
	}

	@Override
	public void onDraw(Canvas canvas) {
		translateForDrawable(canvas);
		super.onDraw(canvas);
	}

}
