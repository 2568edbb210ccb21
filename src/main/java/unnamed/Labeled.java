package unnamed;

/**
 * Single-method interface for any object that can report a label.
 */
public interface Labeled {
    /**
     * Gets the label.
     *
     * @return the label of the object
     */
    String getLabel();
}
