/*
 * Model of the user guide's questions as parsed from the labels answer: a list of questions, each
 * with its type, name and answer choices, and each choice carrying two screen-only flags for what
 * is picked now and what was picked before.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.List;

/**
 * The user guide's questions (channel/guide/labels.json "ext"): each question with its answers.
 */
public class UserGuideInfoBean {

    /**
     * Has no initial value, so when the answer lacks this key the getter returns null rather than
     * an empty list, and callers must check for it.
     */
    private List<GuideLablesDTO> guide_lables;

    public List<GuideLablesDTO> getGuide_lables() {
        return guide_lables;
    }

    /**
     * One question of the guide, or a plain guide page when its type says so; its answer choices
     * are the child labels.
     */
    public static class GuideLablesDTO {
        private int id;
        private String label_name;
        private int type;
        /**
         * Null when the answer gives no choices, since no default list is set here.
         */
        private List<ChildLabelsDTO> child_labels;
        /** Texts of a guide page that is no question (type -1000). */
        public String title;
        public String desc;
        public String action;

        public int getId() {
            return id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<ChildLabelsDTO> getChild_labels() {
            return child_labels;
        }

        public void setChild_labels(List<ChildLabelsDTO> child_labels) {
            this.child_labels = child_labels;
        }

        /**
         * One answer choice of a question, with its own id and type.
         */
        public static class ChildLabelsDTO {
            private int id;
            private int type;
            private String label_name;
            /**
             * Transient, so serializers that honour the modifier, Gson among them, neither read
             * nor write these two flags; they start false on every parse and live only while the
             * object is held.
             */
            private transient boolean selected;
            private transient boolean oldSelected;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getLabel_name() {
                return label_name;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }

            /** Picked in this visit. */
            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            /** Picked in an earlier visit (stored answers). */
            public boolean isOldSelected() {
                return oldSelected;
            }

            public void setOldSelected(boolean oldSelected) {
                this.oldSelected = oldSelected;
            }
        }
    }
}
