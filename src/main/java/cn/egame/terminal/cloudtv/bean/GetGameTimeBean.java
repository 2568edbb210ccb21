package cn.egame.terminal.cloudtv.bean;

/**
 * Answer of the request that claims free play time: {"code":0,"ext":{"order_result":"0","game_time":"30"}}.
 */
public class GetGameTimeBean {
    private int code;
    private String msg;
    private ExtBean ext;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ExtBean getExt() {
        return ext;
    }

    /** order_result "0" is a granted claim, "-1" an unknown error; game_time is in minutes. */
    public static class ExtBean {
        private String order_result;
        private String game_time;

        public String getOrder_result() {
            return order_result;
        }

        public String getGame_time() {
            return game_time;
        }
    }
}
