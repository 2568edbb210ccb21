/*
 * Resolves a class name to a Class, or throws ClassNotFoundException.
 */
package unnamed;

public interface ClassResolver {
    Class<?> loadClass(String className) throws ClassNotFoundException;
}
