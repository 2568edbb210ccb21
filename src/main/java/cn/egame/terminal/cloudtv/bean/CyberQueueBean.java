/*
 * Models a queue reply in three levels: a result code and description, a data block with app,
 * zone, token and user fields, and queue info giving total length, position and a queue code. The
 * fields are capitalized, and the getters and setters use the same names, so the chain
 * getData().getQueueInfo() reaches the position.
 */
package cn.egame.terminal.cloudtv.bean;

public class CyberQueueBean {

    /**
     * Can be null. Callers then get null from getData() and must check it before going deeper.
     */
    private DataBean Data;
    private String Description;
    /**
     * Kept as a raw int; no code here says which values mean success.
     */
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

        private String AppID;
        /**
         * The edge code is an int while the zone code is a String, so the two cannot be compared
         * directly.
         */
        private int CyberEdgeCode;
        private String CyberZoneCode;
        private String PlayToken;
        /**
         * The flag is a String, not a boolean, so callers compare its text.
         */
        private String QueueFlag;
        private QueueInfoBean QueueInfo;
        private String UserCode;
        private int UserLevel;

        public String getAppID() {
            return AppID;
        }

        public int getCyberEdgeCode() {
            return CyberEdgeCode;
        }

        public String getCyberZoneCode() {
            return CyberZoneCode;
        }

        public String getPlayToken() {
            return PlayToken;
        }

        public String getQueueFlag() {
            return QueueFlag;
        }

        public QueueInfoBean getQueueInfo() {
            return QueueInfo;
        }

        public String getUserCode() {
            return UserCode;
        }

        public int getUserLevel() {
            return UserLevel;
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

        public void setPlayToken(String PlayToken) {
            this.PlayToken = PlayToken;
        }

        public void setQueueFlag(String QueueFlag) {
            this.QueueFlag = QueueFlag;
        }

        public void setQueueInfo(QueueInfoBean QueueInfo) {
            this.QueueInfo = QueueInfo;
        }

        public void setUserCode(String UserCode) {
            this.UserCode = UserCode;
        }

        public void setUserLevel(int UserLevel) {
            this.UserLevel = UserLevel;
        }

        /**
         * Both counts are plain ints with defaults of 0. Nothing here checks that the position is
         * within the length, so a position of 5 with a length of 3 is stored as given.
         */
        public static class QueueInfoBean {

            private int AllQueueLength;
            private int AllQueuePosition;
            private String QueueCode;

            public int getAllQueueLength() {
                return AllQueueLength;
            }

            public int getAllQueuePosition() {
                return AllQueuePosition;
            }

            public String getQueueCode() {
                return QueueCode;
            }

            public void setAllQueueLength(int AllQueueLength) {
                this.AllQueueLength = AllQueueLength;
            }

            public void setAllQueuePosition(int AllQueuePosition) {
                this.AllQueuePosition = AllQueuePosition;
            }

            public void setQueueCode(String QueueCode) {
                this.QueueCode = QueueCode;
            }
        }
    }
}
