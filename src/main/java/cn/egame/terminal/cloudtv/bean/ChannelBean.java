/*
 * Carries one channel content item (size, icon, title, description, value, type, redirect name,
 * score and five int flags) and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two lists must stay in step. Several getters
 * and setters use short names such as getTitle or setIcon for the content_ fields.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelBean implements Parcelable {

    /**
     * Starts as an empty string, but the Parcel constructor overwrites it with whatever was
     * written, which can be null.
     */
    private String single = "";
    private int content_width, content_height;
    private String content_icon_url, content_title, content_desc, content_value, content_redirect_name, content_detail;
    private int content_type, channel_page_type;

    private float game_score;//游戏评分
    private int is_game_vip, is_keyboard, is_handle, is_sense, is_remote_control;

    /**
     * Android looks up this public static CREATOR field to rebuild instances; one method delegates
     * to the Parcel constructor and the other allocates an empty array.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel source) {
            return new ChannelBean(source);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };

    public ChannelBean() {
    }
    public int getContent_height() {
        return content_height;
    }

    public String getContent_redirect_name() {
        return content_redirect_name;
    }

    public int getContent_width() {
        return content_width;
    }

    public String getDesc() {
        return content_desc;
    }

    public float getGame_score() {
        return game_score;
    }

    public String getIcon() {
        return content_icon_url;
    }

    public int getIs_game_vip() {
        return is_game_vip;
    }

    public int getIs_handle() {
        return is_handle;
    }

    public int getIs_keyboard() {
        return is_keyboard;
    }

    public int getIs_remote_control() {
        return is_remote_control;
    }

    public int getIs_sense() {
        return is_sense;
    }

    public String getSingle() {
        return single;
    }

    public String getTitle() {
        return content_title;
    }

    public int getType() {
        return content_type;
    }

    public String getValue() {
        return content_value;
    }

    /**
     * Returns the value just assigned, because an assignment in Java evaluates to that value;
     * setSingle does the same.
     */
    public String setContent_redirect_name(String content_redirect_name) {
        return this.content_redirect_name = content_redirect_name;
    }

    public void setGame_score(float game_score) {
        this.game_score = game_score;
    }

    public void setIcon(String icon) {
        content_icon_url = icon;
    }

    public void setIs_game_vip(int is_game_vip) {
        this.is_game_vip = is_game_vip;
    }

    public void setIs_handle(int is_handle) {
        this.is_handle = is_handle;
    }

    public void setIs_keyboard(int is_keyboard) {
        this.is_keyboard = is_keyboard;
    }

    public void setIs_remote_control(int is_remote_control) {
        this.is_remote_control = is_remote_control;
    }

    public void setIs_sense(int is_sense) {
        this.is_sense = is_sense;
    }

    public String setSingle(String single) {
        return this.single = single;
    }

    public void setTitle(String value) {
        content_title = value;
    }

    public void setType(int content_type) {
        this.content_type = content_type;
    }

    public void setValue(String value) {
        content_value = value;
    }

    /**
     * Depends only on its argument, not on any field: isShowIcon(1) is true, while 0, 2 or -1 give
     * false.
     */
    public boolean isShowIcon(int isSingle) {
       return isSingle==1?true:false;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.content_width);
        dest.writeInt(this.content_height);
        dest.writeString(this.content_icon_url);
        dest.writeString(this.content_title);
        dest.writeString(this.content_desc);
        dest.writeString(this.content_value);
        dest.writeInt(this.content_type);
        dest.writeInt(this.channel_page_type);
        dest.writeString(this.content_detail);
        dest.writeString(this.content_redirect_name);
        dest.writeString(this.single);
        dest.writeFloat(this.game_score);
        dest.writeInt(this.is_game_vip);
        dest.writeInt(this.is_keyboard);
        dest.writeInt(this.is_handle);
        dest.writeInt(this.is_sense);
        dest.writeInt(this.is_remote_control);
    }

    /**
     * Reads in exactly the write order above, so it only works on data produced by writeToParcel.
     */
    public ChannelBean(Parcel in) {
        this.content_width = in.readInt();
        this.content_height = in.readInt();
        this.content_icon_url = in.readString();
        this.content_title = in.readString();
        this.content_desc = in.readString();
        this.content_value = in.readString();
        this.content_type = in.readInt();
        this.channel_page_type = in.readInt();
        this.content_detail = in.readString();
        this.content_redirect_name = in.readString();
        this.single = in.readString();
        this.game_score = in.readFloat();
        this.is_game_vip = in.readInt();
        this.is_keyboard = in.readInt();
        this.is_handle = in.readInt();
        this.is_sense = in.readInt();
        this.is_remote_control = in.readInt();
    }
}
