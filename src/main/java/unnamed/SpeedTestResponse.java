/*
 * Fields mirror the reply's JSON keys: status carries the code and message, and data carries the
 * URL list.
 */
package unnamed;

import java.util.List;

/**
 * 测速地址接口的应答：{"status":{"code":0},"data":{"urls":[..],"message":".."}}
 */
public class SpeedTestResponse {
    public Status status;
    public Data data;

    public static class Status {
        public int code;
        public String msg;
    }

    public static class Data {
        public List<String> urls;
        public String message;
    }
}
