package unnamed;

/**
 * Bus event of the login dialog: loginState 0 when the login is done (or its bind step closed),
 * 1 when it was given up.
 */
public class LoginEvent {
    public final int loginState;

    public LoginEvent(int loginState) {
        this.loginState = loginState;
    }
}
