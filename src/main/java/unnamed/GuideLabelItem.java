package unnamed;

/**
 * One answer the user picked in the user guide: the question (id, labelName) and the chosen
 * answer (childId, childName). Stored as JSON by TokenStore.
 */
public class GuideLabelItem {

    private int id;
    private String labelName;
    private int childId;
    private String childName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /** The id of the chosen answer. */
    public int getLabelId() {
        return childId;
    }

    /** The question's text. */
    public String getQuestion() {
        return labelName;
    }

    /** The chosen answer's text. */
    public String getChoice() {
        return childName;
    }
}
