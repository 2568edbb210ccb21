package com.caltetix.remote.bean;

import java.util.List;

/**
 * The layout server's answer to getLayout: retCode, description and the default and user layouts.
 */
public class CloudVirDevLayoutBean {
    private Data data;
    private String description;
    private int retCode;

    public static class Data {
        private ViewBean defaultViews;
        private ViewBean userViews;

        public ViewBean getDefaultViews() {
            return defaultViews;
        }

        public ViewBean getUserViews() {
            return userViews;
        }
    }

    public static class ViewBean {
        private int viewStatus;
        private List<CloudServerVirDevViewBean> views;

        public int getViewStatus() {
            return viewStatus;
        }

        public List<CloudServerVirDevViewBean> getViews() {
            return views;
        }
    }

    public Data getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public int getRetCode() {
        return retCode;
    }
}
