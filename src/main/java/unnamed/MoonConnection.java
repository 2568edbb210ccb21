package unnamed;

/**
 * Connection of the LS (Moonlight) core (protocol 2); the engine itself is a stand-in (see BaseStreamConnection).
 */
public class MoonConnection extends BaseStreamConnection {
}
