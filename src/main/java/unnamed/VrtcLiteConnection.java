package unnamed;

/**
 * Connection of the lite VRTC engine (protocol 3); the engine itself is a stand-in (see BaseStreamConnection).
 */
public class VrtcLiteConnection extends BaseStreamConnection {
}
