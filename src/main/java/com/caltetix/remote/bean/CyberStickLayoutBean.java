/*
 * Wraps a result made of a retCode, a description and a Data block. Data pairs identifying values
 * (app, terminal type, user and view type) with two ViewBean sets, a default one and a user one.
 * Each ViewBean carries an md5, a viewStatus and a list of CalteTixStickViewBean entries. Every
 * class here only stores and returns what is set; nothing compares the two sets or checks the md5.
 */
package com.caltetix.remote.bean;

import java.util.List;

public class CyberStickLayoutBean {
    /**
     * Null until setData is called, so a caller reading getData().getDefaultViews() has to handle
     * a missing data block first.
     */
    private Data data;
    private String description;
    /**
     * Defaults to 0 when never set, so a 0 here cannot tell an unset code from a stored 0.
     */
    private int retCode;

    public static class Data {
        private int appID;
        /**
         * defaultViews and userViews share the ViewBean type but are set independently, so either
         * one may be null while the other holds a list.
         */
        private ViewBean defaultViews;
        private int terminalTypeID;
        private String userID;
        private ViewBean userViews;
        /**
         * Kept as a free string; nothing here validates its value.
         */
        private String viewType;

        public int getAppID() {
            return this.appID;
        }

        public ViewBean getDefaultViews() {
            return this.defaultViews;
        }

        public int getTerminalTypeID() {
            return this.terminalTypeID;
        }

        public String getUserID() {
            return this.userID;
        }

        public ViewBean getUserViews() {
            return this.userViews;
        }

        public String getViewType() {
            return this.viewType;
        }

        public void setAppID(int appID) {
            this.appID = appID;
        }

        public void setDefaultViews(ViewBean defaultViews) {
            this.defaultViews = defaultViews;
        }

        public void setTerminalTypeID(int terminalTypeID) {
            this.terminalTypeID = terminalTypeID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setUserViews(ViewBean userViews) {
            this.userViews = userViews;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * One view set: its md5 and viewStatus as stored, plus the list of CalteTixStickViewBean
     * entries. views is null when never set, which differs from an empty list.
     */
    public static class ViewBean {
        private String md5;
        private int viewStatus;
        private List<CalteTixStickViewBean> views;

        public String getMd5() {
            return this.md5;
        }

        public int getViewStatus() {
            return this.viewStatus;
        }

        public List<CalteTixStickViewBean> getViews() {
            return this.views;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setViewStatus(int viewStatus) {
            this.viewStatus = viewStatus;
        }

        public void setViews(List<CalteTixStickViewBean> views) {
            this.views = views;
        }
    }

    public Data getData() {
        return this.data;
    }

    public String getDescription() {
        return this.description;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
