/*
 * Shared base for socket objects: it keeps the mode given at construction, the event listener, and
 * a released flag that readyRelease and release set and reset clears.
 */
package unnamed;

import com.draletro.core.network.api.NetworkApiConfig;

/**
 * Socket 相关对象的基类
 *
 */
public abstract class BaseSocket implements SocketApi {

	public boolean released = false;

	public NetworkApiConfig.AccMode socketType;

	public EventSink listener;

	public BaseSocket(NetworkApiConfig.AccMode type) {
		socketType = type;
	}

	@Override
	public boolean reset() {
		released = false;
		return false;
	}

	@Override
	public final void setListener(EventSink listener) {
		this.listener = listener;
	}

	@Override
	public void readyRelease() {
		Logger3.log(8, getSocketTag(), "API-> readyRelease()");
		released = true;
	}

	public String getSocketTag() {
		// The log tag is the mode's string form followed by "_Socket".
		return socketType + "_Socket";
	}

	@Override
	public void release() {
		Logger3.log(8, getSocketTag(), "API-> release()");
		released = true;
	}

}
