package unnamed;

/**
 * Player view of the VRTC streams (protocols 1 and 3): the same render surface and switches as the
 * LS stream's view; the RTC engine drawing into it is a stand-in.
 */
public class VrtcPlayerView extends LegacyPlayerView {
}
