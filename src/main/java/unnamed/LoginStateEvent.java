package unnamed;

/**
 * Bus event of a change of the login state: state 0 logged in, 1 logged out.
 */
public class LoginStateEvent {
    public static final int STATE_LOGIN = 0;
    public static final int STATE_LOGOUT = 1;

    public final int state;
    /** The same value as {@link #state}, under the name some subscribers read. */
    public final int status;
    /** Whether the login was started to pay. */
    public final boolean intoPay;
    public final int type;

    public LoginStateEvent(int state, boolean intoPay, int type) {
        this.state = state;
        this.status = state;
        this.intoPay = intoPay;
        this.type = type;
    }
}
