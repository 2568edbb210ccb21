package cn.egame.terminal.sdk.pay.tv.callback;

import java.util.ArrayList;

/**
 * Answer of one pay server request: the parsed items, the answer's code (0 is success) and the
 * values the request type reads out of the answer (on failure, the server's message first).
 */
public interface ResultCallback {
    void onResult(ArrayList<ResultItem> items, int code, Object... values) throws Exception;
}
