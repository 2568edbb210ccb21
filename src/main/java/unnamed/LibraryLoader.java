/*
 * Single-method interface through which code asks for a library to be loaded by name.
 */
package unnamed;

public interface LibraryLoader {

  void loadLibrary(String lib);
}
