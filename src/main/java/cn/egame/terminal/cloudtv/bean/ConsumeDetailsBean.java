/*
 * Holds a list of consumption records, each with a product name, an int amount and begin, end and
 * consumption times kept as strings.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.List;

public class ConsumeDetailsBean {

    private List<ConsumptionListBean> consumption_list;

    /**
     * Unlike the list getters in CheckAppBean and ClassifyBean, this returns null when no list was
     * set, so callers must check for it.
     */
    public List<ConsumptionListBean> getConsumption_list() {
        return consumption_list;
    }

    public void setConsumption_list(List<ConsumptionListBean> consumption_list) {
        this.consumption_list = consumption_list;
    }

    /**
     * One record. No parsing or checks are done: the times stay raw strings, and nothing compares
     * the begin time with the end time.
     */
    public static class ConsumptionListBean {

        private String consumption_time;

        /**
         * The amount is a plain int with no unit scaling here.
         */
        private int monetary;

        private String pkg_begin_time;

        private String pkg_end_time;

        private String product_name;

        public String getConsumption_time() {
            return consumption_time;
        }

        public int getMonetary() {
            return monetary;
        }

        public String getPkg_begin_time() {
            return pkg_begin_time;
        }

        public String getPkg_end_time() {
            return pkg_end_time;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setConsumption_time(String consumption_time) {
            this.consumption_time = consumption_time;
        }

        public void setMonetary(int monetary) {
            this.monetary = monetary;
        }

        public void setPkg_begin_time(String pkg_begin_time) {
            this.pkg_begin_time = pkg_begin_time;
        }

        public void setPkg_end_time(String pkg_end_time) {
            this.pkg_end_time = pkg_end_time;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }
    }
}
