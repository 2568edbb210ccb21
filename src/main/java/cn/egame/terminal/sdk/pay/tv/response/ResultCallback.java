package cn.egame.terminal.sdk.pay.tv.response;

import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;

import java.util.ArrayList;

/**
 * Answer of one pay server request, in the core's form: the parsed items, the answer's code (0 is
 * success) and the values the request type reads out of the answer.
 */
public interface ResultCallback {
    void onResponse(ArrayList<ResultItem> items, int code, Object... values) throws Exception;
}
