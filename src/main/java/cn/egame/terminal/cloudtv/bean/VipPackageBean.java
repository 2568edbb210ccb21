/*
 * Describes a VIP package offer. It can be built from a JSON object, from a Parcel, or as a bare
 * bean holding just an id and trial marker. Most fields are kept as strings. The trial state is
 * stored as the string "1" for a trial, and setIsTrial writes "1" or "0". getFreeType picks a
 * string resource id from the trial state and two flags passed by the caller. Parcel writing and
 * reading share one fixed field order.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import org.json.JSONObject;

public class VipPackageBean implements Parcelable {
    private String pkg_desc;
    private String sort_no;
    private String insert_time;
    private String pkg_desc_img;
    private String pkg_bg_img;
    private String order_desc;
    private String is_trial;
    private String fee_code;
    private String more_package_game_desc;
    private String more_package_game_url;
    private String name;
    private String id;
    private String channel_id;
    private String remark;
    private String update_time;
    private String icon_mark;
    private String enable;
    private int frequency;
    private int demo_time;
    private int type;

    /**
     * Sets only id and trial marker; every other string stays null and every int stays 0.
     */
    public VipPackageBean(String id, String isTrial) {
        this.id = id;
        this.is_trial = isTrial;
    }

    /**
     * optString gives an empty string and optInt gives 0 for a missing key, so absent JSON fields
     * never throw here.
     */
    public VipPackageBean(JSONObject object) {
        this.more_package_game_url = object.optString("more_package_game_url");
        this.name = object.optString("name");
        this.id = object.optString("id");
        this.channel_id = object.optString("channel_id");
        this.remark = object.optString("remark");
        this.icon_mark = object.optString("icon_mark");
        this.enable = object.optString("enable");
        this.pkg_desc = object.optString("pkg_desc");
        this.sort_no = object.optString("sort_no");
        this.insert_time = object.optString("insert_time");
        this.update_time = object.optString("update_time");
        this.pkg_desc_img = object.optString("pkg_desc_img");
        this.pkg_bg_img = object.optString("pkg_bg_img");
        this.order_desc = object.optString("order_desc");
        this.is_trial = object.optString("is_trial");
        this.fee_code = object.optString("fee_code");
        this.more_package_game_desc = object.optString("more_package_game_desc");
        this.type = object.optInt("type");
        this.frequency = object.optInt("frequency");
        this.demo_time = object.optInt("demo_time");
    }

    public int getDemo_time() {
        return demo_time;
    }

    public String getFee_code() {
        return fee_code;
    }

    /**
     * Picks a string resource id with a fixed precedence: trial first, then open VIP with repay,
     * then open VIP alone, then the fallback. A trial package returns the first id even when
     * isOpenVip is true. A non-trial package with isOpenVip false returns the last id whatever
     * isRePay is.
     */
    @StringRes
    public int getFreeType(boolean isOpenVip, boolean isRePay) {
        if (isTrial()) {
            return 2131689690;
        } else if (isOpenVip) {
            if (isRePay) {
                return 2131689845;
            }
            return 2131689598;
        }
        return 2131689551;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getId() {
        return id;
    }

    public boolean getIs_trial() {
        // Gives the same answer as isTrial.
        return "1".equals(is_trial);
    }

    public String getName() {
        return name;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public String getPkg_desc_img() {
        return pkg_desc_img;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public boolean isTrial() {
        // Only the exact string "1" counts; null, "0" or any other text is false.
        return "1".equals(is_trial);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsTrial(boolean isTrial) {
        // Stores the boolean in the same "1"/"0" text form that isTrial compares against.
        this.is_trial = isTrial ? "1" : "0";
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "{" +
                "pkg_desc='" + pkg_desc + '\'' +
                ", sort_no='" + sort_no + '\'' +
                ", insert_time='" + insert_time + '\'' +
                ", pkg_desc_img='" + pkg_desc_img + '\'' +
                ", pkg_bg_img='" + pkg_bg_img + '\'' +
                ", order_desc='" + order_desc + '\'' +
                ", is_trial='" + is_trial + '\'' +
                ", fee_code='" + fee_code + '\'' +
                ", more_package_game_desc='" + more_package_game_desc + '\'' +
                ", more_package_game_url='" + more_package_game_url + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", remark='" + remark + '\'' +
                ", update_time='" + update_time + '\'' +
                ", icon_mark='" + icon_mark + '\'' +
                ", enable='" + enable + '\'' +
                ", frequency=" + frequency +
                ", demo_time=" + demo_time +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seventeen strings are written first and then three ints; VipPackageBean(Parcel) must
        // read them in exactly this order or values land in the wrong fields.
        dest.writeString(this.pkg_desc);
        dest.writeString(this.sort_no);
        dest.writeString(this.insert_time);
        dest.writeString(this.pkg_desc_img);
        dest.writeString(this.pkg_bg_img);
        dest.writeString(this.order_desc);
        dest.writeString(this.is_trial);
        dest.writeString(this.fee_code);
        dest.writeString(this.more_package_game_desc);
        dest.writeString(this.more_package_game_url);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.channel_id);
        dest.writeString(this.remark);
        dest.writeString(this.update_time);
        dest.writeString(this.icon_mark);
        dest.writeString(this.enable);
        dest.writeInt(this.frequency);
        dest.writeInt(this.demo_time);
        dest.writeInt(this.type);
    }

    public VipPackageBean(Parcel in) {
        this.pkg_desc = in.readString();
        this.sort_no = in.readString();
        this.insert_time = in.readString();
        this.pkg_desc_img = in.readString();
        this.pkg_bg_img = in.readString();
        this.order_desc = in.readString();
        this.is_trial = in.readString();
        this.fee_code = in.readString();
        this.more_package_game_desc = in.readString();
        this.more_package_game_url = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.channel_id = in.readString();
        this.remark = in.readString();
        this.update_time = in.readString();
        this.icon_mark = in.readString();
        this.enable = in.readString();
        this.frequency = in.readInt();
        this.demo_time = in.readInt();
        this.type = in.readInt();
    }

    public static final Creator<VipPackageBean> CREATOR = new Creator<VipPackageBean>() {
        @Override
        public VipPackageBean createFromParcel(Parcel source) {
            return new VipPackageBean(source);
        }

        @Override
        public VipPackageBean[] newArray(int size) {
            return new VipPackageBean[size];
        }
    };
}
