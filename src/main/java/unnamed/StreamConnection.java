/*
 * Declares the operations of a stream connection. These cover connecting with the full set of
 * stream, codec, display and device parameters, and the start, stop and flush lifecycle calls.
 * They also cover submitting raw and audio data, setting up video and audio output, layout and
 * mode settings, and registering a listener. Input events are sent as small fixed-width numeric
 * values.
 */
package unnamed;

public interface StreamConnection {

	void stop();

	void submitData(final byte[] data, final int length);

	void onStart();

	void onStop();

	void submitAudioData(final byte[] data);

	void flush();

	/**
	 * The video renderer and the audio sink are supplied together in one call.
	 */
	void setVideoFormat(final com.limelight.lightstream.av.video.VideoDecoderRenderer videoFormat, final AudioSink player);

	/**
	 * Both scale arguments are bytes, so they are limited to -128 to 127, while the other layout
	 * values are shorts.
	 */
	void setLayout(final short left, final short top, final short width, final byte wScale, final byte hScale, final short paddingL, final short paddingT, final short paddingR, final short paddingB);

	int connect(final String host, final int videoPort, final String videoCodec, final String videoFmt, final int gameFmt, final int frame, final int bitRate, final int videoSize, final int z, final int w, final int screen, final boolean dpi, final boolean tunnel, final int compress, final int refresh, final byte[] rsaMod, final byte[] rsaPub, final int unlimitedFrameRate, final int texture, final long MessageNanoLite, final int setMode, final boolean isInternal, final int audioMode, final String manufacturer, final String model, final String appName, final int appVersion);

	void setMode(final byte mode);

	void onEvent(final ConnectionListener monitor);

	void sendInput(final byte type, final byte keyTable, final byte st0, final byte st1, final short vertical, final short horizontal);

	void sendMouseMove(final short detectors, final short cursers, final byte speed);

	void sendControllerState(final byte state, final byte pressed, final byte touched, final short left, final short top);

	void sendScroll(final short left, final byte top, final byte bottom);

	void sendKey(final byte keyCode, final byte index);
}
