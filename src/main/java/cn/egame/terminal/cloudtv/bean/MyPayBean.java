/*
 * Describes one tariff option: type, fee code, title, description, prices, month count,
 * continuous-order and activity flags with a time window, plus display extras such as a background
 * image, video URL, a nested activity list and order text. It implements Parcelable so it can be
 * passed between Android components. writeToParcel and the Parcel constructor move the same 13
 * fields in the same order, and CREATOR ties them together. The other seven fields are not
 * written, so a copy rebuilt from a Parcel holds them at 0 or null.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 资费信息
 */
public class MyPayBean implements Parcelable {


    private int type;//0-包月  1-连包  2-包周
    private String feeCode;//资费代码
    private String charge_title;//资费标题
    private String charge_description;//资费详细描述
    private int discount_price;//优惠价格

    /**
     * Stored as a plain int; the bean does no arithmetic on it, so any conversion is up to
     * callers.
     */
    private int price;//资费价格（需要乘以100转换）
    private int month;//资费月份
    private int is_continuous_order;//资费是否支持连续包月(0-不支持 1-支持)
    private int is_activity;//是否支持活动(0-不支持 1-支持)
    /**
     * The start, end and current times are longs with no unit check here; callers comparing
     * current_time against the window must use one unit for all three.
     */
    private long activity_start_time;//活动开始时间
    private long activity_end_time;//活动结束时间
    private String activity_url;//活动的H5页面
    private long current_time;//系统当前时间
    private int member_type;//会员购买类型（0-首次开通，1-连续开通）


    private String bg_img;//对应的背景图片
    private String video_url;//对应返回的视频的地址
    private int activity_id;

    /**
     * List of TimeActivityBean entries; it is neither parcelled nor included in toString.
     */
    private List<TimeActivityBean> time_activity;

    private int pay_type;//支付类型（0表示立即支付/1表示H5页支付）


    private String order_desc;//描述文本

    /**
     * Lets callers build an empty bean and fill it through setters; every field keeps its Java
     * default.
     */
    public MyPayBean() {
    }

    /**
     * Plain id-and-name pair for one activity; unlike the outer class it is not Parcelable.
     */
    public static class TimeActivityBean {

        private int activity_id;
        private String activity_name;

        public int getActivity_id() {
            return activity_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }
    }


    public long getActivity_end_time() {
        return activity_end_time;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public long getActivity_start_time() {
        return activity_start_time;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getCharge_description() {
        return charge_description;
    }

    public String getCharge_title() {
        return charge_title;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public int getDiscount_price() {
        return discount_price;
    }

    public String getFeeCode() {
        return feeCode;
    }

    public int getIs_activity() {
        return is_activity;
    }

    public int getIs_continuous_order() {
        return is_continuous_order;
    }

    public int getMember_type() {
        return member_type;
    }

    public int getMonth() {
        return month;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getPrice() {
        return price;
    }

    public List<TimeActivityBean> getTime_activity() {
        return time_activity;
    }

    public int getType() {
        return type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setActivity_end_time(long activity_end_time) {
        this.activity_end_time = activity_end_time;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_start_time(long activity_start_time) {
        this.activity_start_time = activity_start_time;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public void setCharge_description(String charge_description) {
        this.charge_description = charge_description;
    }

    public void setCharge_title(String charge_title) {
        this.charge_title = charge_title;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public void setFeeCode(String feeCode) {
        this.feeCode = feeCode;
    }

    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }

    public void setIs_continuous_order(int is_continuous_order) {
        this.is_continuous_order = is_continuous_order;
    }

    public void setMember_type(int member_type) {
        this.member_type = member_type;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTime_activity(List<TimeActivityBean> time_activity) {
        this.time_activity = time_activity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Lists the same 13 fields that go through the parcel, so bg_img, pay_type and the other
     * extras do not appear in logs.
     */
    @Override
    public String toString() {
        return "MyPayBean{" +
                "type=" + type +
                ", feeCode='" + feeCode + '\'' +
                ", charge_title='" + charge_title + '\'' +
                ", charge_description='" + charge_description + '\'' +
                ", discount_price=" + discount_price +
                ", price=" + price +
                ", month=" + month +
                ", is_continuous_order=" + is_continuous_order +
                ", is_activity=" + is_activity +
                ", activity_start_time=" + activity_start_time +
                ", activity_end_time=" + activity_end_time +
                ", activity_url='" + activity_url + '\'' +
                ", current_time=" + current_time +
                '}';
    }

    /**
     * Returning 0 tells Android the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Write order is the wire format: one int, three strings, five ints, two longs, a string, then
     * a long. Values are read back by position with no tags. Adding, removing or reordering a
     * field here without the same change in the Parcel constructor shifts every later read. For
     * example, swapping the price and month writes would put the month count into price.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.feeCode);
        dest.writeString(this.charge_title);
        dest.writeString(this.charge_description);
        dest.writeInt(this.discount_price);
        dest.writeInt(this.price);
        dest.writeInt(this.month);
        dest.writeInt(this.is_continuous_order);
        dest.writeInt(this.is_activity);
        dest.writeLong(this.activity_start_time);
        dest.writeLong(this.activity_end_time);
        dest.writeString(this.activity_url);
        dest.writeLong(this.current_time);
    }


    /**
     * Android calls this factory to rebuild a MyPayBean from a Parcel and to allocate typed
     * arrays; Parcelable requires the field to be named CREATOR.
     */
    public static final Creator<MyPayBean> CREATOR = new Creator<MyPayBean>() {
        @Override
        public MyPayBean createFromParcel(Parcel source) {
            return new MyPayBean(source);
        }

        @Override
        public MyPayBean[] newArray(int size) {
            return new MyPayBean[size];
        }
    };


    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. member_type, bg_img,
     * video_url, activity_id, time_activity, pay_type and order_desc are not read and stay 0 or
     * null.
     */
    public MyPayBean(Parcel in) {

        this.type = in.readInt();
        this.feeCode = in.readString();
        this.charge_title = in.readString();
        this.charge_description = in.readString();
        this.discount_price = in.readInt();
        this.price = in.readInt();
        this.month = in.readInt();
        this.is_continuous_order = in.readInt();
        this.is_activity = in.readInt();

        this.activity_start_time = in.readLong();
        this.activity_end_time = in.readLong();
        this.activity_url = in.readString();
        this.current_time = in.readLong();

    }
}
