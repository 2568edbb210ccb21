/*
 * Holds a result code, a description and a DataBean that carries a tenant ID and a list of
 * EdgeListBean entries. Each entry keeps an edge ID, a zone code, a name, a network type, three
 * test addresses, a test time and an int ping_value. The only logic is EdgeListBean.toString,
 * which joins several of those fields into one readable line. Everything else stores and returns
 * values exactly as given.
 */
package com.cloud.queue.bean;

import java.util.List;

public class CloudEdgeBean {

    private DataBean Data;
    private String Description;
    private int ResultCode;

    public DataBean getData() {
        return Data;
    }

    public String getDescription() {
        return Description;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public static class DataBean {

        private String TenantID;
        /**
         * The setter stores the list reference as is and the getter returns that same list with no
         * copy, so changes made through getEdgeList show in this bean; it is null until set.
         */
        private List<EdgeListBean> EdgeList;

        public List<EdgeListBean> getEdgeList() {
            return EdgeList;
        }

        public String getTenantID() {
            return TenantID;
        }

        public void setEdgeList(List<EdgeListBean> EdgeList) {
            this.EdgeList = EdgeList;
        }

        public void setTenantID(String TenantID) {
            this.TenantID = TenantID;
        }

        public static class EdgeListBean {

            /**
             * Primitive int, so an entry with no edge ID set reads as 0 rather than null.
             */
            private int EdgeID;
            private String CyberZoneCode;
            private String EdgeName;
            private String TestTime;
            private String NetType;
            private String NetQuickTestAddr;
            private String NetStandTestAddr;
            private String MultiNetPingAddr;
            /**
             * Also an int that defaults to 0; toString prints it inside parentheses followed by
             * "ms".
             */
            private int ping_value;

            public String getCyberZoneCode() {
                return CyberZoneCode;
            }

            public int getEdgeID() {
                return EdgeID;
            }

            public String getEdgeName() {
                return EdgeName;
            }

            public String getMultiNetPingAddr() {
                return MultiNetPingAddr;
            }

            public String getNetQuickTestAddr() {
                return NetQuickTestAddr;
            }

            public String getNetStandTestAddr() {
                return NetStandTestAddr;
            }

            public String getNetType() {
                return NetType;
            }

            public int getPing_value() {
                return ping_value;
            }

            public String getTestTime() {
                return TestTime;
            }

            public void setCyberZoneCode(String CyberZoneCode) {
                this.CyberZoneCode = CyberZoneCode;
            }

            public void setEdgeID(int EdgeID) {
                this.EdgeID = EdgeID;
            }

            public void setEdgeName(String EdgeName) {
                this.EdgeName = EdgeName;
            }

            public void setMultiNetPingAddr(String MultiNetPingAddr) {
                this.MultiNetPingAddr = MultiNetPingAddr;
            }

            public void setNetQuickTestAddr(String NetQuickTestAddr) {
                this.NetQuickTestAddr = NetQuickTestAddr;
            }

            public void setNetStandTestAddr(String NetStandTestAddr) {
                this.NetStandTestAddr = NetStandTestAddr;
            }

            public void setNetType(String NetType) {
                this.NetType = NetType;
            }

            public void setPing_value(int ping_value) {
                this.ping_value = ping_value;
            }

            public void setTestTime(String TestTime) {
                this.TestTime = TestTime;
            }

            @Override
            public String toString() {
                // Builds the text from the zone code, edge ID, ping_value, test time and net type,
                // plus the quick-test address fetched through its getter; unset strings print as
                // "null". For example, an entry with only EdgeID 3 and ping_value 20 gives
                // "ZoneCode:null;EdgeID:3 (20) ms ;pingtime:null;netType:null;ip:null".
                return "ZoneCode:" + CyberZoneCode + ";EdgeID:" + EdgeID + " (" + ping_value + ") ms ;pingtime:" + TestTime + ";netType:" + NetType+";ip:"+getNetQuickTestAddr();
            }
        }
    }
}
