/*
 * Carries an order request: real and list price, product id and name, callback URL, order number
 * and a continue flag. createBean fills it from a JSONObject through Gson. The Parcelable
 * implementation lets it pass between Android components, with writeToParcel and the Parcel
 * constructor moving all seven fields in one fixed order.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 下单请求
 */
public class OrderRequestBean implements Parcelable {

    private int real_price;
    private int price;
    private String product_id;
    private String product_name;
    private String callback_url;
    private String order_no;
    private int is_continue;

    public OrderRequestBean() {
    }

    public static OrderRequestBean createBean(JSONObject jsonObject) {
        // Gson maps JSON keys onto the snake_case field names exactly; a missing key leaves its
        // field at 0 or null, and a null jsonObject throws NullPointerException.
        return new Gson().fromJson(jsonObject.toString(), OrderRequestBean.class);
    }

    public String getCallback_url() {
        return callback_url;
    }

    public int getIs_continue() {
        return is_continue;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getPrice() {
        return price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getReal_price() {
        return real_price;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public void setIs_continue(int is_continue) {
        this.is_continue = is_continue;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setReal_price(int real_price) {
        this.real_price = real_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel format: two ints, four strings, then one int. The Parcel
     * constructor must mirror it, or real_price and price could swap and strings would land in the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.real_price);
        dest.writeInt(this.price);
        dest.writeString(this.product_id);
        dest.writeString(this.product_name);
        dest.writeString(this.callback_url);
        dest.writeString(this.order_no);
        dest.writeInt(this.is_continue);
    }


    /**
     * Factory Android uses to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<OrderRequestBean> CREATOR = new Creator<OrderRequestBean>() {
        @Override
        public OrderRequestBean createFromParcel(Parcel source) {
            return new OrderRequestBean(source);
        }

        @Override
        public OrderRequestBean[] newArray(int size) {
            return new OrderRequestBean[size];
        }
    };


    /**
     * Reads the seven values in the same order writeToParcel wrote them.
     */
    public OrderRequestBean(Parcel in) {

        this.real_price = in.readInt();
        this.price = in.readInt();
        this.product_id = in.readString();
        this.product_name = in.readString();
        this.callback_url = in.readString();
        this.order_no = in.readString();
        this.is_continue = in.readInt();
    }
}
