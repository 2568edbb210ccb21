/*
 * Opens a dialog in the full-screen style whose only content is an ImageView filling it, loaded by
 * Glide from the screenshot's URL.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ScreenshotListBean;

/**
 * Shows one screenshot over the whole screen; back closes it.
 */
public class ImageDialog extends Dialog {

    private final ScreenshotListBean.ImageListBean image;

    public ImageDialog(Context context, ScreenshotListBean.ImageListBean image) {
        super(context, R.style.Dialog_Fullscreen);
        this.image = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER scales the whole image to fit without cropping and keeps its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The loading drawable stays shown until Glide delivers the image.
        Glide.with(getContext()).load(image.getUrl()).placeholder(R.drawable.bg_image_loading).into(imageView);
    }
}
