package cn.egame.terminal.cloudtv.bean;

/**
 * One answer of the server: code 0 with data, or an error code with its message.
 */
public class ResponseData<T> {
    public int code;
    public String msg;
    public T data;

    public ResponseData(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
