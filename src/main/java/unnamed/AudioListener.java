/*
 * Callback contract for audio session id, volume and audio configuration (ul0) changes.
 */
package unnamed;

public interface AudioListener {

	void onAudioSessionId(final int audioSessionId);

	void onVolumeChanged(final float volume);

	void onAudioConfigChanged(final ul0 audioConfig);

}
