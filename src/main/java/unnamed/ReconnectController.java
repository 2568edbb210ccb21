/*
 * Drives timed reconnect attempts for a network connection, leaving the actual reconnect to
 * subclasses via onReconnect. When the network closes and no timer is pending, startReconnect
 * resets the attempt count and arms a one-shot timeout. Each expiry increments the attempt,
 * re-arms the timer with the next delay, then calls onReconnect, so retries repeat until
 * onNetworkConnected or stop cancels the timer. stop also subscribes this object to
 * ApiRequestWrapper events, which restart the cycle until onNetworkConnected unsubscribes it.
 * Every public handler does nothing while enabled is false.
 */
package unnamed;

import com.draletro.core.network.api.NetworkApiConfig;

/**
 * 功能描述: 在线网络断线重练管理器
 */
public abstract class ReconnectController {

	private static final String TAG = "LsReconnect";

	/** 重连尝试次数 */
	public int attempt = 0;

	public boolean enabled = true;

	/**
	 * 取消重连计时器
	 */
	private void cancelTimer() {
		TimeoutManager manager = TimeoutManager.getInstance();
		String key = getTimerKey();
		manager.removeTimeout(key);
	}

	public void reconnect() {
		if (!enabled)
			return;

		stop();
	}

	/**
	 * 停止重连, 并且注册监听网络通知
	 */
	public void stop() {
		Logger.log(8, TAG, 0, "API-> end reconnect");
		cancelTimer();
		SdkEventBus bus = SdkEventBusImpl.getInstance();
		//---register ApiRequestWrapper event--------
		bus.registerHandler(ApiRequestWrapper.class, this);
	}

	public long getDelayMs() {
		// Clamps attempt to the last index and multiplies by 1000. With intervals {1, 2, 5},
		// attempt 1 gives 2000 and attempt 7 gives 5000.
		int step = attempt < NetworkApiConfig.pollIntervals.length ? attempt :
				NetworkApiConfig.pollIntervals.length - 1;
		return NetworkApiConfig.pollIntervals[step] * 1000L;
	}

	/**
	 * 返回计时器的存储Key
	 */
	public String getTimerKey() {
		// The key is built from the runtime class name plus the tag, so every instance of one
		// subclass passes the same text.
		return CacheKeys.toKey(getClass().getName() + TAG);
	}

	public boolean isTimerRunning() {
		TimeoutManager manager = TimeoutManager.getInstance();
		return manager.hasTimeout(getTimerKey());
	}

	/**
	 * 网络断开时, 若计时器未运行则开始重连
	 */
	public void onNetworkClosed() {
		if (!enabled) {
			return;
		}
		// A pending timer means a cycle is already running, and returning here keeps its attempt
		// count instead of resetting it to zero.
		if (isTimerRunning()) {
			return;
		}
		// 每次网络断开时, 重新开始计时
		Logger.log(3, TAG, 0, "API-> onNetworkClosed()");
		startReconnect();
	}

	/**
	 * 连接成功时, 不再对ApiRequestWrapper进行响应
	 */
	public void onNetworkConnected() {
		if (!enabled) {
			return;
		}
		Logger.log(3, TAG, 0, "API-> onNetworkConnected()");
		//---unregister apirequestwrapper event--------
		SdkEventBus bus = SdkEventBusImpl.getInstance();
		// Undoes the registration made in stop, so later network-change events no longer restart
		// reconnects.
		bus.unregisterHandler(ApiRequestWrapper.class, this);
		cancelTimer();
	}

	/**
	 * 计时器到期时请求重连
	 */
	public abstract void onReconnect();

	public void startReconnect() {
		attempt = 0;
		Logger.log(8, TAG, 0, "API-> start reconnect");
		startTimer();
	}

	public void startTimer() {
		// Removes any pending timeout under this key before adding the new one.
		cancelTimer();
		long delayPeriod = getDelayMs();
		Logger.log(3, TAG, 0, String.format("startReconnectTimer(), count:%d,period:%d", attempt, delayPeriod));

		TimeoutManager manager = TimeoutManager.getInstance();

		manager.addTimeoutOnce(getTimerKey(), delayPeriod, new TimeoutCallback() {
			@Override
			public void onTimeout(String key, long time) {
				// Incrementing before re-arming makes the next timer use the following interval.
				// The timer is re-armed before onReconnect runs.
				attempt++;
				startTimer();
				Logger.log(3, TAG, 0, "request reconnect");
				onReconnect();
			}
		});
	}

	@Subscribe
	public void onEvent(ApiRequestWrapper wrapper) {
		if (!enabled) {
			return;
		}
		// Any network type other than none restarts the cycle with attempt reset to zero.
		if (wrapper.request != NetworkApiConfig.NetworkType.NETWORK_NONE) {
			Logger.print(9, TAG, "CB-> onNetworkChanged(),state:" + wrapper.request);
			startReconnect();
		}
	}
}
