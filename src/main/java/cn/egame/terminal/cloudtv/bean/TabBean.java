/*
 * A home-page tab with five public fields that can be sent between components as a Parcelable.
 * writeToParcel and the Parcel constructor move id, flag, name, icon_url and type in the same
 * fixed order. CREATOR rebuilds a tab through that constructor. toString prints all five fields,
 * with null text fields shown as 'null'.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页tab
 */

public class TabBean implements Parcelable{

    /**
     * id : 512
     * flag : 0
     * name : 我的游戏
     * icon_url : null
     * type : 3
     */

    public String id;
    public int flag;
    public String name;
    public String icon_url;
    /**
     * 0 精选 1普通游戏(游戏、专区) 2 钻石专区（直接显示 重写逻辑） 3 标题（精选 游戏 vip）
     * 4 游戏专区
     */
    public int type;

    @Override
    public String toString() {
        // id, name and icon_url appear in single quotes, while flag and type are printed as bare
        // numbers.
        return "TabBean{" +
                "id='" + id + '\'' +
                ", flag=" + flag +
                ", name='" + name + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is String, int, String, String, int. The Parcel constructor must read in
        // the same sequence.
        dest.writeString(this.id);
        dest.writeInt(this.flag);
        dest.writeString(this.name);
        dest.writeString(this.icon_url);
        dest.writeInt(this.type);
    }

    public TabBean() {
    }

    public TabBean(Parcel in) {
        // Mirrors writeToParcel one for one. A new field has to go at the same position in both
        // methods.
        this.id = in.readString();
        this.flag = in.readInt();
        this.name = in.readString();
        this.icon_url = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android uses this to rebuild a TabBean from a parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<TabBean> CREATOR = new Parcelable.Creator<TabBean>() {
        @Override
        public TabBean createFromParcel(Parcel source) {
            return new TabBean(source);
        }

        @Override
        public TabBean[] newArray(int size) {
            return new TabBean[size];
        }
    };
}
