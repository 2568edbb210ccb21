/*
 * Mutable holder for one label string, which stays null until it is assigned.
 */
package unnamed;

public class LabelHolder {

    public String label = null;

    public LabelHolder() {

    }
}
