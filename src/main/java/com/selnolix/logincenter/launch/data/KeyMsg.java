/*
 * Extends Msg with a data object that holds a key, a code and an expiry; Gson fills it from the
 * nested JSON object named data. objectFromData parses a whole message, and
 * DataBean.objectFromData parses only the inner object.
 */
package com.selnolix.logincenter.launch.data;

import com.google.gson.Gson;
import com.selnolix.logincenter.dataloader.data.Msg;

public class KeyMsg extends Msg {


    /**
     * data : {"expiresIn":"100","code":"","key":""}
     */

    private DataBean data;

    public static KeyMsg objectFromData(String str) {

        return new Gson().fromJson(str, KeyMsg.class);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializes the argument, not this instance.
     */
    public String toJson(KeyMsg msgBean) {
        return new Gson().toJson(msgBean);
    }

    /**
     * expiresIn is an int, so a quoted value such as "100" in the JSON is converted by Gson's
     * number reading; a non-numeric string throws during parsing.
     */
    public static class DataBean {
        /**
         * expiresIn : 100
         * code :
         * key :
         */



        private int expiresIn;
        private String code;
        private String key;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getExpiresIn() {
            return expiresIn;
        }


        public String getCode() {
            return code;
        }

        public String getKey() {
            return key;
        }


        public void setExpiresIn(int expiresIn) {
            this.expiresIn = expiresIn;
        }


        public void setCode(String code) {
            this.code = code;
        }

        public void setKey(String key) {
            this.key = key;
        }


    }
}
