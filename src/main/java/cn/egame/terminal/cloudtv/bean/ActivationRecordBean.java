/*
 * Holds one page of activation records: paging values (current page, rows per page, total) and a
 * list of nested package entries. Each entry carries a package name, order and expiry dates, a
 * card number, two ids and three game-time counts. Every accessor reads or writes a single field
 * with no checks or conversion, so unset ints read as 0 and unset strings and the list read as
 * null.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.List;

public class ActivationRecordBean {

    private int current_page;
    private int rows_of_page;
    /**
     * Kept apart from pkg_list; nothing here ties total to the list size or to current_page times
     * rows_of_page.
     */
    private int total;
    private List<PkgListBean> pkg_list;

    public int getCurrent_page() {
        return current_page;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean.
     */
    public List<PkgListBean> getPkg_list() {
        return pkg_list;
    }

    public int getRows_of_page() {
        return rows_of_page;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setPkg_list(List<PkgListBean> pkg_list) {
        this.pkg_list = pkg_list;
    }

    public void setRows_of_page(int rows_of_page) {
        this.rows_of_page = rows_of_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested class, so entries can be created and used without an outer
     * ActivationRecordBean.
     */
    public static class PkgListBean {

        private String pkg_name;
        /**
         * Dates stay as raw strings; no parsing or format check happens in this class.
         */
        private String order_date;
        /**
         * The three game-time counts are set independently; nothing here keeps used plus remaining
         * equal to all.
         */
        private int used_game_time;
        private int remain_game_time;
        private int all_game_time;
        private String card_number;
        private int user_game_time_id;
        private int pkg_id;
        private String expired_date;

        public int getAll_game_time() {
            return all_game_time;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getExpired_date() {
            return expired_date;
        }

        public String getOrder_date() {
            return order_date;
        }

        public int getPkg_id() {
            return pkg_id;
        }

        public String getPkg_name() {
            return pkg_name;
        }

        public int getRemain_game_time() {
            return remain_game_time;
        }

        public int getUsed_game_time() {
            return used_game_time;
        }

        public int getUser_game_time_id() {
            return user_game_time_id;
        }

        public void setAll_game_time(int all_game_time) {
            this.all_game_time = all_game_time;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public void setExpired_date(String expired_date) {
            this.expired_date = expired_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

        public void setPkg_id(int pkg_id) {
            this.pkg_id = pkg_id;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }

        public void setRemain_game_time(int remain_game_time) {
            this.remain_game_time = remain_game_time;
        }

        public void setUsed_game_time(int used_game_time) {
            this.used_game_time = used_game_time;
        }

        public void setUser_game_time_id(int user_game_time_id) {
            this.user_game_time_id = user_game_time_id;
        }
    }
}
