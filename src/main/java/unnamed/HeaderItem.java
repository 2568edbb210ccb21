/*
 * Holds a fixed id and name plus a description and a content description that can be changed
 * later; the name-only constructor assigns id -1.
 */
package unnamed;

public class HeaderItem {
    private CharSequence description;
    private final long id;
    private final String name;
    private CharSequence contentDescription;

    public HeaderItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public CharSequence getContentDescription() {
        return this.contentDescription;
    }

    public CharSequence getDescription() {
        return this.description;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public void setContentDescription(CharSequence charSequence) {
        this.contentDescription = charSequence;
    }

    public void setDescription(CharSequence charSequence) {
        this.description = charSequence;
    }

    /**
     * Every item built without an id gets -1, so ids do not tell such items apart.
     */
    public HeaderItem(String name) {
        this(-1L, name);
    }
}
