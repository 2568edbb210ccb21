/*
 * One option of a time-setting list: display text plus a selected flag and a custom flag, both
 * false until set.
 */
package cn.egame.terminal.cloudtv.bean;

public class ControlTimeSetInfoBean {
    private String content;
    private boolean isSelected;
    private boolean isCustom;

    public String getContent() {
        return content;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The setter name drops the "is" prefix yet writes isCustom, as setSelected writes isSelected.
     */
    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
