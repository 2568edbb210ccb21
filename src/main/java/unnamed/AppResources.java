package unnamed;

/**
 * These ints must equal the IDs in the app's resource table. A mismatch makes lookups fail or
 * return another resource.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class IdResources {

        public static final int surfaceView = 0x7f0a029c;

        public static final int stream_info = 0x7f0a0297;

        private IdResources() {
        }

    }

    public static final class LayoutResources {

        public static final int activity_codec_test = 0x7f0c0020;

        private LayoutResources() {
        }

    }
}
