/*
 * Describes one purchasable charge product: ids, name, description, label, buy URL, pay type,
 * original and current prices, a monthly discount price, a duration in months and days, game time,
 * member type and a list of nested ad entries. Apart from getPassMemberType, each accessor reads
 * or writes one field unchanged. getPassMemberType is the only derived value, mapping the type
 * field onto a member-type code.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.List;

public class ChargeProduct {
    /**
     * Public as well as having a getter and setter, so code may read or change it directly.
     */
    public String horizontal_material;
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<ChargeAdvsBean> charge_advs;

    private String pay_type;
    private int charge_type;
    private int charge_id;
    private String charge_name;
    /**
     * Prices are plain ints with no unit or range check here; month_discount_price is a separate
     * field and is not derived from them.
     */
    private int original_price;
    private String charge_description;
    private int present_price;
    private String charge_buy_url;
    private String charge_label;
    private int member_type;
    private int game_time;
    /**
     * Drives getPassMemberType; it is a separate field from charge_type and member_type.
     */
    private int type;
    /**
     * Months and days are stored independently; nothing here combines them into one duration.
     */
    private int expiry_months;//时长（月）
    private int expiry_days;//时长（天）

    private int month_discount_price;//连续包月优惠价格

    public int getMonth_discount_price() {
        return month_discount_price;
    }

    public void setMonth_discount_price(int month_discount_price) {
        this.month_discount_price = month_discount_price;
    }

    public List<ChargeAdvsBean> getCharge_advs() {

        return charge_advs;
    }

    public String getCharge_buy_url() {
        return charge_buy_url;
    }

    public String getCharge_description() {
        return charge_description;
    }

    public int getCharge_id() {
        return charge_id;
    }

    public String getCharge_label() {
        return charge_label;
    }

    public String getCharge_name() {
        return charge_name;
    }

    public int getCharge_type() {
        return charge_type;
    }

    public int getExpiry_days() {
        return expiry_days;
    }

    public int getExpiry_months() {
        return expiry_months;
    }

    public int getGame_time() {
        return game_time;
    }

    public String getHorizontal_material() {
        return horizontal_material;
    }

    public int getMember_type() {
        return member_type;
    }

    public int getOriginal_price() {
        return original_price;
    }

    /**
     * Falls back to member_type only when type is 0; otherwise type 1 gives 9, type 2 gives 10 and
     * any other value, such as 3 or -1, gives 2. For example, type 0 with member_type 5 returns 5,
     * while type 2 returns 10 whatever member_type holds.
     */
    public int getPassMemberType() {
        if (type == 0) return member_type;
        return type == 1 ? 9 : (type == 2 ? 10 : 2);
    }

    public String getPay_type() {
        return pay_type;
    }

    public int getPresent_price() {
        return present_price;
    }

    public int getType() {
        return type;
    }

    public void setCharge_advs(List<ChargeAdvsBean> charge_advs) {
        this.charge_advs = charge_advs;
    }

    public void setCharge_buy_url(String charge_buy_url) {
        this.charge_buy_url = charge_buy_url;
    }

    public void setCharge_description(String charge_description) {
        this.charge_description = charge_description;
    }

    public void setCharge_id(int charge_id) {
        this.charge_id = charge_id;
    }

    public void setCharge_label(String charge_label) {
        this.charge_label = charge_label;
    }

    public void setCharge_name(String charge_name) {
        this.charge_name = charge_name;
    }

    public void setCharge_type(int charge_type) {
        this.charge_type = charge_type;
    }

    public void setExpiry_days(int expiry_days) {
        this.expiry_days = expiry_days;
    }

    public void setExpiry_months(int expiry_months) {
        this.expiry_months = expiry_months;
    }

    public void setGame_time(int game_time) {
        this.game_time = game_time;
    }

    public void setHorizontal_material(String horizontal_material) {
        this.horizontal_material = horizontal_material;
    }

    public void setMember_type(int member_type) {
        this.member_type = member_type;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPresent_price(int present_price) {
        this.present_price = present_price;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested class for one ad entry, with an id, name, type and URL stored as given.
     */
    public static class ChargeAdvsBean {

        private int adv_id;
        private String adv_name;
        private int type;
        private String url;

        public int getAdv_id() {
            return adv_id;
        }

        public String getAdv_name() {
            return adv_name;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setAdv_id(int adv_id) {
            this.adv_id = adv_id;
        }

        public void setAdv_name(String adv_name) {
            this.adv_name = adv_name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
