package unnamed;

import android.app.Application;

/**
 * A start-up step of EgameApplication.initSdks, run once in the main process.
 */
public final class PrimaryInitializer {

    private PrimaryInitializer() {
    }

    public static void init(Application application) {
    }
}
