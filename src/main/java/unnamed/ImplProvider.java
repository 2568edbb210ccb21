/*
 * Lazily creates and caches one shared instance each for Tracker and Uploader, handed out through
 * a single lookup keyed by class.
 */
package unnamed;

public class ImplProvider {
    private static Tracker trackerInstance;
    private static Uploader uploaderInstance;

    /**
     * Synchronized, so concurrent first calls still create only one instance per type; any class
     * other than the two handled throws IllegalArgumentException.
     */
    public static synchronized <T> T getInstance(Class<T> clazz) {
        if (clazz == Tracker.class) {
            if (trackerInstance == null) {
                trackerInstance = new IntEventHandler();
            }
            return (T) trackerInstance;
        } else if (clazz == Uploader.class) {
            if (uploaderInstance == null) {
                uploaderInstance = new DefaultUploader();
            }
            return (T) uploaderInstance;
        } else {
            throw new IllegalArgumentException(clazz.getSimpleName() + " not implementation!!");
        }
    }
}
