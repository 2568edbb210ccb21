package unnamed;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * A start-up step of EgameApplication.initSdks, run once in the main process: sets up Fresco,
 * which the screens' SimpleDraweeViews need before they inflate.
 */
public final class SecondaryInitializer {

    private SecondaryInitializer() {
    }

    public static void init(Application application) {
        Fresco.initialize(application);
    }
}
