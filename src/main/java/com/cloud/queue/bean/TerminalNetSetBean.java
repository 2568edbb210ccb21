/*
 * Holds a test type, a terminal type ID, a user code and a list of NetTestDataBean records. Each
 * record ties a zone code and edge ID to an Rtt value, the server address tested and the test
 * time. Unlike the other classes here, it has no result code or description.
 */
package com.cloud.queue.bean;

import java.util.List;

public class TerminalNetSetBean {

    private String NetTestType;
    private String TermTypeID;
    private String UserCode;
    /**
     * The list reference is kept as is and is null until setNetTestData is called; entries added
     * through the returned list show up in this bean.
     */
    private List<NetTestDataBean> NetTestData;

    public List<NetTestDataBean> getNetTestData() {
        return NetTestData;
    }

    public String getNetTestType() {
        return NetTestType;
    }

    public String getTermTypeID() {
        return TermTypeID;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setNetTestData(List<NetTestDataBean> NetTestData) {
        this.NetTestData = NetTestData;
    }

    public void setNetTestType(String NetTestType) {
        this.NetTestType = NetTestType;
    }

    public void setTermTypeID(String TermTypeID) {
        this.TermTypeID = TermTypeID;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public static class NetTestDataBean {

        private String CyberZoneCode;
        private int EdgeID;
        /**
         * An int, so an unset Rtt reads as 0 and cannot be told apart from a stored zero.
         */
        private int Rtt;
        private String ServerAddr;
        private String TestTime;

        public String getCyberZoneCode() {
            return CyberZoneCode;
        }

        public int getEdgeID() {
            return EdgeID;
        }

        public int getRtt() {
            return Rtt;
        }

        public String getServerAddr() {
            return ServerAddr;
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

        public void setRtt(int Rtt) {
            this.Rtt = Rtt;
        }

        public void setServerAddr(String ServerAddr) {
            this.ServerAddr = ServerAddr;
        }

        public void setTestTime(String TestTime) {
            this.TestTime = TestTime;
        }

        @Override
        public String toString() {
            // Prints only the zone code and Rtt after fixed labels, leaving out the edge ID,
            // server address and test time.
            return "区域码:"+CyberZoneCode+";时延:"+Rtt;
        }
    }
}
