/*
 * Declares callbacks for status, errors, packets, named events, progress and size changes.
 */
package unnamed;

public interface EventCallback {
	public void onStatus(int status);

	public void onError(int code, String message);

	public void onMessage(PacketData pkt);

	public void onNamedEvent(String name);

	public void onProgress(int current, int total);

	public void onSize(int width, int height);
}
