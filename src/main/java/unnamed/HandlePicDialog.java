package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a picture (how to hold the gamepad, or a screenshot) over the game; any key closes it.
 */
public class HandlePicDialog extends Dialog {

    public HandlePicDialog(Context context, String picture) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        if (picture != null && !picture.isEmpty()) {
            Glide.with(context).load(picture).into(image);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        dismiss();
        return true;
    }
}
