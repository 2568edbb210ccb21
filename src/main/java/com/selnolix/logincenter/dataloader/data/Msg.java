/*
 * Holds a JSON message made of a numeric code, a text and a type, mapped by Gson through the
 * serialized names code, msg and type. objectFromData parses a string into an instance, and toJson
 * writes out whichever instance it is given.
 */
package com.selnolix.logincenter.dataloader.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Msg {
    @SerializedName("code")
    private int mCode;
    @SerializedName("msg")
    private String mMessage;
    @SerializedName("type")
    private String mType;

    /**
     * Gson returns null for an empty input string, so callers get null rather than an empty Msg.
     */
    public static Msg objectFromData(String str) {

        return new Gson().fromJson(str, Msg.class);
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getType() {
        return mType;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    /**
     * Serializes the argument rather than this instance, so a null argument yields the text null.
     */
    public String toJson(Msg user){

        return new Gson().toJson(user);
    }

}
