/*
 * Holds a response with code, data and msg fields mapped by Gson serialized names. The code is a
 * boxed Integer, so it stays null when the JSON lacks it, and data is kept as a nested Data value.
 */
package com.selnolix.logincenter.dataloader.data;

import com.google.gson.annotations.SerializedName;

public class UserRefreshMsg {
    @SerializedName("code")
    private Integer mCode;
    @SerializedName("data")
    private Data mData;
    @SerializedName("msg")
    private String mMsg;

    public Integer getCode() {
        return mCode;
    }

    public Data getData() {
        return mData;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setCode(Integer Code) {
        this.mCode = Code;
    }

    public void setData(Data Data) {
        this.mData = Data;
    }

    public void setMsg(String Msg) {
        this.mMsg = Msg;
    }

}
