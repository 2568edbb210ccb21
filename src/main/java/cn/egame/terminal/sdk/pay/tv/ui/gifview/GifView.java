package cn.egame.terminal.sdk.pay.tv.ui.gifview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A view that shows an animated loading image.
 */
public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
