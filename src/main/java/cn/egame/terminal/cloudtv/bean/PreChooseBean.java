package cn.egame.terminal.cloudtv.bean;

/**
 * One choice of the picture-quality list: its icon, name and description.
 */
public class PreChooseBean {
    private int layoutResId;
    private String name;
    private String desc;

    public PreChooseBean(int layoutResId, String name, String desc) {
        this.layoutResId = layoutResId;
        this.name = name;
        this.desc = desc;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
