package com.draletro.core.datacenter.entity;

/**
 * Answer of the queue rank poll (JSON): queue_flag 0 still queued (rank, total, expected wait,
 * seconds to the next poll), 1 done (the flow id to apply with).
 */
public class UnionQueueInfo {
    private AreaAccessInfo.RetBean ret;
    private BodyBean body;

    public AreaAccessInfo.RetBean getRet() {
        return ret;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private int queue_flag;
        private int seg_interval;
        private int rank;
        private int total;
        private int ewtime;
        private String flow_id;

        public int getQueue_flag() {
            return queue_flag;
        }

        public int getSeg_interval() {
            return seg_interval;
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

        public String getFlow_id() {
            return flow_id;
        }
    }
}
