/*
 * Callback pair the event bus calls for each request or response.
 */
package com.selnolix.logincenter.eventbus;

public interface IEventHandler {
	/**
	 * 事件触发处理
	 */
    void onReq(BaseReq baseReq);

    void onResp(BaseResp baseResp);
}
