package unnamed;

/**
 * Connection of the full VRTC engine (protocol 1); the engine itself is a stand-in (see BaseStreamConnection).
 */
public class VrtcFullConnection extends BaseStreamConnection {
}
