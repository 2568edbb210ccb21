package unnamed;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * Plays a Lottie animation from the app's assets, looping.
 */
public class LottieHelper {

    public static void loadAnimation(LottieAnimationView view, String assetName) {
        view.setAnimation(assetName);
        view.setRepeatCount(LottieDrawable.INFINITE);
        view.playAnimation();
    }
}
