/*
 * Declares access to a type's enclosing type, resolution state, raw class and parameters.
 */
package unnamed;

public interface TypeDescriptor {
  TypeDescriptor getEnclosing();
  boolean isResolved();
  Class<?> getRawClass();
  TypeParameter[] getParameters();
}
