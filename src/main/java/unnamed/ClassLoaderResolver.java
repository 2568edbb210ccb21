/*
 * Resolves class names through the supplied ClassLoader, then retries with Class.forName without
 * running static initializers; a second miss throws ClassNotFoundException.
 */
package unnamed;

public class ClassLoaderResolver implements ClassResolver {

    private final ClassLoader classLoader;

    public ClassLoaderResolver(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {

        try {
            return classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            return Class.forName(className, false, classLoader);
        }
    }
}
