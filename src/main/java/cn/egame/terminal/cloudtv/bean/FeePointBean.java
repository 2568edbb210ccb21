/*
 * Describes one price point: price, discounted price, months, fee id and type, a continuous-order
 * flag and a remark. It can also be printed through toString or turned into an org.json JSONObject
 * for sending or storing.
 */
package cn.egame.terminal.cloudtv.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FeePointBean {

    private int price;

    private String remark;

    private int fee_id;

    private int fee_type;

    /**
     * A raw int flag; no code here limits it to 0 or 1.
     */
    private int is_continuous_order;

    private int discount_price;

    private int month;

    public int getDiscount_price() {
        return discount_price;
    }

    public int getFee_id() {
        return fee_id;
    }

    public int getFee_type() {
        return fee_type;
    }

    public int getIs_continuous_order() {
        return is_continuous_order;
    }

    public int getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public void setFee_id(int fee_id) {
        this.fee_id = fee_id;
    }

    public void setFee_type(int fee_type) {
        this.fee_type = fee_type;
    }

    public void setIs_continuous_order(int is_continuous_order) {
        this.is_continuous_order = is_continuous_order;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Lists all seven fields, month included, and puts the remark in single quotes, so a null
     * remark prints as remark='null'.
     */
    @Override
    public String toString() {
        return "FeePointBean{" +
                "price=" + price +
                ", remark='" + remark + '\'' +
                ", fee_id=" + fee_id +
                ", fee_type=" + fee_type +
                ", is_continuous_order=" + is_continuous_order +
                ", discount_price=" + discount_price +
                ", month=" + month +
                '}';
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Writes the same seven keys that toString shows, using their getters. For a price of 600 and
     * a discount price of 500, the result holds "price":600 and "discount_price":500. If a
     * JSONException occurs, the stack trace is printed and null is returned, so callers must
     * handle a null result.
     */
    public JSONObject getJSONObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("price", getPrice());
            // With org.json, putting a null value removes that key, so a null remark leaves out
            // "remark" instead of writing null.
            jsonObject.put("remark", getRemark());
            jsonObject.put("fee_id", getFee_id());
            jsonObject.put("fee_type", getFee_type());
            jsonObject.put("is_continuous_order", getIs_continuous_order());
            jsonObject.put("discount_price", getDiscount_price());
            jsonObject.put("month", getMonth());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
