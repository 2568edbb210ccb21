package cn.egame.terminal.cloudtv.bean;

import java.util.ArrayList;

/**
 * One group of the problem feedback screen: its title, its type (0 官方指引, 1 问题反馈) and its
 * entries.
 */
public class ProblemItemInfoBean {
    private String name;
    private int type;
    private ArrayList<ProblemInfoBean> problemInfoBeans;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<ProblemInfoBean> getProblemInfoBeans() {
        return problemInfoBeans;
    }

    public void setProblemInfoBeans(ArrayList<ProblemInfoBean> problemInfoBeans) {
        this.problemInfoBeans = problemInfoBeans;
    }
}
