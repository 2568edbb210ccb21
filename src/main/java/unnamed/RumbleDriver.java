package unnamed;

/**
 * A controller whose motors the server's rumble messages drive.
 */
public interface RumbleDriver {
    void rumble(short lowFreqMotor, short highFreqMotor);
}
