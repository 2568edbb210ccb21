package cn.egame.terminal.cloudtv.bean;

/**
 * One entry of the advanced settings list: its type (0 用户引导 ... 7 清除缓存), the text shown and
 * the icon drawables for the focused and unfocused state.
 */
public class AdvancedSetInfoBean {
    private int type;
    private String content;
    private int selectResours;
    private int unSelectResours;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSelectResours() {
        return selectResours;
    }

    public void setSelectResours(int selectResours) {
        this.selectResours = selectResours;
    }

    public int getUnSelectResours() {
        return unSelectResours;
    }

    public void setUnSelectResours(int unSelectResours) {
        this.unSelectResours = unSelectResours;
    }
}
