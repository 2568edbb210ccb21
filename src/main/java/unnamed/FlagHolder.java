/*
 * Holds one public mutable flag, which is true unless the constructor is given false.
 */
package unnamed;

public class FlagHolder {
	public boolean enabled;
	public FlagHolder() {
		enabled = true;
	}
	public FlagHolder(boolean enabled) {
		this.enabled = enabled;
	}
}
