/*
 * Extends HttpObject with an enabled check, a count, and mode and flag methods that return a
 * MutableStream.
 */
package unnamed;

public interface MutableStream extends HttpObject {

	public boolean isEnabled();

	public MutableStream withMode(int state);

	public MutableStream withFlag(boolean loc);

	public int getCount();
}
