/*
 * Holds a result code, a description and one nested DataBean record for an app, with an ID, code,
 * name, type and a needSdkTransHandle flag. Every field is private and reached only through its
 * getter and setter, with no checks. Unset values therefore stay at Java defaults: null for the
 * strings and data, 0 for resultCode and false for the flag.
 */
package com.cloud.queue.bean;

public class CloudAppBean {

    /**
     * Null until setData is called, so a caller reading getData().getAppID() or similar must check
     * it first.
     */
    private DataBean data;
    private String description;
    private int resultCode;

    public DataBean getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public static class DataBean {

        private String appID;
        private String appCode;
        private String appName;
        private String appType;
        /**
         * Defaults to false when never set, so a missing value reads the same as an explicit
         * false.
         */
        private boolean needSdkTransHandle;

        public String getAppID() {
            return appID;
        }

        public String getAppCode() {
            return appCode;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppType() {
            return appType;
        }

        public boolean isNeedSdkTransHandle() {
            return needSdkTransHandle;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setNeedSdkTransHandle(boolean needSdkTransHandle) {
            this.needSdkTransHandle = needSdkTransHandle;
        }
    }
}
