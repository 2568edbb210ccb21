/*
 * Holds a result code, a description and a list of DataBean configuration entries, each with a
 * description, a name and a value. The value is typed as Object, so it can hold any shape, and
 * readers must check its runtime type before casting.
 */
package com.cloud.queue.bean;

import java.util.List;

public class CloudSDKInfoBean {

    //Data: [ { configDesc: string, configName: string,configValue:{},} ],
    private String Description;

    private int ResultCode;

    /**
     * The list reference is kept without copying; it is null until setData is called and may be
     * empty.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public String getDescription() {
        return Description;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public static class DataBean {

        private String configDesc;
        private String configName;
        /**
         * Untyped: getConfigValue returns whatever was set, so casting it to the wrong type fails
         * with ClassCastException at the caller.
         */
        private Object configValue;

        public String getConfigDesc() {
            return configDesc;
        }

        public String getConfigName() {
            return configName;
        }

        public Object getConfigValue() {
            return configValue;
        }

        public void setConfigDesc(String configDesc) {
            this.configDesc = configDesc;
        }

        public void setConfigName(String configName) {
            this.configName = configName;
        }

        public void setConfigValue(Object configValue) {
            this.configValue = configValue;
        }
    }
}
