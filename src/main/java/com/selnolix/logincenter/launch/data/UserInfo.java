/*
 * Carries a user's id, nickname, username, avatar and email. Gson fills it from JSON through the
 * SerializedName keys, and it moves between components as a Parcelable. A Parcel has no field
 * names, so writeToParcel and the Parcel constructor must handle the five strings in the same
 * order. CREATOR is what the platform calls to rebuild instances from a Parcel.
 */
package com.selnolix.logincenter.launch.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 收集整理用户的一些消息（没完全整理）。
 */
public class UserInfo implements Parcelable {

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    /**
     * The JSON key id lands in mOpenId.
     */
    @SerializedName("id")
    private String mOpenId;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("username")
    private String mUserName;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("email")
    private String mEmail;

    /**
     * No-argument constructor for Gson and for building an instance by hand with setters.
     */
    public UserInfo() {
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public void setOpenId(String openId) {
        this.mOpenId = openId;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here; readString gives them back as null.
        dest.writeString(mOpenId);
        dest.writeString(mNickname);
        dest.writeString(mUserName);
        dest.writeString(mAvatar);
        dest.writeString(mEmail);

    }

    /**
     * Reads in the order writeToParcel writes: id, nickname, username, avatar, email. Adding a
     * field means changing both in step, or every later field shifts.
     */
    public UserInfo(Parcel p) {
        mOpenId = p.readString();
        mNickname = p.readString();
        mUserName = p.readString();
        mAvatar = p.readString();
        mEmail = p.readString();

    }
}
