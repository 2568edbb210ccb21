/*
 * Holds the parsed answer of the area apply and release requests as nested private fields with
 * getters and no setters, so only a parser that writes fields directly can fill them. RetBean
 * carries the outcome code and message. BodyBean carries the flow, user and game ids and the
 * token, plus three nested groups: the IPv4 access address, the room, and the queue to wait in.
 */
package com.draletro.core.datacenter.entity;

/**
 * Answer of the area apply and release requests (JSON): the return code and, on success, the
 * area's access address, the game and, when queued, the queue to wait in.
 */
public class AreaAccessInfo {
    private RetBean ret;
    private BodyBean body;

    public RetBean getRet() {
        return ret;
    }

    public BodyBean getBody() {
        return body;
    }

    /**
     * RetBean is reused by AuthEntity and UnionQueueInfo, so changing its fields changes how all
     * three answers read their return code.
     */
    public static class RetBean {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class BodyBean {
        private String flow_id;
        /**
         * uid is a long while gid and ugid are int, so only uid can hold values beyond int range.
         */
        private long uid;
        private int gid;
        private int ugid;
        private String token;
        private AccessInfo access_info;
        private GameInfo game_info;
        private QueueInfo queue_info;

        public String getFlow_id() {
            return flow_id;
        }

        public long getUid() {
            return uid;
        }

        public int getGid() {
            return gid;
        }

        public int getUgid() {
            return ugid;
        }

        public String getToken() {
            return token;
        }

        public AccessInfo getAccess_info() {
            return access_info;
        }

        public GameInfo getGame_info() {
            return game_info;
        }

        public QueueInfo getQueue_info() {
            return queue_info;
        }

        public static class AccessInfo {
            private int area_type;
            private String access_ipv4_address;
            private int access_ipv4_port;

            public int getArea_type() {
                return area_type;
            }

            public String getAccess_ipv4_address() {
                return access_ipv4_address;
            }

            public int getAccess_ipv4_port() {
                return access_ipv4_port;
            }
        }

        public static class GameInfo {
            private String roomid;

            public String getRoomid() {
                return roomid;
            }
        }

        public static class QueueInfo {
            private String session_id;
            private String address;
            /**
             * Unlike access_ipv4_port, the queue port is held as a String, so a caller needing a
             * number must convert it and handle text that is not one.
             */
            private String port;
            /**
             * rank, total and ewtime carry the same names as in UnionQueueInfo.BodyBean, whose
             * poll answers report later values of them.
             */
            private int rank;
            private int total;
            private int ewtime;

            public String getSession_id() {
                return session_id;
            }

            public String getAddress() {
                return address;
            }

            public String getPort() {
                return port;
            }

            public int getRank() {
                return rank;
            }

            public int getTotal() {
                return total;
            }

            public int getEwtime() {
                return ewtime;
            }
        }
    }
}
