/*
 * Holder with no members; the private constructor prevents instances.
 */
package unnamed;

public final class Utils2 {
	
	private Utils2() {}

}
