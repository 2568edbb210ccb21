package cn.egame.terminal.cloudtv.bean;

/**
 * A help entry (a notice or a feedback topic): title, text and an optional page.
 */
public class ProblemInfoBean {

    private int id;
    private String titile;
    private String desc;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitile() {
        return titile;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
