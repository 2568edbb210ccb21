/*
 * Holds a result code, a description and a list of DataBean entries, each describing one service
 * by name, base URL, network type and the Prototal string. Nothing here selects or filters
 * entries, so any lookup by ServiceName or NetType has to walk the list.
 */
package com.cloud.queue.bean;

import java.util.List;

public class ServiceAddrsBean {

    private String Description;
    private int ResultCode;
    /**
     * Stored and returned by reference and null until set, so a loop over getData() needs a null
     * check first.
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

        /**
         * Kept exactly as given, with no validation or normalization of the URL text.
         */
        private String BaseUrl;
        private String NetType;
        private String Prototal;
        private String ServiceName;

        public String getBaseUrl() {
            return BaseUrl;
        }

        public String getNetType() {
            return NetType;
        }

        public String getPrototal() {
            return Prototal;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public void setBaseUrl(String BaseUrl) {
            this.BaseUrl = BaseUrl;
        }

        public void setNetType(String NetType) {
            this.NetType = NetType;
        }

        public void setPrototal(String Prototal) {
            this.Prototal = Prototal;
        }

        public void setServiceName(String ServiceName) {
            this.ServiceName = ServiceName;
        }
    }
}
