package unnamed;

/**
 * The user information an AuthRequest brought back, as JSON text.
 */
public class AuthResponse {
    public String info;
}
