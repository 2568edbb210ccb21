/*
 * Follows one stream session through event-bus and stream callbacks and records its milestones as
 * reports. register clears both flags, subscribes to network and websocket events and attaches
 * streamListener. The first render-ready callback sets the config flag and calls start, which
 * detaches all three subscriptions; a stream end goes through endStream. register must run again
 * before another session is tracked.
 */
package unnamed;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.api.NetworkApiConfig;

public class GameStatusManager {

	private static String TAG = "GameStatus_startGSM";

	/**
	 * Guards start so its work runs once per registration; only register clears it.
	 */
	public boolean started = false;

	/**
	 * Changed only by setRenderReady and register; the listener sets the config's flag, not this
	 * one.
	 */
	public boolean renderReady = false;

	public static String getTag() {
		return TAG;
	}

	public void reset() {

	}

	public void setRenderReady(boolean enabled) {
		renderReady = enabled;
	}

	public boolean getRenderReady() {
		return renderReady;
	}

	public void endStream() {
		// Which end-stream report is posted depends on whether the config says rendering had
		// begun.
		if (AppConfig.getInstance().getConfig().isAfterRender()) {
			AppReportManager.getInstance()
			        .postSimpleReport(ReportCode.CODE_STREAM_END_STREAM_AFTER_RENDER);
		} else {
			AppReportManager.getInstance().postSimpleReport(
			        ReportCode.CODE_GSM_NOTIFY_END_STREAM_NO_RENDER);
		}

		unregister();
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		TimelineLogger.logSpendTime();
		// Detaches from the event bus and the listener hub as soon as rendering has started.
		unregister();
	}

	public void register() {
		started = false;
		renderReady = false;

		SdkEventBusImpl.getInstance().registerHandler(ApiRequestWrapper.class, this);
		SdkEventBusImpl.getInstance().registerHandler(WebsocketOpenedEvent.class, this);
		ListenerHub.getInstance().addListener(streamListener);

	}

	public void unregister() {
		reset();

		SdkEventBusImpl.getInstance().unregisterHandler(
		        WebsocketOpenedEvent.class, this);
		SdkEventBusImpl.getInstance().unregisterHandler(ApiRequestWrapper.class, this);
		ListenerHub.getInstance().removeListener(streamListener);
	}

	@Subscribe
	public void onEvent(ApiRequestWrapper fb) {
		// Only real network states are logged; NETWORK_NONE is ignored.
		if (fb.request != NetworkApiConfig.NetworkType.NETWORK_NONE) {
			Logger3.log(9,TAG,"CB-> onNetworkChanged(),"+"state:"+fb.request);
		}
	}

	/**
	 * 服务器推的websocket链接已经连接上
	 */
	@Subscribe
	public void onEvent(WebsocketOpenedEvent kb) {
	    Logger3.log(9,TAG,"on onWebsocketOpened event");
	}


	private StreamListener streamListener = new StreamListener() {
		@Override
		public void onRenderReady() {
			Logger3.log(8, GameStatusManager.getTag(), "notify LS ControlStream ready render");
			// Posted only when the report manager holds no such report yet.
			if(!AppReportManager.getInstance().containsReport(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER))
				AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER);

			AppConfig.getInstance().getConfig().setRenderReadyFlag(true);
			GameStatusManager.this.start();
		}

		@Override
		public void onRenderReady2() {
			Logger3.log(8, GameStatusManager.getTag(), "notify LS ControlStream ready render2");
			// Skipped if either the control or the timer render-2 report is already present;
			// unlike onRenderReady, this path does not call start.
			if(!AppReportManager.getInstance().containsReport(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER_2) && !AppReportManager.getInstance().containsReport(ReportCode.CODE_GSM_NOTIFY_TIMER_RENDER_2))
				AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER_2);

			AppConfig.getInstance().getConfig().setRenderReady2Flag(true);
		}

		@Override
		public void onStreamEnd() {
			Logger3.log(8, GameStatusManager.getTag(), "notify LS ControlStream endstream");
			AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_GSM_NOTIFY_CONTROL_END_STREAM);
			// endStream() posts the end-stream report once and unregisters this manager, so no later stream callbacks reach it.
			GameStatusManager.this.endStream();
		}
	};
}
