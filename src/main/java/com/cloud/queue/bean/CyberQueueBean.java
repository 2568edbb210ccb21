/*
 * Adds a single DataBean payload to the description and result code inherited from CloudBaseBean.
 * The payload carries an app ID, an int edge code, a zone code string and a queue flag string,
 * each with plain accessors.
 */
package com.cloud.queue.bean;

public class CyberQueueBean extends CloudBaseBean {

    /**
     * Null until setData is called; the inherited fields are set separately through
     * CloudBaseBean's setters.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String AppID;
        /**
         * An int, so an unset edge code reads as 0.
         */
        private int CyberEdgeCode;
        private String CyberZoneCode;
        private String QueueFlag;

        public String getAppID() {
            return AppID;
        }

        public int getCyberEdgeCode() {
            return CyberEdgeCode;
        }

        public String getCyberZoneCode() {
            return CyberZoneCode;
        }

        public String getQueueFlag() {
            return QueueFlag;
        }

        public void setAppID(String AppID) {
            this.AppID = AppID;
        }

        public void setCyberEdgeCode(int CyberEdgeCode) {
            this.CyberEdgeCode = CyberEdgeCode;
        }

        public void setCyberZoneCode(String CyberZoneCode) {
            this.CyberZoneCode = CyberZoneCode;
        }

        public void setQueueFlag(String QueueFlag) {
            this.QueueFlag = QueueFlag;
        }
    }
}
