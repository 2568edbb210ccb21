/*
 * Holds a user's package time summary: an overall remaining time and a list of PkgListBean
 * entries. Each entry describes one package with its dates, total, used and remaining game time,
 * how it was obtained, and a card number. Both levels are plain mutable beans. Nothing here
 * derives one value from another, so remain_all_time is taken as given rather than summed from the
 * list.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.List;

public class OrderPkgDetailBean {

    private int remain_all_time;

    /**
     * Null until set; the getter returns this same list, so changes made by callers alter the
     * bean.
     */
    private List<PkgListBean> pkg_list;

    public List<PkgListBean> getPkg_list() {
        return pkg_list;
    }

    public int getRemain_all_time() {
        return remain_all_time;
    }

    public void setPkg_list(List<PkgListBean> pkg_list) {
        this.pkg_list = pkg_list;
    }

    public void setRemain_all_time(int remain_all_time) {
        this.remain_all_time = remain_all_time;
    }


    /**
     * One package entry, filled field by field through setters; no field is checked or derived
     * from another.
     */
    public static class PkgListBean {


        /**
         * pkg_id : 1
         * pkg_name : 《梦幻西游》精爽版
         * order_date : 2018.02.01
         * all_game_time : 7200
         * expired_date : 2018.05.18
         * remain_game_time : 7200
         * user_game_time_id : 17692
         * used_game_time : 49
         * obtain_type : 1----1:今日赠送,2：抽奖赠送,3：打卡赠送，4：邀请赠送，5：好礼赠送
         * card_number : xxxx-xxxx
         */

        private int pkg_id;
        private String pkg_name;
        /**
         * order_date and expired_date stay strings in the dotted form shown in the sample, so any
         * ordering or expiry check needs the caller to parse them.
         */
        private String order_date;
        /**
         * The three game-time fields are stored independently; the bean does not keep
         * remain_game_time equal to all_game_time minus used_game_time.
         */
        private int all_game_time;
        private String expired_date;
        private int remain_game_time;
        private int user_game_time_id;
        private int used_game_time;
        /**
         * A bare int; the code meanings are given only in the comment above, and nothing checks
         * the range.
         */
        private int obtain_type;
        private String card_number;

        public int getAll_game_time() {
            return all_game_time;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getExpired_date() {
            return expired_date;
        }

        public int getObtain_type() {
            return obtain_type;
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

        public void setObtain_type(int obtain_type) {
            this.obtain_type = obtain_type;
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
