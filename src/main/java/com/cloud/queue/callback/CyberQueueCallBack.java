package com.cloud.queue.callback;

/**
 * Result of a queue apply (517 failed / 518 answered), query (520/521) or cancel (529/530), with
 * the answer's JSON or the failure text.
 */
public interface CyberQueueCallBack {
    void queueResult(int actionType, String result);
}
