package com.caltetix.remote.bean;

import java.util.List;

/**
 * A virtual device template: the game it belongs to, its name, its type and its buttons.
 */
public class CloudVirDevBean {
    private String appID;
    private String name;
    private int type;
    private List<CloudVirDevViewBean> viewList;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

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

    public List<CloudVirDevViewBean> getViewList() {
        return viewList;
    }

    public void setViewList(List<CloudVirDevViewBean> viewList) {
        this.viewList = viewList;
    }
}
