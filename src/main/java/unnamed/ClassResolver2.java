/*
 * Maps a Class to its TypeDescriptor, with the lookup left to implementations.
 */
package unnamed;

public interface ClassResolver2 {
    TypeDescriptor resolve(Class<?> className);
}
