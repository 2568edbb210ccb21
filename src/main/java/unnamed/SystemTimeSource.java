/*
 * Singleton Clock3 whose now() returns System.currentTimeMillis, the wall-clock time in
 * milliseconds since the epoch.
 */
package unnamed;

public class SystemTimeSource implements Clock3 {

    private static final SystemTimeSource INSTANCE = new SystemTimeSource();

    private SystemTimeSource() {
    }

    public static SystemTimeSource getInstance() {
        return INSTANCE;
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }

}
