/*
 * Groups one membership package with its list of games as plain data holders. MonthProductBean
 * owns a MemberPackageInfoBean and a List of GameListBean, and the package in turn owns a List of
 * PkgOrderMonthBean entries. Every field has a getter that returns it unchanged and a setter that
 * stores its argument, so no method validates, converts or copies anything. Fields keep Java
 * defaults, 0 for int and null for String, Object and List, until a setter runs. The three nested
 * classes are static, so each can be built and filled on its own before being attached to its
 * parent.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.List;

/**
 * 月包增值数据
 */

public class MonthProductBean {

    /**
     * Null until setMember_package_info runs, so callers reading the package must handle null.
     */
    private MemberPackageInfoBean member_package_info;
    /**
     * Null rather than empty until set, so looping over it without a null check throws
     * NullPointerException.
     */
    private List<GameListBean> game_list;

    public MemberPackageInfoBean getMember_package_info() {
        return member_package_info;
    }

    /**
     * Keeps the reference itself, so later changes the caller makes to that object also show
     * through getMember_package_info.
     */
    public void setMember_package_info(MemberPackageInfoBean member_package_info) {
        this.member_package_info = member_package_info;
    }

    /**
     * Returns the live list, not a snapshot, so edits by the caller change this bean's contents.
     */
    public List<GameListBean> getGame_list() {
        return game_list;
    }

    /**
     * Stores the caller's list instance rather than a copy, so adding or removing games through
     * either reference changes the same list.
     */
    public void setGame_list(List<GameListBean> game_list) {
        this.game_list = game_list;
    }

    /**
     * Describes the package itself through scalar fields plus a list of PkgOrderMonthBean options;
     * being static, it can be created without an enclosing MonthProductBean.
     */
    public static class MemberPackageInfoBean {

        private String name;
        private int id;
        /**
         * price and discount_Price are separate ints with no link enforced here; nothing checks
         * that the discount is lower than the price or that either is non-negative.
         */
        private int price;
        private int update_time;
        private int channel_id;
        private int enable;
        /**
         * Spelled with a capital P, so its accessors are getDiscount_Price and setDiscount_Price,
         * while PkgOrderMonthBean uses getDiscount_price; code handling both classes must call the
         * matching name.
         */
        private int discount_Price;
        private String charge_title;
        private String charge_description;
        /**
         * Declared as Object, like icon_mark, pkg_desc_img, pkg_bg_img, more_package_game_url,
         * more_package_game_desc and remark, so any value type may be stored and readers must test
         * the type before casting.
         */
        private Object pkg_desc;
        private int sort_no;
        private Object icon_mark;
        private Object pkg_desc_img;
        /**
         * insert_time and update_time are held as int, so neither can exceed 2147483647, and
         * nothing here requires insert_time to come before update_time.
         */
        private int insert_time;
        private Object pkg_bg_img;
        /**
         * Flag-like fields such as is_trial and enable are plain ints, so any value is accepted,
         * not only 0 or 1, and callers decide what counts as set.
         */
        private int is_trial;
        private int demo_time;
        private int frequency;
        private String fee_code;
        private int type;
        private String order_desc;
        private Object more_package_game_url;
        private Object more_package_game_desc;
        private Object remark;
        /**
         * Null until setPkg_order_month runs; the list keeps whatever order the setter received,
         * since nothing here sorts it by month.
         */
        private List<PkgOrderMonthBean> pkg_order_month;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getDiscount_Price() {
            return discount_Price;
        }

        public void setDiscount_Price(int discount_Price) {
            this.discount_Price = discount_Price;
        }

        public String getCharge_title() {
            return charge_title;
        }

        public void setCharge_title(String charge_title) {
            this.charge_title = charge_title;
        }

        public String getCharge_description() {
            return charge_description;
        }

        public void setCharge_description(String charge_description) {
            this.charge_description = charge_description;
        }

        /**
         * Returns the raw Object; a direct cast to String would throw ClassCastException if some
         * other type was stored, so check the type first.
         */
        public Object getPkg_desc() {
            return pkg_desc;
        }

        public void setPkg_desc(Object pkg_desc) {
            this.pkg_desc = pkg_desc;
        }

        /**
         * sort_no is only stored; no code in this class orders packages by it, so any ordering is
         * left to the caller.
         */
        public int getSort_no() {
            return sort_no;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public Object getIcon_mark() {
            return icon_mark;
        }

        public void setIcon_mark(Object icon_mark) {
            this.icon_mark = icon_mark;
        }

        public Object getPkg_desc_img() {
            return pkg_desc_img;
        }

        public void setPkg_desc_img(Object pkg_desc_img) {
            this.pkg_desc_img = pkg_desc_img;
        }

        public int getInsert_time() {
            return insert_time;
        }

        public void setInsert_time(int insert_time) {
            this.insert_time = insert_time;
        }

        public Object getPkg_bg_img() {
            return pkg_bg_img;
        }

        public void setPkg_bg_img(Object pkg_bg_img) {
            this.pkg_bg_img = pkg_bg_img;
        }

        public int getIs_trial() {
            return is_trial;
        }

        public void setIs_trial(int is_trial) {
            this.is_trial = is_trial;
        }

        public int getDemo_time() {
            return demo_time;
        }

        public void setDemo_time(int demo_time) {
            this.demo_time = demo_time;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public String getFee_code() {
            return fee_code;
        }

        public void setFee_code(String fee_code) {
            this.fee_code = fee_code;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOrder_desc() {
            return order_desc;
        }

        public void setOrder_desc(String order_desc) {
            this.order_desc = order_desc;
        }

        public Object getMore_package_game_url() {
            return more_package_game_url;
        }

        public void setMore_package_game_url(Object more_package_game_url) {
            this.more_package_game_url = more_package_game_url;
        }

        public Object getMore_package_game_desc() {
            return more_package_game_desc;
        }

        public void setMore_package_game_desc(Object more_package_game_desc) {
            this.more_package_game_desc = more_package_game_desc;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Hands back the live list, which may be null, so check it before reading its size or
         * iterating.
         */
        public List<PkgOrderMonthBean> getPkg_order_month() {
            return pkg_order_month;
        }

        public void setPkg_order_month(List<PkgOrderMonthBean> pkg_order_month) {
            this.pkg_order_month = pkg_order_month;
        }

        /**
         * One order option within the package's list. month, price and discount_price are
         * independent ints, and nothing ties them together or keeps month above 0.
         */
        public static class PkgOrderMonthBean {

            private int price;
            private String charge_title;
            private String charge_description;
            /**
             * An int rather than a boolean, so callers must compare it to a number; nothing limits
             * it to 0 or 1.
             */
            private int is_continuous_order;
            private int discount_price;
            /**
             * Any int is accepted here, including 0 or negative values.
             */
            private int month;

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getCharge_title() {
                return charge_title;
            }

            public void setCharge_title(String charge_title) {
                this.charge_title = charge_title;
            }

            public String getCharge_description() {
                return charge_description;
            }

            public void setCharge_description(String charge_description) {
                this.charge_description = charge_description;
            }

            public int getIs_continuous_order() {
                return is_continuous_order;
            }

            public void setIs_continuous_order(int is_continuous_order) {
                this.is_continuous_order = is_continuous_order;
            }

            public int getDiscount_price() {
                return discount_price;
            }

            public void setDiscount_price(int discount_price) {
                this.discount_price = discount_price;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }
        }
    }

    /**
     * Per-game record in the product's game list; values are stored exactly as given, and
     * Object-typed fields such as game_file_md5, effective_time and class_id need a type check
     * before use.
     */
    public static class GameListBean {

        /**
         * Held as int, so sizes above 2147483647 cannot be stored here; MyGameBean keeps its own
         * game_size as a long.
         */
        private int game_size;
        private int game_id;
        /**
         * original_price, price and is_discount sit side by side with no rule linking them;
         * nothing here derives price from original_price.
         */
        private int original_price;
        private String game_icon;
        private int member_level;
        private String game_adv_photo;
        private String game_download_url;
        private String game_name;
        /**
         * Object rather than String, so a caller comparing it with text must first confirm it is a
         * String.
         */
        private Object game_file_md5;
        private int is_sense;
        private int is_mobile_control;
        private int demo_time;
        private Object game_recommend_word;
        private int edu_trial_time;
        private Object effective_time;
        private Object down_pay_desc;
        private Object icon_mark;
        private int is_discount;
        private String game_type;
        private Object game_more_gift_url;
        private int edu_game_level;
        private int network_type;
        private String game_code;
        private Object game_download_count_week;
        private int is_mouse;
        private Object game_detail_url;
        private int game_gift_num;
        private int is_charged;
        private int game_download_count;
        private Object tcl_app_id;
        private int is_camera;
        private String game_label;
        private int is_sense_gun;
        private String package_name;
        private int pay_code;
        private int is_game_adaptation;
        /**
         * Kept as text, unlike the int version_code in MyGameBean; a caller needing a number must
         * parse it and handle null or non-numeric values.
         */
        private String version_code;
        private int is_keyboard;
        private int price;
        private Object class_id;
        private int frequency;
        private int is_handle;
        private Object last_online_time;
        private int is_free_install;
        private Object class_url;
        private String class_name;
        /**
         * A separate string from version_code; nothing here keeps the two consistent.
         */
        private String version;

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getNetwork_type() {
            return network_type;
        }

        public void setNetwork_type(int network_type) {
            this.network_type = network_type;
        }

        public String getGame_type() {
            return game_type;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public Object getGame_detail_url() {
            return game_detail_url;
        }

        public void setGame_detail_url(Object game_detail_url) {
            this.game_detail_url = game_detail_url;
        }

        public int getPay_code() {
            return pay_code;
        }

        public void setPay_code(int pay_code) {
            this.pay_code = pay_code;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getDemo_time() {
            return demo_time;
        }

        public void setDemo_time(int demo_time) {
            this.demo_time = demo_time;
        }

        public Object getTcl_app_id() {
            return tcl_app_id;
        }

        public void setTcl_app_id(Object tcl_app_id) {
            this.tcl_app_id = tcl_app_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public int getGame_size() {
            return game_size;
        }

        public void setGame_size(int game_size) {
            this.game_size = game_size;
        }

        public String getGame_icon() {
            return game_icon;
        }

        public void setGame_icon(String game_icon) {
            this.game_icon = game_icon;
        }

        public String getGame_label() {
            return game_label;
        }

        public void setGame_label(String game_label) {
            this.game_label = game_label;
        }

        /**
         * Unlike game_download_count_week, which is an Object that stays null until set, this
         * count is an int that defaults to 0.
         */
        public int getGame_download_count() {
            return game_download_count;
        }

        public void setGame_download_count(int game_download_count) {
            this.game_download_count = game_download_count;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getGame_download_url() {
            return game_download_url;
        }

        public void setGame_download_url(String game_download_url) {
            this.game_download_url = game_download_url;
        }

        public Object getGame_recommend_word() {
            return game_recommend_word;
        }

        public void setGame_recommend_word(Object game_recommend_word) {
            this.game_recommend_word = game_recommend_word;
        }

        public int getIs_game_adaptation() {
            return is_game_adaptation;
        }

        public void setIs_game_adaptation(int is_game_adaptation) {
            this.is_game_adaptation = is_game_adaptation;
        }

        public int getIs_charged() {
            return is_charged;
        }

        public void setIs_charged(int is_charged) {
            this.is_charged = is_charged;
        }

        public String getGame_code() {
            return game_code;
        }

        public void setGame_code(String game_code) {
            this.game_code = game_code;
        }

        public Object getLast_online_time() {
            return last_online_time;
        }

        public void setLast_online_time(Object last_online_time) {
            this.last_online_time = last_online_time;
        }

        public Object getGame_download_count_week() {
            return game_download_count_week;
        }

        public void setGame_download_count_week(Object game_download_count_week) {
            this.game_download_count_week = game_download_count_week;
        }

        public int getIs_mouse() {
            return is_mouse;
        }

        public void setIs_mouse(int is_mouse) {
            this.is_mouse = is_mouse;
        }

        public int getIs_keyboard() {
            return is_keyboard;
        }

        public void setIs_keyboard(int is_keyboard) {
            this.is_keyboard = is_keyboard;
        }

        /**
         * Reads is_remote_control, which is not in the field block at the top of the class; its
         * declaration sits below the accessors, near the end of this class.
         */
        public int getIs_remote_control() {
            return is_remote_control;
        }

        public void setIs_remote_control(int is_remote_control) {
            this.is_remote_control = is_remote_control;
        }

        public int getIs_handle() {
            return is_handle;
        }

        public void setIs_handle(int is_handle) {
            this.is_handle = is_handle;
        }

        public int getIs_sense() {
            return is_sense;
        }

        public void setIs_sense(int is_sense) {
            this.is_sense = is_sense;
        }

        public int getIs_mobile_control() {
            return is_mobile_control;
        }

        public void setIs_mobile_control(int is_mobile_control) {
            this.is_mobile_control = is_mobile_control;
        }

        /**
         * Returns Object; a caller needing an int id must check the runtime type and convert it.
         */
        public Object getClass_id() {
            return class_id;
        }

        public void setClass_id(Object class_id) {
            this.class_id = class_id;
        }

        public Object getClass_url() {
            return class_url;
        }

        public void setClass_url(Object class_url) {
            this.class_url = class_url;
        }

        public String getGame_adv_photo() {
            return game_adv_photo;
        }

        public void setGame_adv_photo(String game_adv_photo) {
            this.game_adv_photo = game_adv_photo;
        }

        public Object getGame_file_md5() {
            return game_file_md5;
        }

        public void setGame_file_md5(Object game_file_md5) {
            this.game_file_md5 = game_file_md5;
        }

        public int getIs_free_install() {
            return is_free_install;
        }

        public void setIs_free_install(int is_free_install) {
            this.is_free_install = is_free_install;
        }

        public Object getDown_pay_desc() {
            return down_pay_desc;
        }

        public void setDown_pay_desc(Object down_pay_desc) {
            this.down_pay_desc = down_pay_desc;
        }

        public Object getEffective_time() {
            return effective_time;
        }

        public void setEffective_time(Object effective_time) {
            this.effective_time = effective_time;
        }

        public int getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(int original_price) {
            this.original_price = original_price;
        }

        public int getIs_discount() {
            return is_discount;
        }

        public void setIs_discount(int is_discount) {
            this.is_discount = is_discount;
        }

        public int getMember_level() {
            return member_level;
        }

        public void setMember_level(int member_level) {
            this.member_level = member_level;
        }

        public int getGame_gift_num() {
            return game_gift_num;
        }

        public void setGame_gift_num(int game_gift_num) {
            this.game_gift_num = game_gift_num;
        }

        public Object getGame_more_gift_url() {
            return game_more_gift_url;
        }

        public void setGame_more_gift_url(Object game_more_gift_url) {
            this.game_more_gift_url = game_more_gift_url;
        }

        public int getIs_camera() {
            return is_camera;
        }

        public void setIs_camera(int is_camera) {
            this.is_camera = is_camera;
        }

        public int getIs_sense_gun() {
            return is_sense_gun;
        }

        public void setIs_sense_gun(int is_sense_gun) {
            this.is_sense_gun = is_sense_gun;
        }

        public Object getIcon_mark() {
            return icon_mark;
        }

        public void setIcon_mark(Object icon_mark) {
            this.icon_mark = icon_mark;
        }

        public int getEdu_trial_time() {
            return edu_trial_time;
        }

        public void setEdu_trial_time(int edu_trial_time) {
            this.edu_trial_time = edu_trial_time;
        }

        public int getEdu_game_level() {
            return edu_game_level;
        }

        public void setEdu_game_level(int edu_game_level) {
            this.edu_game_level = edu_game_level;
        }

        /**
         * Declaration order does not matter to the accessors above, and like the other int fields
         * it holds 0 until its setter runs.
         */
        private int is_remote_control;

        public String getVersion() {
            return version;
        }

        /**
         * Stores the text unchanged; null is accepted, and getVersion then returns null.
         */
        public void setVersion(String version) {
            this.version = version;
        }
    }
}
