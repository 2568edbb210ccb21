/*
 * Loads an image from a URL or a resource with Glide, shrinks the decoded bitmap by a factor taken
 * from the radius, and shows it center-cropped so the view scales it back up softly. Several
 * public names lead to the same URL loader. Nothing loads when the activity or the view is null,
 * or the URL is null or empty. Fresco views take a separate path that blurs with an iterative box
 * blur postprocessor and swaps in a new controller.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 模糊背景：载入图片（网址、文件路径或资源），缩小后再铺满，得到模糊的页面背景；radius 越大越模糊。
 */
public class BitmapBlurUtils {

    /** 按比例缩小（至少 1 像素），ImageView 放大显示时即呈模糊。 */
    static Bitmap blur(Bitmap source, int radius) {
        // Integer division makes every radius below 6 give a factor of 2; a radius of 10 gives 5,
        // so a 1920x1080 image becomes 384x216.
        int factor = Math.max(2, radius / 2);
        int w = Math.max(1, source.getWidth() / factor);
        int h = Math.max(1, source.getHeight() / factor);
        return Bitmap.createScaledBitmap(source, w, h, true);
    }

    /**
     * The bitmap arrives in onResourceReady, where it is shrunk and then set on the view directly.
     */
    private static void into(BitmapRequestBuilder<?, Bitmap> request, final ImageView imageView, final int radius) {
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                // The scale type is set before the bitmap, so the small image fills the view and
                // any overflow is cropped.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(blur(resource, radius));
            }
        });
    }

    public static void loadBlurredUrl(Activity activity, String url, ImageView imageView, int radius) {
        // Bad input returns silently, with no error reported and the view left as it was.
        if (activity == null || imageView == null || url == null || url.isEmpty()) {
            return;
        }
        into(Glide.with(activity).load(url).asBitmap(), imageView, radius);
    }

    public static void loadBlurredImage(Activity activity, String url, ImageView imageView, int radius) {
        loadBlurredUrl(activity, url, imageView, radius);
    }

    public static void loadBlurredImage(Activity activity, int resId, ImageView imageView, int radius) {
        if (activity == null || imageView == null) {
            return;
        }
        into(Glide.with(activity).load(resId).asBitmap(), imageView, radius);
    }

    public static void blurInto(Activity activity, String url, ImageView imageView, int radius) {
        loadBlurredUrl(activity, url, imageView, radius);
    }

    public static void blur(Activity activity, String url, ImageView imageView, int radius) {
        loadBlurredUrl(activity, url, imageView, radius);
    }

    /** Fresco 视图：以迭代盒式模糊后显示。 */
    public static void loadBlurImage(SimpleDraweeView view, String uri, int iterations, int radius) {
        if (view == null || uri == null || uri.isEmpty()) {
            return;
        }
        // The blur runs inside Fresco's pipeline as a postprocessor, making iterations passes at
        // the given radius.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, radius))
                .build();
        // Passing in the old controller lets Fresco reuse it for the new request.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }
}
