package unnamed;

/**
 * A tab that a TabAdapter creates for a BrowsLayout.
 */
public interface TabItem extends BrowsTab {
}
