/*
 * Carries a pay scene's settings as public fields and can cross between screens as a Parcelable.
 * doServerSetJump turns item_type into navigation: a ChannelRouter launch for types 1 and 4, or
 * MainActivity with this scene as the "pay_scene" extra for types 2 and 3. Thirteen fields are
 * parcelled, written and read in the same order. intoType, intoTypeId and page_detail are not
 * parcelled, so a copy rebuilt from a parcel has them null.
 */
package cn.egame.terminal.cloudtv.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;

import unnamed.ChannelRouter;

/**
 * Description: 付费场景
 * <br>
 */

public class PayScene implements Parcelable {
    public int scene_id;
    public String scene_name;
    /**
     * Zero is also what setCharge_id stores for a null or empty string.
     */
    public int charge_id = 0;
    public int member_center_switch;
    public String member_center_msg;
    public int item_type;
    public String item_value;
    public String item_name;
    public String item_url;
    public long operator_time;
    public int operator_id;
    public int verifiedCode;
    public String verifiedContext;

    public String intoType;
    public String intoTypeId;

    public String page_detail;

    /**
     * item_type->4 跳转URL
     */

    public void doServerSetJump(Context activity) {
        // Type 1 routes item_value with router type 68, and type 4 routes item_url with router
        // type 34, each with a fresh DSFrom; any other value, including 0, does nothing.
        if (item_type == 1) {
            ChannelRouter.startActivityByType(activity, 68, item_value, "1", new DSFrom());
        } else if (item_type == 2 || item_type == 3) {
            Intent intent = new Intent(activity, MainActivity.class);
            // The receiver gets a parcelled copy that lacks intoType, intoTypeId and page_detail.
            intent.putExtra("pay_scene", this);
            activity.startActivity(intent);
        } else if (item_type == 4) {
            ChannelRouter.startActivityByType(activity, 34, item_url, "1", new DSFrom());
        }
    }

    public boolean hasCustomRec() {
        // Any non-zero item_type counts, including values that doServerSetJump does not handle.
        return item_type != 0;
    }

    public boolean isNeedJumpToVipCenter() {
        return member_center_switch == 1;
    }

    /**
     * Scene ids 1 to 9; they are static but not final, so any code can reassign them.
     */
    public static int SCENE_AUTO_BUY = 1;
    public static int SCENE_TIME_CHECK_FINISH = 2;
    public static int SCENE_TIME_CHECK_NOT_ENOUGH = 3;
    public static int SCENE_VIP_INVALIDATE = 4;

    public static int SCENE_TIME_NOT_ENOUGH = 5;
    public static int SCENE_TIME_FINISH = 6;
    public static int SCENE_QUEUE = 7;
    public static int SCENE_HANDLE_UNCONNECT = 8;

    public static int SCENE_LIVE_OPEN = 9;

    /**
     * Null or empty gives 0; otherwise Integer.parseInt applies, so "12" gives 12 and a
     * non-numeric string throws NumberFormatException.
     */
    public void setCharge_id(String charge_id) {
        if (TextUtils.isEmpty(charge_id)) {
            this.charge_id = 0;
        } else {
            this.charge_id = Integer.parseInt(charge_id);
        }

    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public PayScene() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads fields in exactly this order; a new field must go at the
        // same position in both.
        dest.writeInt(this.scene_id);
        dest.writeString(this.scene_name);
        dest.writeInt(this.charge_id);
        dest.writeInt(this.member_center_switch);
        dest.writeString(this.member_center_msg);
        dest.writeInt(this.item_type);
        dest.writeString(this.item_value);
        dest.writeString(this.item_name);
        dest.writeString(this.item_url);
        dest.writeLong(this.operator_time);
        dest.writeInt(this.operator_id);
        dest.writeInt(this.verifiedCode);
        dest.writeString(this.verifiedContext);
    }

    /**
     * Fields that writeToParcel skips keep their defaults here.
     */
    public PayScene(Parcel in) {
        this.scene_id = in.readInt();
        this.scene_name = in.readString();
        this.charge_id = in.readInt();
        this.member_center_switch = in.readInt();
        this.member_center_msg = in.readString();
        this.item_type = in.readInt();
        this.item_value = in.readString();
        this.item_name = in.readString();
        this.item_url = in.readString();
        this.operator_time = in.readLong();
        this.operator_id = in.readInt();
        this.verifiedCode = in.readInt();
        this.verifiedContext = in.readString();
    }

    /**
     * Lets getParcelable, as used in OnePixelPayActivity, rebuild scenes and their arrays.
     */
    public static final Creator<PayScene> CREATOR = new Creator<PayScene>() {
        @Override
        public PayScene createFromParcel(Parcel source) {
            return new PayScene(source);
        }

        @Override
        public PayScene[] newArray(int size) {
            return new PayScene[size];
        }
    };
}
