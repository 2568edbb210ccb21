package com.caltetix.bean;

import java.util.List;

/**
 * The server's list of areas: each area's name, edge zone code and ping address; ping_value is
 * filled in by the client's own ping ("12ms" or "ping error").
 */
public class AreaZoneListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String name;
        private String edgezone;
        private String ping;
        private String ping_value;

        public String getName() {
            return name;
        }

        public String getEdgezone() {
            return edgezone;
        }

        public String getPing() {
            return ping;
        }

        public String getPing_value() {
            return ping_value;
        }

        public void setPing_value(String ping_value) {
            this.ping_value = ping_value;
        }

        @Override
        public String toString() {
            return "ListBean{name='" + name + "', edgezone='" + edgezone + "', ping='" + ping + "', ping_value='" + ping_value + "'}";
        }
    }
}
